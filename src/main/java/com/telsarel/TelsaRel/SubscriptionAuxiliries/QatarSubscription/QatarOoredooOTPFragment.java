/*
 * Runs the OTP step of an Ooredoo subscription. The user types the code sent to
 * AppConfig.tempQatarOoredooNum, and Confirm posts it for verification. A 60-second countdown
 * keeps the Try Again and Call Me links disabled until it ends. onCreateView sets up the host's
 * nav bar, then init reads the package arguments, bindViews wires the views, and the timer starts;
 * this order matters because bindViews shows fields set by init, and the timer touches views set
 * by bindViews. Each request starts the shared progressDialog loader and its callback stops it,
 * then shows a server message in txvError, restarts the countdown or opens a success dialog.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.Subscribe_WebHit_Post_callOTP;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionQatarConfirm_WebHit_Post_verifyOtp;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionQatar_WebHit_Post_generateOtp;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class QatarOoredooOTPFragment extends Fragment implements View.OnClickListener {

    /**
     * One loader shared by all requests; onClick or requestCallOTP starts it, and each web
     * callback stops it.
     */
    ProgressDilogue progressDialog;
    private TextView txvPackageName, txvPackageSubtext, txvError, txvConfirmationSubText;
    private RelativeLayout rlBackBtn;
    private Button btnConfirm;
    private String strPkgName, strPkgSubtxt, strOfferId;
    INavBarUpdateListener navBarListener;
    private EditText edtPin;
    private TextView txvCountDown, txvTryAgain, txvCallMe;
    /**
     * Length of every countdown in milliseconds (60 seconds); startCountDownTimer ticks every 1000
     * ms.
     */
    private static long TIME_COUNTDOWN = 60000;
    /**
     * The running timer is kept so that a new start or onDestroyView can cancel it, and two timers
     * never update txvCountDown at once.
     */
    private CountDownTimer mTimer;
    private String currencyUnit;

    public QatarOoredooOTPFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_qatar_ooredoo_otp, container, false);
        try {
            // The cast fails if the host activity does not implement INavBarUpdateListener; the
            // catch only logs it, and the view is still built without nav bar changes.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_subscribe));
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // init must run before bindViews, which displays strPkgName and strPkgSubtxt, and
        // bindViews before the timer, which dereferences the link and countdown views.
        init();
        bindViews(v);
        startCountDownTimer(TIME_COUNTDOWN);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick and onFinish from touching views of a destroyed layout.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-applies the same nav bar state as onCreateView each time the fragment becomes visible
        // again, since onCreateView does not run when a hidden fragment is shown.
        if (!hidden) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(getContext().getString(R.string.frg_subscribe));
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Ends the waiting period: cancels the timer, re-enables Try Again and Call Me by setting
     * their listeners and accent colour, and hides the countdown reset to 00:00. Runs from
     * onFinish and also just before a verify request.
     */
    private void hideCountDownTimer() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            txvTryAgain.setOnClickListener(this);
            txvCallMe.setOnClickListener(this);
            txvTryAgain.setTextColor(getResources().getColor(R.color.thm_accent_cyan));
            txvCallMe.setTextColor(getResources().getColor(R.color.thm_accent_cyan));
            txvCallMe.setVisibility(View.VISIBLE);

            txvCountDown.setVisibility(View.INVISIBLE);
            txvCountDown.setText("00:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables both links by removing their listeners and greying them, then starts a fresh timer
     * after cancelling any earlier one. Needs bindViews to have run, as the link and countdown
     * views are used without null checks.
     */
    private void startCountDownTimer(long millisecondsToExpire) {
        txvTryAgain.setOnClickListener(null);
        txvCallMe.setOnClickListener(null);
        txvTryAgain.setTextColor(getResources().getColor(R.color.thm_txt_hint_dark));
        txvCallMe.setTextColor(getResources().getColor(R.color.thm_txt_hint_dark));
        txvCallMe.setVisibility(View.VISIBLE);
        txvCountDown.setVisibility(View.VISIBLE);
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new CountDownTimer(millisecondsToExpire, 1000) {
            public void onTick(long millisUntilFinished) {
                if (txvCountDown != null) {
                    // Splits the remaining time into minutes and seconds; for 59500 ms, minutes is
                    // 0 and seconds is 59500 / 1000 = 59, shown as 00:59.
                    long minutes = millisUntilFinished / 60000;
                    long seconds = (millisUntilFinished % 60000) / 1000;

                    // Seconds below 10 are padded, so 9000 ms shows 00:09; minutes always get one
                    // leading 0, which fits values under 10.
                    if (seconds < 10) {
                        txvCountDown.setText("0" + minutes + ":" + "0" + seconds);
                    } else {
                        txvCountDown.setText("0" + minutes + ":" + seconds);
                    }
                }
            }

            // When the full period runs out, the links become clickable again.
            public void onFinish() {
                hideCountDownTimer();

            }
        }.start();
    }

    /**
     * Picks currencyUnit from the user's app id: 4 and 5 get their own strings, and any other id
     * gets the riyal string. Then reads the offer id, package name and subtext from the arguments,
     * using empty strings when no bundle was given. Reads AppConfig.mUser, so a user must already
     * be set.
     */
    public void init() {
        progressDialog = new ProgressDilogue();
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
            currencyUnit = getResources().getString(R.string.txv_kuwait_denar);
        } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
            currencyUnit = getResources().getString(R.string.txv_oman_denar);
        } else {
            currencyUnit = getResources().getString(R.string.txv_qatar_riyal);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            strOfferId = bundle.getString("offerId");
            strPkgName = bundle.getString("packageName");
            strPkgSubtxt = bundle.getString("packageSubText");
        } else {
            strOfferId = "";
            strPkgName = "";
            strPkgSubtxt = "";
        }
    }

    /**
     * Finds the views, shows the package texts from init and makes this fragment the click
     * listener for Confirm, back, Try Again and Call Me; startCountDownTimer removes the two link
     * listeners right after.
     */
    public void bindViews(View v) {
        txvPackageName = v.findViewById(R.id.frg_creditcard_txv_package_name);
        txvPackageSubtext = v.findViewById(R.id.frg_creditcard_txv_subtxt);
        txvPackageName.setText(strPkgName);
        txvPackageSubtext.setText(strPkgSubtxt);
        txvError = v.findViewById(R.id.frg__qatar_ooredoo_otp_txv_error);
        txvConfirmationSubText = (TextView) v.findViewById(R.id.frg__qatar_ooredoo_otp_txv_cnfrmation_code_subtxt);
        btnConfirm = v.findViewById(R.id.frg_sub_cnfrm_btn_cnfrm);
        btnConfirm.setOnClickListener(this);
        rlBackBtn = v.findViewById(R.id.app_bar_rl_back);
        rlBackBtn.setOnClickListener(this);
        txvTryAgain = (TextView) v.findViewById(R.id.frg_sub_cnfrm_txv_try_again);
        txvCallMe = (TextView) v.findViewById(R.id.frg_sub_cnfrm_txv_call_me);
        txvCountDown = (TextView) v.findViewById(R.id.frg_sub_cnfrm_txv_timer);
        txvTryAgain.setOnClickListener(this);
        txvCallMe.setOnClickListener(this);

        edtPin = (EditText) v.findViewById(R.id.frg__qatar_ooredoo_otp_edt_otp);
        edtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a shown error and brings back the subtext. The keyboard closes
                // once AppHelper.textLength(edtPin) returns 4, the same 4 used as the minimum in
                // validatingRequired.
                txvError.setVisibility(View.GONE);
                txvConfirmationSubText.setVisibility(View.VISIBLE);
                if (AppHelper.textLength(edtPin) == 4) {
                    AppConfig.getInstance().closeKeyboard(getActivity());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_sub_cnfrm_txv_try_again:
                progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                // Try Again asks for a new code for the stored number with an empty pin; the
                // loader starts here, whereas requestCallOTP starts its own.
                requestGenetrateOTP(AppConfig.getInstance().tempQatarOoredooNum, "");
                break;
            case R.id.frg_sub_cnfrm_txv_call_me:
                requestCallOTP(AppConfig.getInstance().tempQatarOoredooNum);
                break;
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
            case R.id.frg_sub_cnfrm_btn_cnfrm://verify OTP
                // Confirm proceeds only when validatingRequired accepts the pin; the countdown is
                // then ended, so the links stay usable whatever the verify result.
                String strPin = edtPin.getText().toString();
                boolean isProceed = validatingRequired(strPin);
                if (isProceed) {
                    progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    hideCountDownTimer();
                    requestVerifyOTP(AppConfig.getInstance().tempQatarOoredooNum, strPin);
                }
                break;
        }
    }

    /**
     * An empty pin or one shorter than 4 characters gets the same message, shown in place of the
     * subtext; for "12", length 2 < 4 gives false. Longer pins and any characters pass; true is
     * returned only when pinErr stayed empty.
     */
    private boolean validatingRequired(String pin) {
        String pinErr = "";
        if (pin.equalsIgnoreCase("")) {
            pinErr = getResources().getString(R.string.enter_valid_pin_message);
            txvError.setVisibility(View.VISIBLE);
            txvConfirmationSubText.setVisibility(View.GONE);
            txvError.setText(pinErr);
        } else if (pin.length() < 4) {
            pinErr = getResources().getString(R.string.enter_valid_pin_message);
            txvError.setVisibility(View.VISIBLE);
            txvConfirmationSubText.setVisibility(View.GONE);
            txvError.setText(pinErr);
        }

        if (pinErr.equalsIgnoreCase("")) return true;
        else return false;
    }

    /**
     * Asks the server for a new code. On success the timer restarts only if the view still exists,
     * so a late callback after the view is gone leaves it alone. On failure resultObject is shown
     * as the error text.
     */
    private void requestGenetrateOTP(String strNumber, String pin) {
        txvError.setVisibility(View.GONE);
        txvConfirmationSubText.setVisibility(View.VISIBLE);
        SubscriptionQatar_WebHit_Post_generateOtp webHit = new SubscriptionQatar_WebHit_Post_generateOtp();
        webHit.requestGenerateOTP(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception exp) {
                progressDialog.stopiOSLoader();
                txvError.setVisibility(View.VISIBLE);
                txvConfirmationSubText.setVisibility(View.GONE);
                txvError.setText(AppConfig.getInstance().getNetworkExceptionMessage(exp.getMessage()));
            }

            @Override
            public void onWebResult(boolean isSuccess, String resultObject) {
                progressDialog.stopiOSLoader();

                if (isSuccess) {
                    if (getView() != null) {
                        startCountDownTimer(TIME_COUNTDOWN);
                    }
                } else {
                    txvError.setVisibility(View.VISIBLE);
                    txvConfirmationSubText.setVisibility(View.GONE);
                    txvError.setText(resultObject);
                }

            }
        }, strNumber, pin);
    }

    /**
     * Posts the number and typed code for verification. Success opens the success dialog. A
     * failure result of "409" only sets the shared isCommingFromOoredooPaymentFailure flag in
     * AppConfig and shows no error; any other result is shown in txvError.
     */
    private void requestVerifyOTP(String strNumber, String password) {
        txvError.setVisibility(View.GONE);
        txvConfirmationSubText.setVisibility(View.VISIBLE);
        SubscriptionQatarConfirm_WebHit_Post_verifyOtp webHit = new SubscriptionQatarConfirm_WebHit_Post_verifyOtp();
        webHit.requestGenerateOTP(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception exp) {
                progressDialog.stopiOSLoader();
                txvError.setText(AppConfig.getInstance().getNetworkExceptionMessage(exp.getMessage()));
                txvError.setVisibility(View.VISIBLE);
                txvConfirmationSubText.setVisibility(View.GONE);
            }

            @Override
            public void onWebResult(boolean isSuccess, String resultObject) {
                progressDialog.stopiOSLoader();

                if (isSuccess) {
                    showSubscriptionSuccessDialog();
                } else {
                    if (resultObject.equalsIgnoreCase("409")) {
                        AppConfig.getInstance().isCommingFromOoredooPaymentFailure = true;
                    } else {
                        txvError.setText(resultObject);
                        txvError.setVisibility(View.VISIBLE);
                        txvConfirmationSubText.setVisibility(View.GONE);
                    }
                }
            }
        }, strNumber, password);
    }

    /**
     * Wraps CustomAlertDialog and skips it when the fragment has no activity; setCancelable is
     * applied after show.
     */
    private void showAlertDialog(String title, String message, String postive, String negative, boolean confirmationDailog, boolean isCancellable, CustomAlertConfirmationInterface callBack) {
        if (getActivity() != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), title, message, postive, negative, confirmationDailog, callBack);
            customAlertDialog.show();
            customAlertDialog.setCancelable(isCancellable);
        }
    }

    /**
     * Requests a call carrying the code to the given number. Both callbacks go through
     * showCallOTPResults, and an exception becomes a message built from exp.toString().
     */
    public void requestCallOTP(String strNumber) {
        txvError.setVisibility(View.GONE);
        txvConfirmationSubText.setVisibility(View.VISIBLE);
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        Subscribe_WebHit_Post_callOTP webHit = new Subscribe_WebHit_Post_callOTP();
        webHit.requestCallOTP(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception exp) {
                String strError = AppConfig.getInstance().getNetworkExceptionMessage(exp.toString());
                showCallOTPResults(false, strError);
            }

            @Override
            public void onWebResult(boolean isSuccess, String resultObject) {
                showCallOTPResults(isSuccess, resultObject);
            }
        }, strNumber);
    }

    /**
     * On success, the confirmation alert and a fresh countdown appear only when the static
     * responseObject of Subscribe_WebHit_Post_callOTP and its data are non-null; otherwise only
     * the loader stops. On failure, passedResponse is shown as the error.
     */
    public void showCallOTPResults(boolean isSuccess, String passedResponse) {
        progressDialog.stopiOSLoader();

        if (isSuccess) {
            if (Subscribe_WebHit_Post_callOTP.responseObject != null
                    && Subscribe_WebHit_Post_callOTP.responseObject.getData() != null) {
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
        } else {
            txvError.setVisibility(View.VISIBLE);
            txvConfirmationSubText.setVisibility(View.GONE);
            txvError.setText(passedResponse);
        }
    }

    /**
     * Shows one of two non-cancellable success dialogs: the plain one when the user's email is
     * non-empty, the no-email one when it is null or empty. Nothing is shown without an activity.
     */
    private void showSubscriptionSuccessDialog() {
        if (getActivity() != null) {
            if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() != 0) {
                QatarSubscriptionSuccessDialog qatarSubscriptionSuccessDialog = new QatarSubscriptionSuccessDialog(getActivity());
                qatarSubscriptionSuccessDialog.show();
                qatarSubscriptionSuccessDialog.setCancelable(false);
            } else {
                QatarSubscriptionSucessDialogNoEmail qatarSubscriptionSuccessDialog = new QatarSubscriptionSucessDialogNoEmail(getActivity());
                qatarSubscriptionSuccessDialog.show();
                qatarSubscriptionSuccessDialog.setCancelable(false);
            }
        }
    }
}
