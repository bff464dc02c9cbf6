/*
 * Drives a one-time-code screen: it can request an SMS code on open, then starts a one-minute
 * countdown that greys out and disables the "not received" and "call me" links until it ends.
 * Typing exactly six digits lets confirm send the code to the server. A "matched" reply leads to a
 * premier-user request, and success shows a dialog that depends on whether the user has an email.
 * The shared AppConfig flag isComingFromHome picks the phone number, chooses back or skip, and
 * decides whether the nav bar is set up. The progress loader is started before each web request
 * and stopped in its callbacks.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.SignUp_WebHit_Get_sendMT;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.Signup_WEbhit_Post_validateCode;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.InterestFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSuccessDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSucessDialogNoEmail;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionFreeSuccessFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SignUp_WebHit_POST_addPremierUser;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.Subscribe_WebHit_Post_callOTP;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

/**
 * A simple {@link Fragment} subclass.
 */
public class OTPVerificationFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the "isOTPRequired" argument; when true, initialize requests an SMS code at once,
     * before the views are bound.
     */
    private boolean isOTPRequired;
    //View Variable
    private RelativeLayout rlParentLayout;
    /**
     * "Not received" link; while the countdown runs its click listener is removed and it is tinted
     * with the hint colour, so a resend can only be asked for after the timer ends.
     */
    private TextView txvNtReceived;
    /**
     * Link that asks the server to deliver the code by phone call; it is disabled and re-enabled
     * together with txvNtReceived.
     */
    private TextView txvCallMe;
    /**
     * Shows the remaining time as mm:ss while counting, and is hidden and reset to "00:00" when
     * the countdown ends.
     */
    private TextView txvCountDown;
    /**
     * Pin field whose watcher copies its text into strEnteredPIN only when exactly six characters
     * are present.
     */
    private EditText edtPin;
    /**
     * Shown only in the sign-up flow; it leads to interest selection without verifying the code.
     */
    TextView btnSkip;
    private Button btnConfirm;

    /**
     * App bar back control, visible only when the screen is opened from home.
     */
    private RelativeLayout rlBackBtn;

    //Utils
    private CountDownTimer mTimer;
    /**
     * One minute in milliseconds (60000), passed to every call of startCountDownTimer.
     */
    private static long TIME_COUNTDOWN = 1 * (60 * 1000);
    /**
     * Holds the code returned by the resend or call-OTP responses; confirmation sends
     * strEnteredPIN to the server, which decides whether it matches.
     */
    private String strPIN;
    /**
     * Phone number from the "premierUserPhone" argument; it is used in the sign-up flow and for
     * every call-OTP request. A bundle without that key leaves it null.
     */
    private String strPhone;
    /**
     * Empty unless the pin field holds exactly six characters, so the confirm handler only needs
     * to check its length.
     */
    private String strEnteredPIN;
    private boolean isBusinessUser;
    /**
     * One loader shared by all requests; each request starts it and its callbacks stop it.
     */
    private ProgressDilogue progressDilogue;

    //Views
    private TextView txvPhoneNumberSubText;


    /**
     * Set from the activity only in the home flow and null otherwise; every call on it is wrapped
     * in try/catch.
     */
    INavBarUpdateListener navBarListener;


    public OTPVerificationFragment() {
        // Required empty public constructor
    }


    /**
     * initialize runs before bindViews so arguments are read and the optional code request goes
     * out first; the timer starts last because it touches views that bindViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_sign_up_verification, null);
        //initialize data
        initialize();
        //bind views
        bindViews(view);
        // In the home flow the hosting activity is cast to INavBarUpdateListener; a failed cast or
        // missing activity is caught and only logged, and the screen still works.
        if (AppConfig.getInstance().isComingFromHome) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                // Sets the subscribe title, shows back, and hides edit, toolbar and bottom tabs;
                // onHiddenChanged repeats these five calls when the screen is shown again.
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // The countdown starts immediately, so both links stay disabled for the first minute; a
        // successful resend triggered by isOTPRequired restarts it.
        startCountDownTimer(TIME_COUNTDOWN);
        return view;

    }

    /**
     * Resets all per-screen state before reading arguments, so with no bundle the strings stay
     * empty and both flags stay false.
     */
    private void initialize() {
        strEnteredPIN = "";
        strPIN = "";
        strPhone = "";
        isBusinessUser = false;
        isOTPRequired = false;
        Bundle args = getArguments();
        if (args != null) {
            isOTPRequired = args.getBoolean("isOTPRequired");
            strPhone = args.getString("premierUserPhone");
        }
        progressDilogue = new ProgressDilogue();
        // The code is requested for the logged-in user's number from AppConfig, not for strPhone.
        if (isOTPRequired) {//If OTP is required to open this screen then call Request OTP
            requestResendMT(AppConfig.getInstance().mUser.getmPhoneNumber());
        }

    }


    private void bindViews(View view) {
        rlParentLayout = view.findViewById(R.id.frg_sign_up_verifictn_ll_mainParentLayout);
        rlBackBtn = view.findViewById(R.id.app_bar_rl_back);
        txvNtReceived = view.findViewById(R.id.frg_sign_up_verifictn_txv_nt_received);
        txvPhoneNumberSubText = view.findViewById(R.id.frg_qatar_eligible_txv_phn_num);
        txvCallMe = view.findViewById(R.id.frg_sgnup_verif_txv_call_me);
        txvCountDown = view.findViewById(R.id.frg_sign_up_verifictn_txv_countdown);
        edtPin = view.findViewById(R.id.frg_sign_up_verifictn_edt_pin);
        edtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field itself rather than charSequence; at six characters the pin is
                // stored and the keyboard closed, and any other length clears it, so deleting a
                // digit blocks confirmation again.
                if (edtPin.getText().toString().length() == 6) {
                    strEnteredPIN = edtPin.getText().toString();
                    AppConfig.getInstance().closeKeyboard(getActivity());
                } else {
                    strEnteredPIN = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Builds prefix + phone number + suffix from two string resources and the logged-in user's
        // number.
        SpannableString mResultString = new SpannableString(getResources().getString(R.string.frg_qatar_ooredoo_otp_subtext_1) +
                AppConfig.getInstance().mUser.getmPhoneNumber() +
                getResources().getString(R.string.frg_qatar_ooredoo_otp_subtext_2));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The bold span covers exactly the number: it starts at the prefix length and ends at
        // prefix length plus number length, so a 20-character prefix and an 8-digit number make
        // characters 20 to 28 bold.
        mResultString.setSpan(boldSpan, getResources().getString(R.string.frg_qatar_ooredoo_otp_subtext_1).length(), getResources().getString(R.string.frg_qatar_ooredoo_otp_subtext_1).length() + AppConfig.getInstance().mUser.getmPhoneNumber().length(), Spanned.SPAN_COMPOSING);
        txvPhoneNumberSubText.setText(mResultString);
        btnConfirm = view.findViewById(R.id.frg_sign_up_verifictn_btn_confirm);
        btnSkip = view.findViewById(R.id.frg_sign_up_verifictn_btn_skip);
        rlBackBtn.setOnClickListener(this);
        rlParentLayout.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        txvNtReceived.setOnClickListener(this);
        txvCallMe.setOnClickListener(this);
        // The home flow shows back and hides skip; the sign-up flow makes back invisible, which
        // still takes layout space, and offers skip.
        if (AppConfig.getInstance().isComingFromHome) {
            btnSkip.setVisibility(View.GONE);
            rlBackBtn.setVisibility(View.VISIBLE);
        } else {
            rlBackBtn.setVisibility(View.INVISIBLE);
            btnSkip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function to hide the OTP Count Down Timer.
     */
    private void hideCountDownTimer() {
        // Cancels the timer and restores the listeners and accent colour on both links; the
        // try/catch covers getResources, which throws once the fragment is no longer attached.
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            txvNtReceived.setOnClickListener(this);
            txvCallMe.setOnClickListener(this);
            txvNtReceived.setTextColor(getResources().getColor(R.color.thm_accent_cyan));
            txvCallMe.setTextColor(getResources().getColor(R.color.thm_accent_cyan));
            txvCallMe.setVisibility(View.VISIBLE);
            txvCountDown.setVisibility(View.INVISIBLE);
            txvCountDown.setText("00:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to navigate to Interest fragment
     *
     * @param bundle
     */
    private void navToInterestFragment(Bundle bundle) {
        // Adds InterestFragment into the intro container and hides this fragment instead of
        // replacing it, so popping the back stack shows this screen again with its state.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        InterestFragment fragment = new InterestFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.activity_intro_frm, fragment, "InterestFragment");
        fragmentTransaction.addToBackStack("InterestFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Function to navigate to the main activity and close the current one
     */
    private void navToMainActivity() {
        // Starts MainActivity with FLAG_ACTIVITY_NEW_TASK and then finishes the current activity,
        // so back does not return here.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Function to navigate to the free subscription success fragment
     */
    private void navToSubscriptionFreeSuccessFragment() {
        // Adds the free-subscription success screen into main_act_content_frame, hiding this
        // fragment and putting the step on the back stack.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.main_act_content_frame, new SubscriptionFreeSuccessFragment(), "SubscriptionSuccessFragment");
        fragmentTransaction.addToBackStack("SubscriptionSuccessFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * This is the on click listener function for this Listener object
     *
     * @param view - These are the views on which click is performed.
     */
    @Override
    public void onClick(View view) {
        //Getting the fragment manager
        FragmentManager fm = getFragmentManager();
        //Starting a Fragment transaction
        FragmentTransaction ft = fm.beginTransaction();
        //switch among the click view
        switch (view.getId()) {
            // Call-me always sends strPhone, the argument number, in both flows.
            case R.id.frg_sgnup_verif_txv_call_me:
                requestCallOTP(strPhone);
                break;
            // Delegates to the activity's back handling, which pops this fragment from the back
            // stack.
            case R.id.app_bar_rl_back: {
                getActivity().onBackPressed();
            }
            break;

            // Tapping the background only closes the keyboard.
            case R.id.frg_sign_up_verifictn_ll_mainParentLayout:
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;
            // Only a full six-digit pin is sent. The home flow validates against the logged-in
            // user's number, the sign-up flow against strPhone. The loader started here is stopped
            // in the validate callbacks.
            case R.id.frg_sign_up_verifictn_btn_confirm: {
                //Validate the entered code once it has all six digits
                if (strEnteredPIN.length() == 6) {
                    if (AppConfig.getInstance().isComingFromHome) {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestValidateCode(AppConfig.getInstance().mUser.getmPhoneNumber(), strEnteredPIN);
                    } else {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestValidateCode(strPhone, strEnteredPIN);
                    }

                } else {
                    // Shorter input shows a cancellable alert with no title and the default
                    // buttons.
                    showAlertDialog(null, getString(R.string.enter_valid_pin_message), null, null, false, true, null);
                }

            }
            break;
            // Stops the timer before navigating; this fragment is only hidden, so its timer would
            // otherwise keep ticking.
            case R.id.frg_sign_up_verifictn_btn_skip: {
                //Creating the instance of InterestFragment
                hideCountDownTimer();
                Bundle bundle = new Bundle();
                bundle.putString("interestState", "SignUp");
                navToInterestFragment(bundle);

            }
            break;
            // Resend goes to the same number used for validation in each flow; the link can only
            // be clicked after the countdown, because startCountDownTimer removes its listener.
            case R.id.frg_sign_up_verifictn_txv_nt_received: {
                Log.d("TRYAGAIN_CLICK", "true");
                if (AppConfig.getInstance().isComingFromHome) {
                    requestResendMT(AppConfig.getInstance().mUser.getmPhoneNumber());
                } else {
                    requestResendMT(strPhone);
                }


            }
            break;
            default:
                break;
        }

    }

    /**
     * This function is used for updating the nav bar when the fragment is shown again
     */
    @Override
    public void onHiddenChanged(boolean show) {
        // Android passes true when the fragment becomes hidden, so false here means it is shown
        // again, for example after a screen added over it is popped; the nav bar is then restored.
        // Outside the home flow navBarListener is null, and the resulting exception is caught.
        super.onHiddenChanged(show);
        // when fragment is visible
        if (show == false) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();

            }


        }

    }


    /**
     * This method Query the code to SignUp Webservice to check if the enter code is correct
     *
     * @param strMobileNumber of the user
     * @param strCode1        the entered code
     */

    private void requestValidateCode(String strMobileNumber, String strCode1) {
        // First link of a chain: validate the code, then add the premier user, then show a success
        // dialog. Each callback stops the loader, and the next request restarts it.
        new Signup_WEbhit_Post_validateCode().requestValidateCode(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                //Stoping the Progress Loader
                progressDilogue.stopiOSLoader();

                //Display the toast message containing exception on main thread
                CustomToast.showToastMessage(getContext(), mException.getMessage(), Toast.LENGTH_SHORT, 0);
            }

            @Override
            public void onWebResult(boolean mIsSuccess, String mMessage) {
                //Stoping the progress loader on Main thread
                progressDilogue.stopiOSLoader();
                if (mIsSuccess) {
                    // Success alone is not enough: the message in the static responseObject of the
                    // validate class must equal "matched". Any other message shows mMessage as a
                    // toast.
                    if (Signup_WEbhit_Post_validateCode.responseObject.getMessage().equals("matched")) {


                        // The same isComingFromHome branch picks which number is registered as the
                        // premier user.
                        if (AppConfig.getInstance().isComingFromHome) {
                            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                            requestAddPremierUser(AppConfig.getInstance().mUser.getmPhoneNumber());
                        } else {
                            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                            requestAddPremierUser(strPhone);
                        }
                    } else {
                        //Display the toast message containing exception on main thread

                        CustomToast.showToastMessage(getContext(), mMessage, Toast.LENGTH_SHORT, 0);

                    }

                } else {
                    //Display the toast message containing exception on main thread

                    CustomToast.showToastMessage(getContext(), mMessage, Toast.LENGTH_SHORT, 0);
                }

            }
        }, strMobileNumber, strCode1);
    }


    /**
     * This method Query the code to SignUp Webservice to reSend the OTP message
     *
     * @param strPhoneNumber is the phone number to which the code is sent.
     */
    private void requestResendMT(String strPhoneNumber) {
        // Starts the loader itself, unlike requestValidateCode, whose caller starts it.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getResources().getString(R.string.please_wait), false);
        new SignUp_WebHit_Get_sendMT().requestResendCode(getContext(), new IWebCallback() {


            @Override
            public void onWebException(Exception mException) {
                progressDilogue.stopiOSLoader();
                // stopping the progress bar on UI thread
                //get error
                String strErrorMessage = AppConfig.getInstance().getNetworkExceptionMessage(mException.getMessage());

                //show ui acc to error
                showAlertDialog(null, strErrorMessage, null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean mIsSuccess, String mMessage) {
                //Stoping the progress loader on Main thread
                progressDilogue.stopiOSLoader();
                if (mIsSuccess) {
                    // On success the code is read from the static response object and the
                    // countdown restarts, disabling resend and call for another minute.
                    SignUp_WebHit_Get_sendMT.ResponseModel responseModel = SignUp_WebHit_Get_sendMT.responseObject;
                    // Logged before the null check, so a success with no response object is still
                    // counted but leaves the timer alone.
                    logFireBaseEvent();
                    if (responseModel != null) {
                        strPIN = responseModel.getData();
                        //Starting the Timer for screen ON
                        startCountDownTimer(TIME_COUNTDOWN);
                        Log.d("OTP_MSG", "onWebResult: code received");

                    }

                } else {
                    //Display the toast message containing exception on main thread
                    CustomToast.showToastMessage(getContext(), mMessage, Toast.LENGTH_SHORT, 0);
                }

            }
        }, strPhoneNumber);
    }

    /**
     * This method logs analytics event for OTP generation
     */
    private void logFireBaseEvent() {
        // Records an "OTP_Generation" event carrying the user id from AppConfig and a fixed device
        // type of "Android".
        Bundle param = new Bundle();
        param.putString("user_id", AppConfig.getInstance().mUser.getmUserId());
        param.putString("device_type", "Android");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("OTP_Generation", param);
    }


    /**
     * I used a modified primaryCustomAlertDialog for showing apt message to the user on server response
     *
     * @param mTitle
     * @param mMessage
     */
    private void showAlertDialog(String mTitle, final String mMessage, final String mPositiveBtnText, final String mNegativeBtnText, final boolean mHasNegativeBtn, boolean cancellable, final CustomAlertConfirmationInterface confirmDialogInterface) {
        // Skipped when no activity is attached, since web callbacks may arrive after the fragment
        // has left its activity; null title and button texts go to CustomAlertDialog unchanged.
        if (getActivity() != null) {
            CustomAlertDialog primaryCustomAlertDialog = new CustomAlertDialog(getActivity(), mTitle, mMessage, mPositiveBtnText, mNegativeBtnText, mHasNegativeBtn, confirmDialogInterface);
            primaryCustomAlertDialog.show();
            // Cancelability is applied to the dialog instance after it is shown.
            primaryCustomAlertDialog.setCancelable(cancellable);
        }

    }


    /**
     * This method Query the code to SignUp Webservice to request user to add a premier user
     *
     * @param strPhoneNumber is the phone number of the premier user to add.
     */
    private void requestAddPremierUser(String strPhoneNumber) {


        // Starts no loader itself; the validate callback starts one just before calling this, and
        // both callbacks here stop it.
        new SignUp_WebHit_POST_addPremierUser().addPremierUser(getContext(), new IWebCallback() {


            @Override
            public void onWebException(Exception mException) {
                progressDilogue.stopiOSLoader();
                //Display the toast message containing exception on main thread
                CustomToast.showToastMessage(getContext(), mException.getMessage(), Toast.LENGTH_SHORT, 0);
            }

            @Override
            public void onWebResult(boolean mIsSuccess, String mMessage) {
                //Stoping the progress loader on Main thread
                progressDilogue.stopiOSLoader();
                if (mIsSuccess) {
                    // Success ends the chain with a dialog; no navigation method is called from
                    // here.
                    showSubscriptionSuccessDialog();
                } else {
                    //Display the toast message containing exception on main thread
                    CustomToast.showToastMessage(getContext(), mMessage, Toast.LENGTH_SHORT, 0);
                }

            }
        }, strPhoneNumber);
    }


    /**
     * This method shows success message on successfull premier user addition
     */
    private void showSubscriptionSuccessDialog() {
        if (getActivity() != null) {
            // A non-empty email selects QatarSubscriptionSuccessDialog, and a null or empty one
            // the NoEmail variant; both are made non-cancelable, so only the dialog's own controls
            // close them.
            if(AppConfig.getInstance().mUser.getmEmail()!=null&&AppConfig.getInstance().mUser.getmEmail().length()!=0) {
                QatarSubscriptionSuccessDialog qatarSubscriptionSuccessDialog = new QatarSubscriptionSuccessDialog(getActivity());
                qatarSubscriptionSuccessDialog.show();
                qatarSubscriptionSuccessDialog.setCancelable(false);
            }else{
                QatarSubscriptionSucessDialogNoEmail qatarSubscriptionSuccessDialog = new QatarSubscriptionSucessDialogNoEmail(getActivity());
                qatarSubscriptionSuccessDialog.show();
                qatarSubscriptionSuccessDialog.setCancelable(false);
            }
        }
    }

    /**
     * Function to start countdown timer for one minute.
     *
     * @param timeMinute time to start countdown timer
     */
    private void startCountDownTimer(long timeMinute) {
        // Disables and greys both links before counting; any running timer is cancelled so a
        // restart never leaves two timers writing the countdown text.
        txvNtReceived.setOnClickListener(null);
        txvCallMe.setOnClickListener(null);
        txvNtReceived.setTextColor(getResources().getColor(R.color.thm_txt_hint_dark));
        txvCallMe.setTextColor(getResources().getColor(R.color.thm_txt_hint_dark));
        txvCountDown.setVisibility(View.VISIBLE);

        if (mTimer != null) {
            mTimer.cancel();
        }
        // Ticks every 1000 ms from timeMinute down to zero.
        mTimer = new CountDownTimer(timeMinute, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                //setting remaining time to the count down text
                if (txvCountDown != null) {

                    // Formats mm:ss with a fixed "0" before the minutes and pads seconds below 10.
                    // For example, 60000 gives 1 and 0, shown as "01:00"; 45000 gives "00:45";
                    // 7000 gives seconds 7, shown as "00:07". The pattern fits only single-digit
                    // minutes, and TIME_COUNTDOWN gives at most 1.
                    if (millisUntilFinished % 60000 / 1000 < 10) {
                        txvCountDown.setText("0" + millisUntilFinished / 60000 + ":" + "0" + millisUntilFinished % 60000 / 1000);
                    } else {
                        txvCountDown.setText("0" + millisUntilFinished / 60000 + ":" + millisUntilFinished % 60000 / 1000);
                    }

                }
            }

            // At the end, the "not received" link is made visible and hideCountDownTimer restores
            // both links' listeners and colours.
            @Override
            public void onFinish() {
                //when the countdown ends, hide the timer and enable resending the code.
                txvNtReceived.setVisibility(View.VISIBLE);
                hideCountDownTimer();
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cancels and clears the timer when the view is destroyed, so no later tick updates views
        // of a discarded layout.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Asks the server to deliver the code by phone call to the given number; both callbacks go
     * through showCallOTPResults, which stops the loader this method starts.
     */
    public void requestCallOTP(String strPhoneNumber) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Subscribe_WebHit_Post_callOTP().requestCallOTP(getActivity(), new IWebCallback() {

            @Override
            public void onWebException(Exception mException) {
                // Passes the exception's toString(), which includes its class name, whereas the
                // resend path passes getMessage().
                final String strErrorMessage = AppConfig.getInstance().getNetworkExceptionMessage(mException.toString());
                showCallOTPResults(false, strErrorMessage);
            }

            @Override
            public void onWebResult(final boolean mIsSuccess, final String mMessage) {
                showCallOTPResults(mIsSuccess, mMessage);
            }
        }, strPhoneNumber);
    }

    /**
     * this method is responsible for showing call otp results
     *
     * @param mIsSuccess
     * @param mMessage
     */
    public void showCallOTPResults(boolean mIsSuccess, String mMessage) {
        // On success with a response object and data, the OTP is kept as text (+ "" converts it),
        // a cancellable notice with empty button handlers is shown, and the countdown restarts. A
        // missing response or data does nothing beyond stopping the loader. Failure shows mMessage
        // as a toast.
        progressDilogue.stopiOSLoader();
        if (mIsSuccess) {
            if (Subscribe_WebHit_Post_callOTP.responseObject != null) {
                if (Subscribe_WebHit_Post_callOTP.responseObject.getData() != null) {
                    strPIN = Subscribe_WebHit_Post_callOTP.responseObject.getData().getOtp() + "";
                    Log.d("validateMsisdn", "onWebResult: code received");
                    showAlertDialog(null, getString(R.string.subs_conf_opt_resend), null, null, false, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {

                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });
                    startCountDownTimer(TIME_COUNTDOWN);

                }
            }

        } else {
            CustomToast.showToastMessage(getContext(), mMessage, Toast.LENGTH_SHORT, 0);
        }

    }

}
