/*
 * Runs the OTP confirmation step of a subscription: reads the phone, package name, price and
 * duration from the fragment arguments, shows the price, and starts a 60-second countdown that
 * keeps "try again" disabled. The PIN view stores a four-character PIN in enteredPin, and the
 * confirm button checks it before calling the verify web service. On success it opens the success
 * screen with the package details. "Try again" calls the generate-OTP service and restarts the
 * countdown when that succeeds. onClick starts the progress loader before each request, and every
 * callback of both requests stops it.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionOmanConfirm_Webhit_POST_VerifyOTP;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionOman_Webhit_POST_GenerateOTP;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntry;

public class SubscriptionConfirmOmanFragment extends Fragment implements View.OnClickListener {

    private Button btnConfirm;

    private ProgressDilogue progressDilogue;

    private LinearLayout llPinEntryFour;
    private LinearLayout llPinEntrySix;
    private LinearLayout llParentLayout;

    private TextView txvTryAgain;
    private TextView txvCountDown;
    private TextView txvSkip;
    private TextView txvPackageName;
    private TextView txvPackagePrice;
    private TextView txvCallMe;

    private String subscriberPhone;
    private String strPackageName;
    private String strPrice;
    private String strDuration;
    private String packageId;

    private RelativeLayout rlBack;

    /**
     * Countdown length in milliseconds (60 seconds), used when the view is created and again after
     * a successful OTP regeneration.
     */
    private static long TIME_COUNTDOWN = 60000;
    /**
     * Only one timer is kept: startCountDownTimer cancels any previous one before replacing it, so
     * two timers never write to the same label.
     */
    private CountDownTimer mTimer;

    /**
     * Holds the PIN only when exactly four characters were entered and is "" otherwise, so a
     * partial entry fails validatingRequired.
     */
    String enteredPin;

    private PinEntry mPinEntry;

    INavBarUpdateListener navBarListener;

    /**
     * Undoes what startCountDownTimer set: it restores the try-again listener and colour, then
     * hides and resets the label. The try block keeps getResources, which throws when the fragment
     * is detached, from crashing a timer that finishes late.
     */
    private void hideCountDownTimer() {
        try {

            if (mTimer != null) {
                mTimer.cancel();
            }
            txvTryAgain.setOnClickListener(this);
            txvTryAgain.setTextColor(getResources().getColor(R.color.black));
            txvCountDown.setVisibility(View.INVISIBLE);
            txvCountDown.setText("00:00");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fields start as "" and are then overwritten from the arguments. Bundle.getString returns
     * null for a missing key, so these can end up null. packageId is never read from the bundle
     * and stays "".
     */
    private void initialize() {
        strPrice = "";
        strPackageName = "";
        packageId = "";
        subscriberPhone = "";
        enteredPin = "";

        progressDilogue = new ProgressDilogue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            subscriberPhone = bundle.getString("omanUserPhone");
            strPackageName = bundle.getString("subscriptionPackageName");
            strPrice = bundle.getString("subscriptionPackagePrice");
            strDuration = bundle.getString("subscrptnDuration");
        }
    }

    /**
     * Adds the success fragment on top and hides this one instead of replacing it, so popping the
     * back stack shows this screen again. onHiddenChanged then restores the nav bar.
     */
    private void navToSubscriptionSuccessFragment(Bundle bundle) {
        FragmentTransaction mTransaction = getFragmentManager().beginTransaction();
        Fragment mFragment = new SubscriptionSuccessFragment();
        mFragment.setArguments(bundle);
        mTransaction.add(R.id.main_act_content_frame, mFragment, "SubscriptionSuccessFragment");
        mTransaction.addToBackStack("SubscriptionSuccessFragment");
        mTransaction.hide(SubscriptionConfirmOmanFragment.this);
        mTransaction.commit();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_confirmation_oman, container, false);

        try {
            // If the activity does not implement INavBarUpdateListener, the cast throws and is
            // caught, and navBarListener stays null. The calls in onHiddenChanged then throw
            // inside their own try.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();

        }
        initialize();

        llParentLayout = (LinearLayout) view.findViewById(R.id.frg_sub_cnfrm_oman_ll_parentlayout);
        llPinEntryFour = (LinearLayout) view.findViewById(R.id.frg_sub_cnfrm_ll_pin_entry_code_four);
        llPinEntrySix = (LinearLayout) view.findViewById(R.id.frg_sub_cnfrm_ll_pin_entry_code_six);
        txvTryAgain = (TextView) view.findViewById(R.id.frg_sub_cnfrm_oman_txv_try_again);
        txvCountDown = (TextView) view.findViewById(R.id.frg_subs_cnfrm_txv_countdown_timr);
        txvPackageName = (TextView) view.findViewById(R.id.frg_sub_cnfrm_txv_packages);
        txvPackagePrice = (TextView) view.findViewById(R.id.frg_sub_cnfrm_txv_packages_price);
        mPinEntry = (PinEntry) view.findViewById(R.id.frg_sub_cnfrm_oman_pin_entry_code);
        btnConfirm = (Button) view.findViewById(R.id.frg_sub_cnfrm_oman_btn_cnfrm);
        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        rlBack.setOnClickListener(this);
        txvTryAgain.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        llParentLayout.setOnClickListener(this);

        mPinEntry.setOnPinEnteredListener(new PinEntry.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {


                // Only a four-character entry is accepted, and the keyboard closes once it is
                // complete. Any other length clears the stored PIN.
                if (str.length() == 4) {
                    enteredPin = str;
                    AppConfig.getInstance().closeKeyboard(getActivity());

                } else {
                    enteredPin = "";
                }

            }
        });

        Log.d("PHONECHECKER213", "subscriberPhone: " + subscriberPhone);
        Log.d("PHONECHECKER213", "chargeAmount: " + packageId);

        txvPackageName.setText(strPackageName);
        String strAppCurrencyname = "";
        // The app id picks the currency label resource: "4" gives txv_kuwait_denar, "5" gives
        // txv_oman_denar, and any other id gives txv_qatar_riyal.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {

            strAppCurrencyname = getResources().getString(R.string.txv_kuwait_denar);

        } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {

            strAppCurrencyname = getResources().getString(R.string.txv_oman_denar);

        } else {
            strAppCurrencyname = getResources().getString(R.string.txv_qatar_riyal);

        }

        // Builds the text from the charge prefix, the currency label, a space and the price
        // string, joined in that order.
        txvPackagePrice.setText(getResources().getString(R.string.subscription_confirm_you_will_be_charged) + strAppCurrencyname + " " + strPrice);

        // The countdown starts each time the view is created, so try again is unavailable for the
        // first minute.
        startCountDownTimer(TIME_COUNTDOWN);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when this fragment becomes visible again, for example after the success fragment is
        // popped. It reapplies the same nav bar state that onCreateView set.
        if (!hidden) {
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
     * The loader was started by onClick. Both callbacks stop it before doing anything else.
     */
    private void requestReGenerateOTP(String userPhone) {

        new SubscriptionOman_Webhit_POST_GenerateOTP().generateOTP(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMsg) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    startCountDownTimer(TIME_COUNTDOWN);
                }
                // The server message is shown whether or not the request succeeded. Only a success
                // restarts the countdown.
                showAlertDialog(null, strMsg, null, null, false, true, null);

            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);

            }

        }, userPhone);

    }

    /**
     * On success it forwards the package details to the success screen. A failure or a network
     * exception shows a dialog and keeps the user on this screen.
     */
    private void requestVerifyOTP(String userPhone, String enteredPIN) {
        new SubscriptionOmanConfirm_Webhit_POST_VerifyOTP().verifyOTP(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMsg) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // Uses the same keys this fragment reads in initialize, so the success screen
                    // receives the values unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putString("subscriptionPackageName", strPackageName);
                    bundle.putString("subscriptionPackagePrice", strPrice);
                    bundle.putString("subscrptnDuration", strDuration);
                    navToSubscriptionSuccessFragment(bundle);
                } else {
                    showAlertDialog(null, strMsg, null, null, false, true, null);
                }

            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);

            }

        }, userPhone, enteredPIN);
    }

    private void showAlertDialog(String strTitle,
                                 String strMsg,
                                 String strPositiveBtndText,
                                 String strNegativeBtndText,
                                 boolean isEditText,
                                 boolean isCancelable,
                                 CustomAlertConfirmationInterface listner) {
        // A callback can arrive after the fragment is detached. With no activity, the dialog is
        // skipped.
        if (getActivity() != null) {
            CustomAlertDialog cdd = new CustomAlertDialog(getActivity(), strTitle, strMsg, strPositiveBtndText, strNegativeBtndText, isEditText, listner);
            cdd.show();
            // setCancelable is called after show, and the dialog is created with no title and no
            // button texts by every caller here.
            cdd.setCancelable(isCancelable);
        }
    }

    /**
     * Disables try again by removing its listener and greying the text. hideCountDownTimer
     * reverses this in onFinish.
     */
    private void startCountDownTimer(long millsec) {
        txvTryAgain.setOnClickListener(null);
        txvTryAgain.setTextColor(getResources().getColor(R.color.gray_profile));
        txvCountDown.setVisibility(View.VISIBLE);

        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimer = new CountDownTimer(millsec, 1000) {
            @Override
            public void onTick(long l) {

                if (txvCountDown != null) {
                    // Splits the remaining time into minutes and seconds. For l = 59500: seconds =
                    // 59500 % 60000 / 1000 = 59 and minutes = 0, giving "00:59". For l = 5300:
                    // seconds = 5, which takes the padded branch and gives "00:05". The fixed "0"
                    // before the minutes assumes fewer than ten minutes.
                    long seconds = l % 60000 / 1000;
                    if (seconds < 10) {
                        String strCountdownTime = "0" + l / 60000 + ":" + "0" + seconds;
                        txvCountDown.setText(strCountdownTime);
                    } else {
                        String strCountdownTime = "0" + l / 60000 + ":" + seconds;
                        txvCountDown.setText(strCountdownTime);
                    }

                }

            }

            @Override
            public void onFinish() {
                hideCountDownTimer();
            }
        }.start();
    }

    //Validating parameters
    private boolean validatingRequired() {
        // A non-empty strMsg marks a failed check. Both failing branches show the same message
        // before returning false.
        String strMsg = "";
        if (enteredPin.equalsIgnoreCase("")) {

            strMsg = getResources().getString(R.string.enter_valid_pin_message);
            showAlertDialog(null, strMsg, null, null, false, true, null);


        } else if (enteredPin.length() < 4) {
            strMsg = getResources().getString(R.string.enter_valid_pin_message);
            showAlertDialog(null, strMsg, null, null, false, true, null);
        }
        // Reaching here with an empty message means enteredPin is non-empty and at least four
        // characters long.
        if (!strMsg.equalsIgnoreCase("")) {

            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // A single listener serves the back button, try again, confirm and the parent layout,
        // dispatched by view id.
        switch (view.getId()) {
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
            case R.id.frg_sub_cnfrm_oman_txv_try_again:
                // The loader is not cancelable, and only the request callbacks dismiss it.
                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                requestReGenerateOTP(subscriberPhone);
                break;
            case R.id.frg_sub_cnfrm_oman_btn_cnfrm:
                // The verify request is sent only after the PIN passes validation. Otherwise an
                // alert has already been shown.
                if (validatingRequired()) {
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    requestVerifyOTP(subscriberPhone, enteredPin);
                }
                break;

            case R.id.frg_sub_cnfrm_oman_ll_parentlayout:
                // Tapping outside the inputs closes the soft keyboard.
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;
        }

    }


}
