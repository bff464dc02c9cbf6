/*
 * Runs the sign-in screen: the user enters a phone number (with a country code picked from a
 * popup) or an email, plus a four-digit PIN. The input is checked and sent through
 * SignIn_WebHit_Post_signIn together with the FCM token and the device ANDROID_ID. On success the
 * user goes to MainActivity if the response holds interest tags, and to InterestFragment if it
 * does not. The fields strPIN, strPhnNumber, strCountryCode and isPhoneSignInRequired are shared:
 * they are written by the PIN listener, validatingRequired, updateCountry and updateSignInView,
 * and read when the login button is clicked. onCreateView must run initialize before bindViews,
 * because bindViews selects Qatar through updateCountry, and initialize would otherwise reset the
 * country code to an empty string.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.SignIn_WebHit_Post_signIn;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.InterestFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntryView;

import io.branch.referral.Branch;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInFragment extends Fragment implements View.OnClickListener {
    private PopupWindow mypopupWindow;
    private View  pView;
    private LinearLayout llKuwiat;
    private LinearLayout llQatar;
    private LinearLayout llOman;
    private RelativeLayout rlBackBtn;
    private RelativeLayout rlCountrySelector;
    private Button btnLogin;
    private ImageView imvFlag;
    private TextView  txvCountry;
    private TextView  txvFragTitle;
    private TextView  txvUsePhone;
    private TextView  txvUseEmail;
    private TextView  txvErrorField;
    private TextView  txvForgotPIN;
    private EditText  edtNumber;
    private EditText  edtEmail;
    private LinearLayout  llPhoneCntnr;
    private LinearLayout  llEmailCntnr;
    private LinearLayout  llParent;

    /**
     * Holds the PIN only once exactly four digits are entered; the PIN listener resets it to an
     * empty string for any other length.
     */
    private String strPIN;
    /**
     * Filled by validatingRequired with the spaces removed, and then sent by the login click, so
     * it is only current right after a successful validation.
     */
    private String strPhnNumber;
    /**
     * Dial code without the plus sign, set by updateCountry; it stays empty until a country id of
     * 1, 4 or 5 has been applied.
     */
    private String strCountryCode;

    /**
     * True for phone sign-in and false for email sign-in; it decides which input
     * validatingRequired checks and which arguments the login click sends.
     */
    private boolean isPhoneSignInRequired;

    private PinEntryView mPIN;

    private static final String KEY_POSITION = "position";

    /**
     * Starts at 1 and goes up by one on each failed or failed-to-send request, so on success it
     * holds the number of the attempt that worked.
     */
    private int noOfAttempts;
    /**
     * Read from the phone-length integer resource; alignPhoneNumber moves the cursor to the end
     * only while the text is no longer than this.
     */
    private int maxNumberLength;

    ProgressDilogue progressDialog;

    public SignInFragment() {
    }

    /**
     * Formats the phone number as {@code 1000 0000} while typing, removes the space again
     * when only four digits are left and moves the focus to the PIN once eight digits are entered.
     *
     * @param value the current text of the phone number field
     */

    private void alignPhoneNumber( String value) {

        // The digits are counted without spaces, while the space search below runs on the raw
        // text, so the method can tell whether the single separator already sits at index 4.
        String phoneNumber = value.replaceAll("\\s", "");
        int lengthOfPhoneNumber = phoneNumber.length();
        String formatingNumber = "";
        int spacePosion = -1;
        Pattern pattern = Pattern.compile(" ");
        Matcher matcher = pattern.matcher(value);

        // Only the last space found is kept, so text like "1234 56 78" gives 7, not 4, and is
        // rebuilt as "1234 5678".
        while(matcher.find()) {
            Log.d("alignPhoneNumber", "Found space at index "+ matcher.start());

            spacePosion = matcher.start();

        }

        // For example, typing "12345" gives length 5 and no space, so the text becomes "1234 5".
        // setText fires the text watcher again, and that nested call finds the space at 4 and
        // changes nothing, which stops the recursion.
        if (lengthOfPhoneNumber > 4 && spacePosion != 4) {
            formatingNumber = phoneNumber.substring(0, 4) + ' ' + phoneNumber.substring(4, lengthOfPhoneNumber);
            value = formatingNumber;


            Log.d("alignPhoneNumber", "alignPhoneNumber: " + value);
            Log.d("alignPhoneNumber", "length: " + lengthOfPhoneNumber);
            edtNumber.setText(value);
            if(edtNumber.getText().length() <= maxNumberLength)
                edtNumber.setSelection(edtNumber.getText().length());

        } else if (lengthOfPhoneNumber == 4 && spacePosion == 4){
            // When the user deletes back to "1234 ", the trailing space is dropped and "1234"
            // remains; the nested call matches neither branch.
            edtNumber.setText(phoneNumber);
            if(edtNumber.getText().length() <= maxNumberLength)
                edtNumber.setSelection(edtNumber.getText().length());

        }

        // Eight digits form a complete number, the same length validatingRequired requires, so the
        // focus jumps to the PIN entry.
        if (lengthOfPhoneNumber == 8){
            mPIN.requestFocus();

        }
    }

    private void bindViews(View parent) {

        llParent = parent.findViewById(R.id.frg_sign_in_ll_parentlayout);
        llEmailCntnr = (LinearLayout) parent.findViewById(R.id.frg_sign_in_ll_email_cntnr);
        llPhoneCntnr = (LinearLayout) parent.findViewById(R.id.frg_sign_in_ll_number_cntnr);
        rlBackBtn = (RelativeLayout) parent.findViewById(R.id.app_bar_rl_back);
        txvFragTitle = (TextView) parent.findViewById(R.id.app_bar_txv_title);
        rlCountrySelector = (RelativeLayout) parent.findViewById(R.id.frg_sign_in_rl_country_selector);
        btnLogin = (Button) parent.findViewById(R.id.frg_sign_in_btn_login);
        mPIN = (PinEntryView) parent.findViewById(R.id.frg_sign_in_pev_passcode);
        imvFlag = (ImageView) parent.findViewById(R.id.frg_sign_in_imv_flag);
        edtNumber = (EditText) parent.findViewById(R.id.frg_sign_in_edt_phone_number);
        edtEmail = (EditText) parent.findViewById(R.id.frg_sign_in_edt_email);
        txvCountry = (TextView) parent.findViewById(R.id.frg_sign_in_txv_country_code);
        txvUseEmail = (TextView) parent.findViewById(R.id.frg_sign_in_txv_use_email_login);
        txvUsePhone = (TextView) parent.findViewById(R.id.frg_sign_in_txv_use_phone_login);
        txvErrorField = (TextView) parent.findViewById(R.id.frg_sign_in_txv_passcode_error);
        txvForgotPIN = (TextView) parent.findViewById(R.id.frg_sign_in_txv_forgot_passcode);

        // Besides finding the views, this sets the title, focuses the phone field with the
        // keyboard open, attaches the listeners and applies the default country.
        txvFragTitle.setText(getResources().getString(R.string.frg_sign_in));
        edtNumber.requestFocus();
        AppConfig.getInstance().openKeyboard(getContext());

        mPIN.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {
                txvErrorField.setVisibility(View.INVISIBLE);

                // A PIN shorter than four digits clears strPIN, so a partly entered PIN fails the
                // length check in validatingRequired.
                if (str.length() == 4) {
                    strPIN = str;
                    AppConfig.getInstance().closeKeyboard(getActivity());

                } else {
                    strPIN = "";

                }

            }
        });

        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any edit hides the old error and reformats the number; setText inside
            // alignPhoneNumber calls back into this method.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strText = edtNumber.getText().toString();
                txvErrorField.setVisibility(View.INVISIBLE);
                alignPhoneNumber(strText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Qatar (id 1) is the default selection, which sets strCountryCode to "974".
        updateCountry(1);

        rlBackBtn.setOnClickListener(this);
        rlCountrySelector.setOnClickListener(this);

        txvUsePhone.setOnClickListener(this);
        txvUseEmail.setOnClickListener(this);
        txvForgotPIN.setOnClickListener(this);

        llParent.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    private void getUserSelectedIntrest() {

        // Builds a short summary of the interest tags from the stored sign-in response and saves
        // it on the user. Example: five tags A to E give "A, B & 3 others", three tags give "A, B
        // & 1 others", and two tags give "A, B" because index 1 is caught by the second branch
        // before the last-index check.
        String strInterestList = "";
        if (SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags() == null) {
            return;
        }
        for (int i = 0; i < SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().size(); i++) {
            if (i == 0) {
                strInterestList = SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().get(i).getTitle();
            } else if (i == 1) {
                strInterestList += ", " + SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().get(i).getTitle();
            } else if (i == SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().size() - 1) {
                strInterestList += " & " + (i-1) + " others";
            }

        }

        AppConfig.getInstance().mUser.setmUserInterest(strInterestList);
        AppConfig.getInstance().saveUserData();
    }

    private void initialize() {
        progressDialog = new ProgressDilogue();
        noOfAttempts = 1;
        strPIN = "";
        isPhoneSignInRequired = true;
        strPhnNumber = "";
        strCountryCode = "";

        // Depends on getContext(), so it can only run while the fragment is attached, as it is in
        // onCreateView.
        maxNumberLength = getContext().getResources().getInteger(R.integer.max_length_phone);
    }

    private void logFabricCustomEvent(String apiName, String errorMsg) {
        AppConfig.getInstance().customLogFirebaseEvent(apiName, errorMsg, getContext());
    }

    private void logFireBaseNFabricEvent() {

        AppConfig.getInstance().logFirebaseEvent("Successful_Signup", getContext());
    }


    private void logFireBaseNFabricUnSuucessfulEvent(String strMessage) {

        AppConfig.getInstance().logFireBaseWithUnSuucessfulEvent(strMessage, "Un_Successful_Signup", getContext());

    }

    private void navToForgotPasswordFragment() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // With Arabic as the app language, the enter and exit directions are mirrored to suit
        // right-to-left layouts.
        if(AppConfig.getInstance().isAppLangArabic) {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        // The new screen is added and this fragment is hidden rather than replaced, so its typed
        // input survives and pressing back shows it again.
        ft.add(R.id.activity_intro_frm, new ForgotPasswordFragment(), "ForgotPasswordFragment");
        ft.addToBackStack("ForgotPasswordFragment");
        ft.hide(SignInFragment.this);
        ft.commit();
    }

    private void navToInterestFragment(Bundle state) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment f = new InterestFragment();
        f.setArguments(state);
        // The same add-and-hide pattern as the forgot-password screen; the bundle tells
        // InterestFragment that it was opened from sign-in.
        ft.add(R.id.activity_intro_frm, f, "InterestFragment");
        ft.addToBackStack("InterestFragment");
        ft.hide(SignInFragment.this);
        ft.commit();
    }

    private void navToMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);


        startActivity(intent);
        // Finishing the host activity removes the intro screens, so back from MainActivity does
        // not return to sign-in.
        getActivity().finish();
    }

    /**
     * Builds the fragment with the position stored under KEY_POSITION in its arguments.
     */
    public static SignInFragment newInstance(int position) {
        SignInFragment frag = new SignInFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        frag.setArguments(b);
        return frag;
    }

    private void requestSignIn(String strEmail, String countryCode, String strMobileNo, String strPIN,String strFcmToken) {

        // If reading ANDROID_ID throws, an empty id is sent and the sign-in still goes ahead.
        String android_id = "";
        try {
             android_id = Settings.Secure.getString(getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            android_id = "";
        }
        new SignIn_WebHit_Post_signIn().requestSignIn(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                // The loader started by the login click is stopped first on both the result and
                // the exception path.
                progressDialog.stopiOSLoader();
                if (isSuccess) {

                    logFireBaseNFabricEvent();

                    // The Branch identity is the stored phone number, or the email when no phone
                    // number is stored.
                    if(!AppConfig.getInstance().mUser.getmPhoneNumber().isEmpty()) {
                        Branch.getInstance().setIdentity(AppConfig.getInstance().mUser.getmPhoneNumber());
                    } else {
                        Branch.getInstance().setIdentity(AppConfig.getInstance().mUser.getmEmail());
                    }

                    AppConfig.getInstance().branchIOCustomEvent(getContext(), "UP SIGN IN");
                    String signInType = "number";

                    // Email sign-in is recognised by a non-empty strEmail, since the phone path
                    // always passes an empty email.
                    if(strEmail.length() > 0) {
                        signInType = "email";
                    }

                    CleverTapHelperUtility.getInstance().ctLogin(signInType, noOfAttempts);
                    CleverTapHelperUtility.getInstance().ctUpdateUserProfile(true, "", "", "", "", "", "", "", "", "");

                    // A non-empty list of interest tags means the user already chose interests, so
                    // the summary is saved and the main screen opens; a null or empty list sends
                    // the user to pick interests first.
                    if(SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags() != null
                            && SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().size() > 0) {
                        getUserSelectedIntrest();
                        navToMainActivity();

                        Log.d("FCM_Token_Cea", "onNewToken: "+ AppConfig.getInstance().loadFCMToken());
                    } else {
                        Bundle state = new Bundle();
                        state.putString("interestState", "SignIn");
                        navToInterestFragment(state);
                    }

                } else {
                    // The server message is shown as it is, and the attempt counter goes up for
                    // the next analytics report.
                    logFireBaseNFabricUnSuucessfulEvent(message);
                    noOfAttempts++;
                    txvErrorField.setVisibility(View.VISIBLE);
                    txvErrorField.setText(message);
                }
            }

            @Override
            public void onWebException(Exception ex) {

                progressDialog.stopiOSLoader();
                noOfAttempts++;
                logFireBaseNFabricUnSuucessfulEvent(ex.getMessage());
                logFabricCustomEvent("signIn", ex.getMessage());
                txvErrorField.setVisibility(View.VISIBLE);
                // Network failures show a message that AppConfig builds from the exception text,
                // not the raw exception text.
                txvErrorField.setText(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));

            }
        },strEmail, countryCode, strMobileNo, strPIN, strFcmToken,android_id);
    }

    private void setPopUpWindow() {

        // Inflates the country popup, highlights the current country and shows it under the
        // country selector; each row click highlights that row, dismisses the popup and applies
        // the country.
        final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pView = layoutInflater.inflate(R.layout.popup_menu_country, null);

        llKuwiat = (LinearLayout) pView.findViewById(R.id.popup_menu_country_selection_rl_kuwait);
        llQatar = (LinearLayout) pView.findViewById(R.id.popup_menu_country_selection_rl_qatar);
        llOman = (LinearLayout) pView.findViewById(R.id.popup_menu_country_selection_rl_oman);

        // Kuwait is not offered
        llKuwiat.setVisibility(View.GONE);

        // A stored country id of zero or more wins; otherwise the user's app id string is used for
        // the highlight.
        if (AppConfig.getInstance().mSelectedCountry >= 0 ) {

            updatePopView(AppConfig.getInstance().mSelectedCountry + "");

        } else {
            updatePopView(AppConfig.getInstance().mUser.mAppId);
        }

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

        mypopupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mypopupWindow.showAsDropDown(rlCountrySelector, -20, 10);

    }

    private void showAlertDialog(String head, String description, String button1, String button2, final boolean  isSingleButton, boolean cancelable, final CustomAlertConfirmationInterface confirmationInterface) {
        if (getActivity() == null) {
            return;
        }
        // Does nothing when the fragment has no activity, since the dialog needs one as its
        // context.
        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), head, description, button1, button2, isSingleButton, confirmationInterface);
        alertDialog.show();
        alertDialog.setCancelable(cancelable);
    }

    private void updateCountry(int countryID) {

        // Each supported id sets the user's app id, the shared selected country, the dial code,
        // the label and the flag together; any id other than 1, 4 or 5 leaves all of them
        // unchanged.
        switch (countryID) {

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

    private void updatePopView(String countryID) {

        // Exactly one row gets the light gray highlight; an unknown id highlights nothing but
        // still reaches the update below.
        switch (countryID) {
            case "1":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.white));
                llQatar.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                llOman.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case "4":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                llQatar.setBackgroundColor(getResources().getColor(R.color.white));
                llOman.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case "5":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.white));
                llQatar.setBackgroundColor(getResources().getColor(R.color.white));
                llOman.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                break;

            default:
                break;
        }

        // The popup may not exist yet, since this is also called while the popup is being built,
        // before mypopupWindow is assigned.
        if(mypopupWindow != null) {
            mypopupWindow.dismiss();
        }

        // countryID must be numeric text, because Integer.parseInt throws NumberFormatException
        // otherwise.
        updateCountry(Integer.parseInt(countryID));
    }

    private void updateSignInView(boolean isPhoneSignIn) {
        // Typed text in the hidden container is kept, and only the visible mode is validated and
        // sent.
        isPhoneSignInRequired = isPhoneSignIn;

        if (isPhoneSignIn) {

            llEmailCntnr.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
            llEmailCntnr.setVisibility(View.GONE);
            llPhoneCntnr.setVisibility(View.VISIBLE);
            llPhoneCntnr.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
            edtNumber.requestFocus();
        } else {
            llPhoneCntnr.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
            llPhoneCntnr.setVisibility(View.GONE);
            llEmailCntnr.setVisibility(View.VISIBLE);
            llEmailCntnr.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
            edtEmail.requestFocus();
        }



    }

    private boolean validatingRequired() {
        boolean isValidate = false;
        String strErrorMSg = "";
        String strEMail = edtEmail.getText().toString().trim();
        String strFcmToken = AppConfig.getInstance().loadFCMToken();

        // The checks run in order and each error overwrites the previous one, so a bad phone
        // number or email message is shown instead of the PIN message.
        if (strPIN == null || strPIN.length() != 4 ) {
            strErrorMSg = getString(R.string.enter_valid_pin_message);
        }

        if (isPhoneSignInRequired) {
            // Validation

            strPhnNumber = edtNumber.getText().toString().trim();

            // Removes the display space added by alignPhoneNumber, so "1234 5678" is stored and
            // sent as "12345678".
            strPhnNumber = strPhnNumber.replaceAll("\\s", "");

            if (strPhnNumber == null || strPhnNumber.length() != 8) {
                // A partly typed number and an empty field get different messages.
                if (strPhnNumber != null && strPhnNumber.length() > 0) {
                    strErrorMSg = getString(R.string.enter_ur_mobile_number_complete);
                } else {
                    strErrorMSg = getString(R.string.enter_ur_mobile_number);
                }
            }


        } else {

            if (strEMail.isEmpty()) {
                strErrorMSg = getResources().getString(R.string.EmailErrorMessage);
            } else if (!checkEmail(strEMail)) {
                strErrorMSg = getResources().getString(R.string.invalid_email);
            }
        }

        // Validation passes only when no check set a message; on failure the error is shown and no
        // request is made.
        if (strErrorMSg.equalsIgnoreCase("")) {
            isValidate = true;
        } else {
            isValidate = false;
            txvErrorField.setVisibility(View.VISIBLE);
            txvErrorField.setText(strErrorMSg);
        }

        return isValidate;
    }

    public boolean checkEmail(String email) {
        String expression = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View v = inflater.inflate(R.layout.fragment_sign_in, null);
        // initialize must come first, because bindViews reads maxNumberLength through the text
        // watcher and sets strCountryCode through updateCountry.
        initialize();
        bindViews(v);
        // Records in AppConfig that the intro flow was reached this way, for other screens to
        // read.
        AppConfig.getInstance().isComingFromLogout = false;
        AppConfig.getInstance().isCommingFromSplash = true;

        return v;

    }

    @Override
    public void onClick(View v) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Handle clicks for titlebar elements
        switch (v.getId()) {
            case R.id.app_bar_rl_back:

                AppConfig.getInstance().closeKeyboard(getActivity());
                // Pops this screen off the activity's back stack right away, after closing the
                // keyboard.
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStackImmediate();
                break;

            case R.id.frg_sign_in_btn_login:
                // Sign in with phone number or email
                String strFcmToken = AppConfig.getInstance().loadFCMToken();
                // Both branches validate first. The phone branch sends the stripped number and the
                // dial code with an empty email, and the email branch sends the trimmed email with
                // an empty code and number.
                if(isPhoneSignInRequired) {
                    if (validatingRequired()) {
                        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.progress_dialog_sign_up_loading_message), false);
                        txvErrorField.setVisibility(View.INVISIBLE);
                        requestSignIn("", strCountryCode, strPhnNumber, strPIN, strFcmToken);
                    }
                } else {
                    if (validatingRequired()) {
                        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.progress_dialog_logging_your_account), false);
                        requestSignIn(edtEmail.getText().toString().trim(), "", "", strPIN, strFcmToken);
                    }
                }
                break;

            // Tapping the empty background closes the keyboard.
            case R.id.frg_sign_in_ll_parentlayout:
                // hide keyboard becase user want to dismiss
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;

            case R.id.frg_sign_in_txv_use_phone_login:
                updateSignInView(true);
                break;

            case R.id.frg_sign_in_txv_use_email_login:
                updateSignInView(false);
                break;

            case R.id.frg_sign_in_txv_forgot_passcode:
                // navigate to forgot password screen
                mPIN.clearText();
                navToForgotPasswordFragment();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() == null || !isAdded()) {
            return;
        }
    }
}
