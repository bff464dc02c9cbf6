/*
 * Registers a new user from a country dialing code, an eight-digit phone number and a four-digit
 * PIN, then sends them to the next screen based on the server's answer. onCreateView resets the
 * input state and binds the views. As the user types, a TextWatcher reformats the number, and the
 * PIN view stores the PIN once four digits are entered. Tapping sign-up validates both inputs,
 * shows a loader and posts the addUser request. Its callback logs analytics, starts an eligibility
 * check for CleverTapHelperUtility, and opens the OTP, interest or business-validation path.
 * Results are read from static responseObject fields on the web-hit classes.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_eligibilitychecker;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebViewFragment;
import com.telsarel.TelsaRel.IntroActivity;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.SignUp_WebHit_Post_addUser;
import com.telsarel.TelsaRel.MyApplication;
import com.telsarel.TelsaRel.ProfileAuxiliaries.InterestFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SignUp_WebHit_POST_validateBusinessUser;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntryView;

import io.branch.referral.Branch;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUPFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the country popup only while it is open, so updatePopView can dismiss it after a row
     * is picked. It stays null until setPopUpWindow runs.
     */
    private PopupWindow mypopupWindow;   //PopUp Window
    /**
     * Shared loader: started in onClick before sign-up, and stopped by whichever callback ends the
     * request chain.
     */
    ProgressDilogue progressDialog;

    // UI Views
    private RelativeLayout rlBackBtn;
    private TextView txvFragTitle;
    private RelativeLayout rlCountrySelector;
    private TextView txvCountry, txvErrorField;
    private Button btnSignUp;
    private PinEntryView mPIN;
    private EditText edtNumber;
    private ImageView imvFlag;
    private LinearLayout llParent, llQatar, llOman, llKuwiat;
    /**
     * Holds the PIN only once exactly four digits are entered; any other length resets it to an
     * empty string.
     */
    private String strPIN;
    /**
     * Filled by validatingRequired with the number stripped of whitespace, so the space that
     * alignPhoneNumber inserts is never sent.
     */
    private String strPhnNumber;
    /**
     * Dialing code as digits without the plus sign, set by updateCountry. An example is 974 for
     * the default Qatar selection.
     */
    private String strCountryCode;
    /**
     * Read from an integer resource in initialize. alignPhoneNumber moves the cursor only while
     * the field's text length is within this limit.
     */
    private int maxNumberLength;
    TextView txvTermsOfService;
    /**
     * Root of the inflated country popup layout. It is separate from the fragment's own layout,
     * which onCreateView keeps in a local variable.
     */
    private View view;

    /*  ***************************************************************
                          Classes Life Cycle Methods
    *****************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters come from the container only when the
        // fragment manager attaches the view.
        View view = inflater.inflate(R.layout.fragment_sign_up, null);
        // initialize must run before bindViews. bindViews calls updateCountry(1), which sets
        // strCountryCode, and a later initialize would reset that code to an empty string.
        initialize();
        bindViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Screens opened from here hide this fragment instead of replacing it. Popping back to it
        // triggers this callback with hidden set to false.
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Reapplies the configured language whenever the fragment becomes visible again, in
            // case a screen shown over it changed the locale.
            MyApplication.getInstance().setDefLanguage(AppConfig.getInstance().mLanguage);
        }
    }

    /*  ***************************************************************
                          Classes Helper Methods
    *****************************************************************/

    private void alignPhoneNumber(String number) {
        // Works on the digits alone, so the length checks below ignore the separator space the
        // method itself inserts.
        String unformatedNumber = number.replaceAll("\\s","");
        int len = unformatedNumber.length();
        Matcher matcher = Pattern.compile(" ").matcher(number);
        // Ends up holding the index of the last space in the raw text, or -1 when there is none.
        int currentInx = -1;
        while (matcher.find()) {
            Log.d("alignPhoneNumber", "Found space at index " +matcher.start());
            currentInx = matcher.start();
        }

        // Example: typing the fifth digit gives "12345", with length 5 and no space, so the text
        // becomes "1234 5". Calling setText fires the TextWatcher again, and that second pass
        // finds the space at index 4 and makes no change, which ends the loop.
        if(len > 4 && currentInx != 4) {
            // Always places exactly one space after the fourth digit and drops any other spaces.
            // "1 2345" therefore becomes "1234 5".
            String updatedString = unformatedNumber.substring(0,4) + " " + unformatedNumber.substring(4,len);
            Log.d("alignPhoneNumber", "alignPhoneNumber: "+updatedString);
            Log.d("alignPhoneNumber", "length: "+len);
            // Changing the text from inside onTextChanged re-enters this method, so each branch
            // must leave text that the next pass accepts without another change.
            edtNumber.setText(updatedString);
            if(edtNumber.getText().length() <= maxNumberLength) {
                edtNumber.setSelection(edtNumber.getText().length());
            }
        }else if(len == 4 && currentInx == 4){
            // The cursor is pushed to the end after every rewrite, because setText would otherwise
            // reset it to the start.
            edtNumber.setText("" + unformatedNumber);
            if(edtNumber.getText().length() <= maxNumberLength) {
                edtNumber.setSelection(edtNumber.getText().length());
            }
        }

        // Eight digits is the full number length that validatingRequired demands, so focus moves
        // straight to the PIN entry.
        if (len == 8) {
            mPIN.requestFocus();
        }
    }
    private void bindViews(View view) {
        // *** Layouts ***
        llParent = (LinearLayout) view.findViewById(R.id.frg_sign_up_ll_parentlayout);

        // *** Relative Layouts ***
        rlBackBtn = view.findViewById(R.id.app_bar_rl_back);
        txvFragTitle = view.findViewById(R.id.app_bar_txv_title);
        rlCountrySelector = view.findViewById(R.id.frg_sign_up_rl_country_selector);

        // *** Buttons ***
        btnSignUp = view.findViewById(R.id.frg_sign_up_btn_signup);

        // *** Editext Boxes ***
        mPIN      = view.findViewById(R.id.frg_sign_up_pev_passcode);
        imvFlag   = view.findViewById(R.id.frg_sign_up_imv_flag);
        edtNumber = view.findViewById(R.id.frg_sign_up_edt_phone_number);

        // *** TextViews ***
        txvCountry    = view.findViewById(R.id.frg_sign_up_txv_country_code);
        txvErrorField = view.findViewById(R.id.frg_sign_up_txv_passcode_error);
        txvTermsOfService = view.findViewById(R.id.frg_signup_txv_terms_of_service);
        // *** Update Titles ***
        txvFragTitle.setText(getResources().getString(R.string.frg_sign_up));

        // A PIN of any length clears the error, but only a four-digit PIN is kept, and it also
        // closes the keyboard. Shorter input empties strPIN, so a half-typed PIN fails validation.
        mPIN.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {
                txvErrorField.setVisibility(View.INVISIBLE);
                if (str.length() == 4) {
                    strPIN = str;
                    AppConfig.getInstance().closeKeyboard(getActivity());
                } else {
                    strPIN = "";
                }
            }
        });

        // Every edit hides the error and passes the field's current text, not the CharSequence
        // argument, to alignPhoneNumber for reformatting.
        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = edtNumber.getText().toString();
                txvErrorField.setVisibility(View.INVISIBLE);
                alignPhoneNumber(number);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Qatar is the default selection. This call also writes the app id and selected country
        // into AppConfig and sets strCountryCode to 974.
        updateCountry(1);

        // *** Click Listeners ***
        rlBackBtn.setOnClickListener(this);
        rlCountrySelector.setOnClickListener(this);
        // Tapping empty space on the parent layout closes the keyboard through onClick.
        llParent.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        txvTermsOfService.setOnClickListener(this);

    }

    private void initialize() {
        // Resets all input state on each view creation, so a recreated view does not reuse an old
        // PIN, number or country code.
        progressDialog = new ProgressDilogue();
        strPIN = "";
        strPhnNumber = "";
        strCountryCode = "";
        // Calls getContext() directly, so this runs only while the fragment is attached, which
        // onCreateView guarantees.
        maxNumberLength = getContext().getResources().getInteger(R.integer.max_length_phone);

    }

    /**
     * Sends a key and value pair to Firebase through AppConfig. Failure paths use it with the
     * endpoint URL as the key and the exception message as the value.
     */
    private void logFabricCustomEvent(String strKey, String strValue){
        AppConfig.getInstance().customLogFirebaseEvent(strKey,strValue,getContext());
    }

    /**
     * Logs a Successful_Signup Firebase event with the user id held in AppConfig's mUser and a
     * fixed Android device type.
     */
    private void logFireBaseNFabricEvent(){
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppConfig.getInstance().mUser.getmUserId());
        bundle.putString("device_type", "Android");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Successful_Signup", bundle);
    }

    private void logFireBaseNFabricUnSuucessfulEvent(String strErrorMessage){
        AppConfig.getInstance().logFireBaseWithUnSuucessfulEvent(strErrorMessage,"Un_Successful_Signup",getContext());
    }

    /**
     * Adds the interest screen into the intro container on top of this fragment and hides this one
     * instead of removing it. A back press then pops the transaction and shows this fragment
     * again.
     */
    private void navToInterestFragment(Bundle mBundle) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragment     = new InterestFragment();

        fragment.setArguments(mBundle);
        ft.add(R.id.activity_intro_frm, fragment, "InterestFragment");
        ft.addToBackStack("InterestFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Uses the same add, hide and back-stack pattern as navToInterestFragment. The bundle tells
     * the OTP screen whether an OTP is needed and which phone number to use.
     */
    private void navToOTPVerificationFragment(Bundle mBundle) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragment = new OTPVerificationFragment();

        fragment.setArguments(mBundle);
        ft.add(R.id.activity_intro_frm, fragment, "OTPVerificationFragment");
        ft.addToBackStack("OTPVerificationFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Opens the shared web-view screen with page set to RulesOfPurchase. It is reached through the
     * terms-of-service link.
     */
    public void navToRulesOfPurchaseFragment(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle mBundle = new Bundle();
        mBundle.putString("page","RulesOfPurchase");
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(mBundle);
        ft.add(R.id.activity_intro_frm, fragment, "WebViewFragment");
        ft.addToBackStack("WebViewFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Runs alongside the sign-up navigation and nothing waits for it. Its only output is a profile
     * update through CleverTapHelperUtility, built from three labels: source, eligibility and
     * userState.
     */
    private void requestCheckEligibilityForCleverTap(String strPhoneNumber){
        new Home_WebHit_Post_eligibilitychecker().checkEligibility(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                // A network failure still stops the shared loader and shows a general alert, even
                // though the sign-up flow may already have moved on.
                progressDialog.stopiOSLoader();
                logFabricCustomEvent(AppHelper.mobileApiUrl(new StringBuilder(), "eligibilitychecker"),ex.getMessage());
                showAlertDialog(null,
                        AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null,
                        false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {

                String  source;
                String  eligibility;
                String  userState;

                // Mapping for a successful call: message 200 with data gives bundled, and
                // userState is subscribed only if premier_subscription or business_user is 1.
                // Message 200 without data gives non_bundled. Any other message gives
                // not_applicable with the non_ prefixed source.
                if (isSuccess) {
                    if (message.equalsIgnoreCase("200")) {
                        // Reads the static responseObject that the eligibility web hit filled in,
                        // not a value passed to this callback.
                        if (Home_WebHit_Post_eligibilitychecker.responseObject.getData() != null) {


                            // If user has a premier subscription or is a business user
                            if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremier_subscription().equalsIgnoreCase("1")
                                    || Home_WebHit_Post_eligibilitychecker.responseObject.getData().getBusiness_user().equalsIgnoreCase("1")
                            ) {
                                source      = "ooredoo";
                                eligibility = "bundled";
                                userState   = "subscribed";

                            } else if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremierUser().equalsIgnoreCase("1")){
                                source      = "ooredoo";
                                eligibility = "bundled";
                                userState   = "non_subscribed";

                            } else {

                                source      = "ooredoo";
                                eligibility = "bundled";
                                userState   = "non_subscribed";

                            }

                        } else {
                            source      = "ooredoo";
                            eligibility = "non_bundled";
                            userState   = "non_subscribed";
                        }

                    } else {
                        source      = "non_ooredoo";
                        eligibility = "not_applicable";
                        userState   = "non_subscribed";
                    }
                } else {

                    // On a failed call, the message carries a status code. 1 gives non_bundled, 2
                    // gives bundled and subscribed, and 3 gives bundled and not subscribed. Any
                    // other value falls back to the locally known subscription state.
                    if (message.equalsIgnoreCase("1")) {
                        source      = "ooredoo";
                        eligibility = "non_bundled";
                        userState   = "non_subscribed";
                    } else {
                        if (message.equalsIgnoreCase("2")) {
                            source      = "ooredoo";
                            eligibility = "bundled";
                            userState   = "subscribed";
                        } else if (message.equalsIgnoreCase("3")) {
                            source      = "ooredoo";
                            eligibility = "bundled";
                            userState   = "non_subscribed";
                        } else {
                            if (AppConfig.getInstance().mUser.isSubscribed()) {
                                source      = "non_ooredoo";
                                eligibility = "not_applicable";
                                userState   = "subscribed";
                            }else {
                                source      = "non_ooredoo";
                                eligibility = "not_applicable";
                                userState   = "non_subscribed";
                            }
                        }
                    }
                }
                // The flag and the three labels are the only meaningful arguments; the remaining
                // profile fields are passed as empty strings.
                CleverTapHelperUtility.getInstance().ctUpdateUserProfile(true,source,eligibility,userState,"","","","","","");
            }
        }, strPhoneNumber);
    }

    /**
     * Posts the new account and routes the user according to the addUser response. The loader
     * started in onClick must be stopped on every path that ends here. The business-user path
     * leaves it running for requestvalidateBusinessUser to stop.
     */
    private void requestSignUp(String strCode, String strPhnNum, String strPIN, String strFcmToken) {
        txvErrorField.setVisibility(View.INVISIBLE);

        // Stays empty if the secure-settings lookup throws, so sign-up still goes ahead without a
        // device id.
        String deviceID = "";
        try {
            deviceID = Settings.Secure.getString(getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();}
        new SignUp_WebHit_Post_addUser().requestSignUp(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                logFireBaseNFabricUnSuucessfulEvent(ex.getMessage());
                logFabricCustomEvent(AppHelper.mobileApiUrl(new StringBuilder(), "addUser"),ex.getMessage());
                // A network failure is shown inline under the inputs instead of in a dialog.
                txvErrorField.setVisibility(View.VISIBLE);
                txvErrorField.setText(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    /*
                    *   Tracking Sign up ID
                    */
                    logFireBaseNFabricEvent();
                    // Branch identity prefers the stored phone number and falls back to the stored
                    // email only when the phone number is empty.
                    if (!AppConfig.getInstance().mUser.getmPhoneNumber().isEmpty()){
                        Branch.getInstance().setIdentity(AppConfig.getInstance().mUser.getmPhoneNumber());
                    } else {
                        Branch.getInstance().setIdentity(AppConfig.getInstance().mUser.getmEmail());
                    }
                    AppConfig.getInstance().branchIOCustomEvent(getContext(), "UP SIGN UP");

                    /*
                      Start Clever Tap Integration
                     */
                    CleverTapHelperUtility.getInstance().ctSignUp();
                    /*
                    End Clever Tap Integration
                     */
                    AppConfig.getInstance().isComingFromSignUp = true;
                    // The eligibility check starts here but is not awaited, so the navigation
                    // below runs whatever it returns.
                    requestCheckEligibilityForCleverTap(AppConfig.getInstance().mUser.getmPhoneNumber());



                    // A null response body stops the loader and leaves the user on this screen
                    // with no message.
                    if(SignUp_WebHit_Post_addUser.responseObject != null)
                    {
                        // Premier users go through phone handling: business users are validated
                        // first, and others go to the OTP screen with isOTPRequired set to false.
                        // Non-premier users go straight to interest selection.
                        if (SignUp_WebHit_Post_addUser.responseObject.getData().getPremierUser().equalsIgnoreCase("1")) {
                            if (SignUp_WebHit_Post_addUser.responseObject.getData().getBusiness_user().equalsIgnoreCase("1")) {
                                requestvalidateBusinessUser(AppConfig.getInstance().mUser.getmPhoneNumber());
                            } else {
                                Bundle mBundle = new Bundle();
                                mBundle.putBoolean("isOTPRequired", false);
                                mBundle.putString("premierUserPhone", AppConfig.getInstance().mUser.getmPhoneNumber());
                                Log.d("OTP_MSG", "onWebResult: "+ SignUp_WebHit_Post_addUser.responseObject.getData().getVerificationCode());
                                // The loader is stopped before navigating, because the OTP screen
                                // does not own this fragment's dialog.
                                progressDialog.stopiOSLoader();
                                navToOTPVerificationFragment(mBundle);
                            }
                        } else {
                            progressDialog.stopiOSLoader();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("interestState", "SignUp");
                            navToInterestFragment(mBundle);
                        }

                    }else
                    {
                        progressDialog.stopiOSLoader();
                    }
                } else {
                    // Rejected sign-ups show the server message inline, then check whether the
                    // number already belongs to a premier account.
                    progressDialog.stopiOSLoader();
                    logFireBaseNFabricUnSuucessfulEvent(message);
                    txvErrorField.setVisibility(View.VISIBLE);
                    txvErrorField.setText(message);
                    // Any exception in this block, such as a null responseObject, is caught and
                    // printed, and the inline server message stays on screen.
                    try {
                        if (SignUp_WebHit_Post_addUser.responseObject.getPremierUserRegistered() != null)
                        {
                            if (SignUp_WebHit_Post_addUser.responseObject.getPremierUserRegistered())
                            {
                                // The inline error is hidden because the bottom sheet replaces it
                                // with its own explanation and a path to sign in.
                                txvErrorField.setVisibility(View.GONE);
                                showSignUpAlertDialog(new CustomAlertConfirmationInterface() {
                                    @Override
                                    public void callConfirmationDialogPositive() {
                                        // The positive action casts the host to IntroActivity.
                                        // This fragment therefore has to be hosted by that
                                        // activity for the button to work.
                                        IntroActivity _IntroActivity = (IntroActivity) requireActivity();
                                        _IntroActivity.navToSignInNewFragment();
                                    }

                                    @Override
                                    public void callConfirmationDialogNegative() {

                                    }
                                });
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }, "", "", "", strCode, strPhnNum, strPIN, strFcmToken, deviceID);
    }

    /**
     * Final step for premier business users. Both callbacks stop the loader that requestSignUp
     * left running. A result where isSuccess is false shows nothing and keeps the user on this
     * screen.
     */
    private void requestvalidateBusinessUser(String strPhoneNumber) {

        new SignUp_WebHit_POST_validateBusinessUser().validateBusinessUser(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                txvErrorField.setVisibility(View.VISIBLE);
                txvErrorField.setText(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    // Move to Interest Fragment
                    AppConfig.getInstance().isCommingFromSplash = true;
                    Bundle mBundle = new Bundle();
                    mBundle.putString("interestState", "SignUp");
                    navToInterestFragment(mBundle);
                }
            }

        }, strPhoneNumber);
    }


    /**
     * Builds and shows the country picker anchored below the selector row. The Kuwait row is
     * hidden, so only Qatar and Oman can be picked, and each row passes its app id to
     * updatePopView.
     */
    private void setPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_menu_country, null);

        // Select Country Layouts
        llKuwiat = view.findViewById(R.id.popup_menu_country_selection_rl_kuwait);
        llQatar  = view.findViewById(R.id.popup_menu_country_selection_rl_qatar);
        llOman   = view.findViewById(R.id.popup_menu_country_selection_rl_oman);
        llKuwiat.setVisibility(View.GONE);

        // Highlights the row of the current choice. It prefers the selected country in AppConfig
        // and falls back to the user's stored app id while that value is negative.
        if (AppConfig.getInstance().mSelectedCountry >= 0) {
            updatePopView("" + AppConfig.getInstance().mSelectedCountry);
        } else {
            updatePopView(AppConfig.getInstance().mUser.mAppId);
        }

        // Click/Touch Events For Layout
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

        // Adding view and instance to the PopUpMenu
        mypopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mypopupWindow.showAsDropDown(rlCountrySelector, -20, 10);
    }

    private void showAlertDialog(String title, String strMessage, String strConfirmButtonTitle, String strCancelButtonTitle, boolean hideCancel, boolean shoudlHandleTouchOutsideEvent, CustomAlertConfirmationInterface clickActions) {
        // Skips the dialog when the fragment is detached, because a callback can arrive after the
        // user has left this screen.
        if (getActivity() != null)
        {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), title, strMessage, strConfirmButtonTitle, strCancelButtonTitle, hideCancel, clickActions );
            customAlertDialog.show();
            // Whether the dialog can be cancelled is set after show(). Passing true lets a tap
            // outside or a back press dismiss it.
            customAlertDialog.setCancelable(shoudlHandleTouchOutsideEvent);
        }
    }

    /**
     * Shown when the number already has a registered premier account. Its button runs
     * clickActions, and a link inside its message opens password reset.
     */
    private void showSignUpAlertDialog(CustomAlertConfirmationInterface clickActions)
    {
        RelativeLayout rlSignInLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.signup_already_user_layout, null);
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(requireActivity(),requireContext().getResources().getString(R.string.dlg_sign_up_go_to_login),"",false,clickActions,rlSignInLayout);
        bottomSheetDialog.show();
        bottomSheetDialog.setCancelable(true);

        // Build the message text with a clickable link
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.dlg_sign_up_message));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Open the forgot password screen
                IntroActivity _IntroActivity = (IntroActivity) requireActivity();
                _IntroActivity.navToForgotPasswordFragment();

                bottomSheetDialog.dismiss();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme's cyan with no underline, so it stands out without
                // the default link style.
                ds.setColor(requireContext().getResources().getColor(R.color.thm_accent_cyan));
                ds.setUnderlineText(false);
            }
        };

        int startIndexOfLink = -1;
        int endIndexOfLink = -1;
        if (!AppConfig.getInstance().isAppLangArabic)
        {
            // The English phrase is exactly 19 characters, so the span covers the phrase from its
            // first match.
            startIndexOfLink = spannableString.toString().indexOf("reset your passcode");
            endIndexOfLink = startIndexOfLink + 19;
        }else
        {
            // The Arabic build looks up its own phrase and spans 31 characters from its match.
            startIndexOfLink = spannableString.toString().indexOf("إعادة تعيين رمز المرور الخاص بك");
            endIndexOfLink = startIndexOfLink + 31 ;
        }


        spannableString.setSpan(clickableSpan, startIndexOfLink, endIndexOfLink, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Initializing the TextView
        TextView linkTextView = rlSignInLayout.findViewById(R.id.linkTv);

        // Now Set the whole updated string into the TextView
        linkTextView.setText(spannableString);

        // We need to add this line to make the text view clickable
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Applies a country by its app id: 5 sets Oman and +968, 4 sets Kuwait and +965, and 1 sets
     * Qatar and +974. The user's app id, the selected country, the code, the label and the flag
     * all change together. Any other id changes nothing.
     */
    private void updateCountry(int nCountry) {
        switch (nCountry) {
            case 5:
                AppConfig.getInstance().mUser.setmAppId("5");
                AppConfig.getInstance().mSelectedCountry = 5;
                strCountryCode = "968";
                txvCountry.setText("+968");
                imvFlag.setBackground(getResources().getDrawable(R.drawable.flag_oman_rounded));
                break;
            case 4:
                AppConfig.getInstance().mUser.setmAppId("4");
                AppConfig.getInstance().mSelectedCountry = 4;
                strCountryCode = "965";
                txvCountry.setText("+965");
                imvFlag.setBackground(getResources().getDrawable(R.drawable.flag_kuwait_rounded));
                break;
            case 1:
                AppConfig.getInstance().mUser.setmAppId("1");
                AppConfig.getInstance().mSelectedCountry = 1;
                strCountryCode = "974";
                txvCountry.setText("+974");
                imvFlag.setBackground(getResources().getDrawable(R.drawable.flag_qatar_rounded));
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the picked row in light gray with the others white, closes the popup, and applies
     * the country. strAppId must parse as an integer, and only 1, 4 and 5 have any effect.
     */
    private void updatePopView(String strAppId) {
        switch (strAppId) {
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


        if (mypopupWindow != null) {
            mypopupWindow.dismiss();
        }

        updateCountry(Integer.parseInt(strAppId));
    }

    /**
     * Returns true only when strPIN has four characters and the number has exactly eight digits.
     * As a side effect it stores the stripped number in strPhnNumber for requestSignUp.
     */
    private boolean validatingRequired() {

        String message = "";
        AppConfig.getInstance().loadFCMToken();


        // A PIN error is recorded first, but any phone error below overwrites it, so phone
        // problems take priority in the one message shown.
        if (strPIN == null || strPIN.length() != 4) {
            message = getString(R.string.enter_valid_pin_message);
        }

        strPhnNumber = edtNumber.getText().toString().trim();
        strPhnNumber = strPhnNumber.replaceAll("\\s","");

        // Example: "1234 56" strips to six digits and gives the incomplete-number message, while
        // an empty field gives the enter-number message.
        if (strPhnNumber == null || strPhnNumber.length() != 8) {
            if (strPhnNumber != null && strPhnNumber.length() > 0) { // Added length but not complete
               message = getString(R.string.enter_ur_mobile_number_complete);
            } else {
                message = getString(R.string.enter_ur_mobile_number);
            }
        }


        // An empty message means both checks passed. Otherwise the single message is shown inline
        // and the request is not sent.
        if (!message.equalsIgnoreCase("")) {
            txvErrorField.setVisibility(View.VISIBLE);
            txvErrorField.setText(message);
            return false;
        }

        return true;
    }

    /**
     * Returns the last four characters of the input, so "98765432" gives "5432". An input of four
     * characters or fewer comes back unchanged.
     */
    public String getLastFourDigit(String number) {
        int val= number.length();
        if( val >4) {
            String newstring = number.substring(val - 4);
            return newstring;
        }else {
            return number;
        }
    }

    /*  *****************************************************************
                            Click Listeners Callback Method
    *****************************************************************/

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in bindViews by view id.
        switch (v.getId()) {
            case R.id.frg_sign_up_ll_parentlayout:
                AppConfig.getInstance().closeKeyboard(Objects.requireNonNull(getActivity()));
                break;
            case R.id.app_bar_rl_back:
                // Pops immediately, so the previous intro screen is shown before this handler
                // returns.
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.frg_sign_up_btn_signup:
                // The FCM token is read before validation and passed into the request along with
                // the validated inputs.
                String fcmToken = AppConfig.getInstance().loadFCMToken();
                if (validatingRequired()) {
                    // The loader starts only after validation passes, so a failed check never
                    // leaves it spinning.
                    progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.progress_dialog_sign_up_loading_message),false);
                    requestSignUp(strCountryCode, strPhnNumber, strPIN, fcmToken);
                }
                break;
            case R.id.frg_signup_txv_terms_of_service:
                navToRulesOfPurchaseFragment();
                break;
            default:
        }
    }
}
