/*
 * Drives a password-reset screen where the user enters either an email or a phone number, picks a
 * dialling code and submits. bindViews wires the widgets, text watchers and click handlers, and
 * sets Qatar's code as the default. A submit tap goes through validatingRequired, which fills
 * strPhnNumber, then starts a loader and calls requestForgotPasswordEmail. That request's callback
 * stops the loader and either shows a dialog that pops this fragment or writes the error into
 * txvErrorField. The chosen country is kept both in strCountryCode and in the AppConfig singleton.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.ForgotPassword_WebHit_Post_chargeSendMT;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.ForgotPassword_WebHit_Post_forgotPassword;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordFragment extends Fragment  implements View.OnClickListener {

    private EditText edtEmail, edtNumber;
    private TextView txvUsePhone, txvUseEmail;
    private ImageView imvFlag;
    private Button btnLogin;
    private RelativeLayout rlBackBtn, rlCountrySelector;
    private LinearLayout llParent, llKuwiat, llQatar, llOman, llPhoneContainer, llEmailContainer;
    private TextView txvFragTitle, txvCountry, txvErrorField;
    private View view;
    /**
     * Popup built by setPopUpWindow; updatePopView dismisses it whenever it is non-null.
     */
    private PopupWindow mypopupWindow;
    ProgressDilogue progressDialog;
    /**
     * strPhnNumber is filled by validatingRequired with spaces removed, and strCountryCode by
     * updateCountry without a plus sign; onClick passes both to the request.
     */
    private String strPhnNumber, strCountryCode;
    /**
     * Read from an integer resource in initialize; alignPhoneNumber moves the cursor to the end
     * only when the text is no longer than this.
     */
    private int maxNumberLength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_forgot_password, null);
        // Must run before bindViews: initialize resets strCountryCode to empty, and bindViews then
        // sets it to 974 through updateCountry(1), so swapping the calls would leave the code
        // empty.
        initialize();
        bindViews(view);
        return view;}



    private void bindViews(View view) {
        //Binding the ids with variables
        llParent = view.findViewById(R.id.frg_forgot_password_ll_parentlayout);
        rlBackBtn = view.findViewById(R.id.app_bar_rl_back);
        txvFragTitle = view.findViewById(R.id.app_bar_txv_title);
        rlCountrySelector = view.findViewById(R.id.frg_forgot_password_rl_country_selector);
        btnLogin = view.findViewById(R.id.frg_forgot_password_btn_forgotpassword);
        imvFlag = view.findViewById(R.id.frg_forgot_password_imv_flag);
        edtNumber = view.findViewById(R.id.frg_forgot_password_edt_phone_number);
        edtEmail=view.findViewById(R.id.frg_forgot_password_edt_email);
        txvCountry = view.findViewById(R.id.frg_forgot_password_txv_country_code);
        txvErrorField = view.findViewById(R.id.frg_forgot_password_txv_passcode_error);
        txvUsePhone = (TextView)view.findViewById(R.id.frg_forgot_password_txv_use_phone);
        txvUseEmail = (TextView)view.findViewById(R.id.frg_forgot_password_txv_use_email);
        txvUsePhone.setOnClickListener(this);
        txvUseEmail.setOnClickListener(this);
        llEmailContainer = (LinearLayout)view.findViewById(R.id.frg_forgot_password_ll_email_cntnr);
        llPhoneContainer = (LinearLayout)view.findViewById(R.id.frg_forgot_password_ll_number_cntnr);

        txvFragTitle.setText(getResources().getString(R.string.frg_forgot_password));

        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Reads the field itself rather than s. Each edit hides any earlier error and then
                // reformats, and the setText inside alignPhoneNumber fires this watcher again.
                final String phoneNumber = edtNumber.getText().toString();
                txvErrorField.setVisibility(View.INVISIBLE);
                alignPhoneNumber(phoneNumber);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Email edits only clear the error; no formatting is applied.
                txvErrorField.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Qatar (app id 1, code 974) is the default each time the view is built; this needs
        // txvCountry and imvFlag, which are bound above.
        updateCountry(1);
        //Adding the Click Listeners
        rlBackBtn.setOnClickListener(this);
        rlCountrySelector.setOnClickListener(this);
        llParent.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    // Inserts a space after the fourth digit of the phone number
    private void alignPhoneNumber(String phoneNumber) {
        // Digits are counted without spaces, so "1234 5" has length 5.
        String strippedNumber = phoneNumber.replaceAll("\\s","");

        int length = strippedNumber.length();
        // Scans the unstripped text for spaces and keeps the index of the last one, or -1 if there
        // is none.
        Pattern pattern = Pattern.compile(" ");
        Matcher matcher = pattern.matcher(phoneNumber);
        int startPosition = -1;
        while (matcher.find()) {
            Log.d("alignPhoneNumber", "Found space at index "+ matcher.start());
            startPosition = matcher.start();
        }
        // More than four digits without the space at index 4 are rebuilt as the first four digits,
        // a space and the rest. For example "12345" and "12 345" (last space at 2) both become
        // "1234 5". The setText re-enters this method, where the space now sits at 4, so neither
        // branch runs again.
        if ((length>4)&&(startPosition!=4)) {
            phoneNumber = strippedNumber.substring(0,4) +" "+strippedNumber.substring(4,length);
            Log.d("alignPhoneNumber", "alignPhoneNumber: " + phoneNumber);
            Log.d("alignPhoneNumber", "length: " + length);
            edtNumber.setText(phoneNumber);
            // The cursor goes to the end only while the text fits maxNumberLength.
            if (edtNumber.getText().length() <= maxNumberLength)
                edtNumber.setSelection(edtNumber.getText().length());
        }else if((length==4)&&(startPosition==4)){
            // Exactly four digits with the space at 4, as when the last digit of "1234 5" is
            // deleted leaving "1234 ", drops the trailing space; the re-entry then finds no space
            // and stops.
            edtNumber.setText(strippedNumber);
            if (edtNumber.getText().length() <= maxNumberLength)
                edtNumber.setSelection(edtNumber.getText().length());
        }
    }

    private void initialize()
    {
        strPhnNumber = "";
        strCountryCode = "";
        // One loader instance is reused for every submit, and both request callbacks stop it.
        progressDialog = new ProgressDilogue();
        maxNumberLength = getContext().getResources().getInteger(R.integer.max_length_phone);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch(v.getId()){
            case R.id.app_bar_rl_back:
                AppConfig.getInstance().closeKeyboard(getActivity());
                // Hides the keyboard, then pops this fragment synchronously; requireNonNull throws
                // if the fragment has no activity.
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.frg_forgot_password_btn_forgotpassword:
                // The loader starts only after validation passes, so a failed check leaves no
                // spinner running. The email is trimmed again here because validatingRequired does
                // not store it.
                if( validatingRequired() ) {
                    progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    requestForgotPasswordEmail(edtEmail.getText().toString().trim(), strCountryCode, strPhnNumber);
                }
                break;
            case R.id.frg_forgot_password_txv_use_phone:
                // Shows the phone input and hides the email input.
                updateEditTextView(true);
                break;
            case R.id.frg_forgot_password_txv_use_email:
                // Shows the email input and hides the phone input.
                updateEditTextView(false);
                break;
        }

    }

    /**
     * Maps 1 to Qatar (974), 4 to Kuwait (965) and 5 to Oman (968), writing the app id and
     * selected country to the AppConfig singleton as well as this fragment's code, label and flag.
     * Any other value changes nothing.
     */
    private void updateCountry(int type) {
        switch (type) {
            case 1:
                AppConfig.getInstance().mUser.setmAppId("1");
                AppConfig.getInstance().mSelectedCountry = 1;
                strCountryCode = "974";
                txvCountry.setText("+974");
                imvFlag.setBackground(getResources().getDrawable(R.drawable.flag_qatar_rounded));
                break;
            case 4:
                AppConfig.getInstance().mUser.setmAppId("4");
                AppConfig.getInstance().mSelectedCountry = 4;
                strCountryCode = "965";
                txvCountry.setText("+965");
                imvFlag.setBackground(getResources().getDrawable(R.drawable.flag_kuwait_rounded));
                break;
            case 5:
                AppConfig.getInstance().mUser.setmAppId("5");
                AppConfig.getInstance().mSelectedCountry = 5;
                strCountryCode = "968";
                txvCountry.setText("+968");
                imvFlag.setBackground(getResources().getDrawable(R.drawable.flag_oman_rounded));
                break;
        }
    }

    //It will pop up country selection window
    private void setPopUpWindow() {
        // Inflates the country list as a new layout each call and keeps it in the view field,
        // separate from the fragment's own view.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_menu_country,
                null);
        llKuwiat = (LinearLayout) view.findViewById(R.id.popup_menu_country_selection_rl_kuwait);
        llQatar = (LinearLayout) view.findViewById(R.id.popup_menu_country_selection_rl_qatar);
        llOman = (LinearLayout) view.findViewById(R.id.popup_menu_country_selection_rl_oman);
        // The Kuwait row is hidden, so only Qatar and Oman can be tapped, though its listener is
        // still set below.
        llKuwiat.setVisibility(View.GONE);

        // Highlights the current country: mSelectedCountry when it is non-negative, else the
        // user's app id. updatePopView also dismisses any earlier popup and re-applies that
        // country through updateCountry.
        if(AppConfig.getInstance().mSelectedCountry>=0)
            updatePopView(AppConfig.getInstance().mSelectedCountry+"");
        else
            updatePopView(AppConfig.getInstance().mUser.mAppId);

        llKuwiat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePopView("4");
            }
        });
        llQatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePopView("1");
            }
        });
        llOman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePopView("5");
            }
        });
        // Focusable popup shown below the country selector, offset 20 pixels left and 10 pixels
        // down.
        mypopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mypopupWindow.showAsDropDown(rlCountrySelector, -20, 10);
    }

    /**
     * Marks the given country's row light gray and the others white, dismisses the popup, then
     * applies the country. An id other than "4", "1" or "5" leaves the colours as they were.
     */
    private void updatePopView(String appId) {
        switch(appId) {
            case "4":
                    llKuwiat.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                    llQatar.setBackgroundColor(getResources().getColor(R.color.white));
                    llOman.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case "1":
                    llKuwiat.setBackgroundColor(getResources().getColor(R.color.white));
                    llQatar.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                    llOman.setBackgroundColor(getResources().getColor(R.color.white));
               break;
            case "5":
                    llKuwiat.setBackgroundColor(getResources().getColor(R.color.white));
                    llQatar.setBackgroundColor(getResources().getColor(R.color.white));
                    llOman.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                break;
        }
        if(mypopupWindow!=null)
            mypopupWindow.dismiss();

         // The string id is parsed back to the int that updateCountry switches on.
         updateCountry(Integer.parseInt(appId));
    }


    //Validating mandatory field before requesting a password reset
    private boolean validatingRequired() {
        // An empty message means valid; any non-empty one is shown and blocks submission.
        String strErrorMsg = "";
        String toValidate = edtEmail.getText().toString().trim();
        // A non-blank email always wins: the phone field is checked only when the email is blank,
        // whichever container is visible.
        Boolean isEmpty = toValidate.length() == 0;
        if (isEmpty) {
            strPhnNumber = edtNumber.getText().toString().trim();
            // Spaces added by alignPhoneNumber are removed, so "1234 5678" counts as eight digits
            // and passes. "1234 56" gets the incomplete-number message, and an empty field gets
            // the enter-number message.
            strPhnNumber = strPhnNumber.replaceAll("\\s","");
            if (strPhnNumber == null || strPhnNumber.length() != 8)
                if (strPhnNumber != null && strPhnNumber.length() > 0)
                    strErrorMsg = getString(R.string.enter_ur_mobile_number_complete);
                else
                    strErrorMsg = getString(R.string.enter_ur_mobile_number);
        }else if(!checkEmail(toValidate))
        {
            strErrorMsg = getResources().getString(R.string.invalid_email);
        }
        // checking for an error message
        if (strErrorMsg.equalsIgnoreCase("")) {
            return true;
        } else {
            txvErrorField.setVisibility(View.VISIBLE);
            txvErrorField.setText(strErrorMsg);
            return false;
        }
    }

    /**
     * Swaps which input container is visible, using slide animations. Only visibility changes; the
     * hidden field keeps its text.
     */
    private void updateEditTextView(boolean isPhone) {
        if (isPhone) {
            llEmailContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
            llEmailContainer.setVisibility(View.GONE);
            llPhoneContainer.setVisibility(View.VISIBLE);
            llPhoneContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
        }else{
            llPhoneContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
            llPhoneContainer.setVisibility(View.GONE);
            llEmailContainer.setVisibility(View.VISIBLE);
            llEmailContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
        }
    }

    /*
     * Requests a password reset for the given email or phone number
     */
    private void requestForgotPasswordEmail(String email, String strPhnCountryPrefix, String strPhnNumber) {
        // Sends the email, country code and number together in one call, whichever input the user
        // chose.
        ForgotPassword_WebHit_Post_forgotPassword clsWebHit = new ForgotPassword_WebHit_Post_forgotPassword();
        clsWebHit.requestForgotPassword(this.getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strResponse) {
                // Each callback first stops the loader started in onClick.
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    // Logs a recovery event tagged "email" with the entered address.
                    CleverTapHelperUtility.getInstance().ctPasswordRecovery("email",email);
                    showAlertDialog(null, strResponse, null, null, false, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {

                            // The dialog's positive action pops this fragment; the fragment
                            // manager is looked up at tap time.
                            getFragmentManager().popBackStackImmediate();
                        }
                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });

                } else {

                    // On failure, the server's response text is shown as the error.
                    txvErrorField.setVisibility(View.VISIBLE);
                    txvErrorField.setText(strResponse);


                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();

                txvErrorField.setVisibility(View.VISIBLE);
                // Exceptions are turned into user-facing text by AppConfig from the exception
                // message.
                txvErrorField.setText(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));

            }
        }, email, strPhnCountryPrefix, strPhnNumber);
    }
    private void showAlertDialog(String transularTitle, String transularBody, String transularPositive, String transularNegative, boolean showNoButton, boolean isCancelable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        // Skips the dialog when the fragment has no activity, which the dialog needs as its
        // context.
        if(getActivity()!=null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog((getActivity()), transularTitle, transularBody, transularPositive, transularNegative, showNoButton, customAlertConfirmationInterface);
            alertDialog.show();
            // Cancelable is set after the dialog is shown.
            alertDialog.setCancelable(isCancelable);
        }
    }

    /**
     * Same flow as requestForgotPasswordEmail but through the charge/send service, with only the
     * dialling code and number. On success it logs a "number" event with both joined, so "974" and
     * "12345678" give "97412345678".
     */
    private void requestForgotPasswordPhone(String strPhnCountryPrefix, String strPhnNumber) {
        ForgotPassword_WebHit_Post_chargeSendMT clsWebHit = new ForgotPassword_WebHit_Post_chargeSendMT();
        clsWebHit.requestForgotPassword(this.getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strResponse) {
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    String completeNumber =strPhnCountryPrefix+strPhnNumber;
                    CleverTapHelperUtility.getInstance().ctPasswordRecovery("number",completeNumber);
                    showAlertDialog(null, strResponse, null, null, false, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            getFragmentManager().popBackStackImmediate();
                        }
                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });

                } else {

                    txvErrorField.setVisibility(View.VISIBLE);
                    txvErrorField.setText(strResponse);


                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();

                txvErrorField.setVisibility(View.VISIBLE);
                txvErrorField.setText(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));

            }
        }, strPhnCountryPrefix, strPhnNumber);
    }
    public boolean checkEmail(String email) {
        if (email.length() > 0) {
            Pattern pattern;
            Matcher matcher;
            final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            pattern = Pattern.compile(EMAIL_PATTERN);
            matcher = pattern.matcher(email);
            return matcher.matches();
        }
        return true;
    }

}
