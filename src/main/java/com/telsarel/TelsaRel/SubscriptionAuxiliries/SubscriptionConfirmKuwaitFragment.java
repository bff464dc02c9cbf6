/*
 * Drives the OTP confirmation step of a subscription. It shows the package name and price and
 * accepts a four-character PIN, then runs a chain of web calls. Confirm verifies the PIN against
 * the stored transactionId. On success, the returned sequence number is sent with the phone and
 * packageId to the charge call, and a successful charge opens the success screen over this one.
 * Try again requests a new OTP, which replaces transactionId and restarts a 60-second countdown
 * that keeps try again disabled. One progress loader is started before each request chain and
 * stopped on each callback path that ends it.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwaitConfirm_Webhit_POST_VerifyOTP;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwaitConfirm_Webhit_POST_subscription_charges;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwait_Webhit_POST_GenerateOTP;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntry;

public class SubscriptionConfirmKuwaitFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llParentLayout, llPinEntrySix, llPinEntryFour;
    private RelativeLayout rlBack;
    private TextView txvSkip, txvCallMe, txvTryAgain, txvCountDown, txvPackageName;
    private TextView txvPackagePrice;
    private PinEntry mPinEntry;
    private Button btnConfirm;
    private ProgressDilogue progressDilogue;
    INavBarUpdateListener navBarListener;
    private CountDownTimer mTimer;
    /**
     * transactionId starts from the fragment arguments and is overwritten whenever a regenerated
     * OTP succeeds, so Confirm always verifies against the latest one.
     */
    private String subscriberPhone, packageId, transactionId, strPrice, strPackageName,strDuration;
    /**
     * Holds either "" or exactly four characters, because the PIN listener clears it for any other
     * length.
     */
    String enteredPin;
    /**
     * Countdown length in milliseconds (60000 = 60 seconds), used both when the view is created
     * and after each successful regeneration.
     */
    private static long TIME_COUNTDOWN=60000;

    public SubscriptionConfirmKuwaitFragment() {

    }

    /**
     * Ends the countdown and turns try again back on by restoring its click listener and black
     * colour. It is called from the timer's own onFinish and after a successful charge.
     */
    private void hideCountDownTimer()
    {
        // getResources throws when the fragment is no longer attached, which can happen if the
        // timer finishes after the user has left, so failures are only printed.
        try
        {
            if(mTimer!=null)
                mTimer.cancel();

            txvTryAgain.setOnClickListener(this);
            txvTryAgain.setTextColor(getResources().getColor(R.color.black));
            txvCountDown.setVisibility(View.INVISIBLE);
            txvCountDown.setText("00:00");
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets the request fields to "" before reading arguments. Bundle.getString returns null for
     * a missing key, so any field whose key is absent ends up null, not "".
     */
    private void initialize() {
        subscriberPhone =packageId=transactionId=enteredPin="";
        progressDilogue=new ProgressDilogue();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            subscriberPhone = bundle.getString("kuwaitUserPhone");
            transactionId = bundle.getString("transactionId");
            packageId = bundle.getString("packageId");
            strPackageName=bundle.getString("subscriptionPackageName");
            strPrice=bundle.getString("subscriptionPackagePrice");
            strDuration=bundle.getString("subscrptnDuration");

        }

    }

    /**
     * Adds the success fragment and hides this one rather than replacing it. Because the
     * transaction is on the back stack, pressing back shows this fragment again, and
     * onHiddenChanged(false) then restores the nav bar.
     */
    private void navToSubscriptionSuccessFragment(Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new SubscriptionSuccessFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.main_act_content_frame, fragment, "SubscriptionSuccessFragment");
        fragmentTransaction.addToBackStack("SubscriptionSuccessFragment");
        fragmentTransaction.hide(SubscriptionConfirmKuwaitFragment.this);
        fragmentTransaction.commit();

    }

    /**
     * Asks for a fresh OTP for the given phone, passing the current transactionId. If the call
     * succeeds but carries no data, only the loader stops: the countdown stays hidden and try
     * again remains usable.
     */
    private void requestReGenerateOTP(final String inputPhone)
    {
        new SubscriptionKuwait_Webhit_POST_GenerateOTP().generateOTP(getContext(), new IWebCallback()
        {
            @Override
            public void onWebResult(boolean status, String message)
            {
                progressDilogue.stopiOSLoader();
                if(status)
                {
                    if(SubscriptionKuwait_Webhit_POST_GenerateOTP.responseObject!=null&&SubscriptionKuwait_Webhit_POST_GenerateOTP.responseObject.getData()!=null)
                    {

                            // Replacing transactionId before restarting the timer means the next
                            // Confirm verifies the new OTP rather than the old one.
                            transactionId=SubscriptionKuwait_Webhit_POST_GenerateOTP.responseObject.getData().getTransactionId();
                            startCountDownTimer(TIME_COUNTDOWN);
                    }
                }
                else
                    showAlertDialog(null,message, null,null,false,true,null);
            }

            @Override
            public void onWebException(Exception ex)
            {
                progressDilogue.stopiOSLoader();
                String exceptionMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null,exceptionMessage, null,null,false,true,null);
            }

        },inputPhone,transactionId, true);
    }

    /**
     * Charges the subscription using the token from OTP verification. On success it stops the
     * countdown and forwards the package name, price and duration to the success screen; on
     * failure it shows the response text.
     */
    private void requestSubscriptionCharge(final String token, final String phone, final String chargeAmount) {
        new SubscriptionKuwaitConfirm_Webhit_POST_subscription_charges().subscriptionCharge(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String res) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    hideCountDownTimer();
                    Bundle bundle=new Bundle();
                    bundle.putString("subscriptionPackageName",strPackageName);
                    bundle.putString("subscriptionPackagePrice",strPrice);
                    bundle.putString("subscrptnDuration",strDuration);



                    navToSubscriptionSuccessFragment(bundle );

                } else{
                    showAlertDialog(null,res, null,null,false,true,null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String exceptionMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null,exceptionMessage, null,null,false,true,null);

            }

        }, token, phone, chargeAmount);
    }


    /**
     * Verifies the entered OTP. A verified response with data feeds its sequence number straight
     * into requestSubscriptionCharge, which makes the two calls one chain under a single loader.
     */
    private void requestVerifyOTP(final String inputPhone,final String tranasctionID, final String otp)
    {
        new SubscriptionKuwaitConfirm_Webhit_POST_VerifyOTP().generateOTP(getContext(), new IWebCallback()
        {
            @Override
            public void onWebResult(boolean status, String message)
            {
                // The loader keeps spinning on success until the charge request completes
                if(status)
                {
                    if(SubscriptionKuwaitConfirm_Webhit_POST_VerifyOTP.responseObject!=null&& SubscriptionKuwaitConfirm_Webhit_POST_VerifyOTP.responseObject.getData()!=null)
                    {
                        String token=SubscriptionKuwaitConfirm_Webhit_POST_VerifyOTP.responseObject.getData().getSequenceNumber();
                        // packageId is passed as the charge amount argument, and the debug log in
                        // onCreateView labels it the same way.
                        String chargeAmount=packageId;
                        requestSubscriptionCharge(token,inputPhone,chargeAmount);

                    }
                    else
                    {
                        progressDilogue.stopiOSLoader();
                        // A reported success without a data payload is still treated as an error;
                        // the message is run through getNetworkExceptionMessage before display.
                        showAlertDialog(null,AppConfig.getInstance().getNetworkExceptionMessage(message), null,null,false,true,null);
                    }
                }
                else
                {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null,message, null,null,false,true,null);

                }
            }

            @Override
            public void onWebException(Exception ex)
            {
                progressDilogue.stopiOSLoader();
                String exceptionMessage = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null,exceptionMessage, null,null,false,true,null);

            }

        },inputPhone,tranasctionID,otp);
    }

    /**
     * Shows nothing if the fragment is detached, since web callbacks can arrive after the user has
     * left. Cancelability is applied after show().
     */
    private void showAlertDialog(String title, String message, String positiveText, String negativeText, boolean negativeActionShow, boolean cancelable, CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(),title, message, positiveText, negativeText, negativeActionShow, alertConfirmationInterface);
            alertDialog.show();
            alertDialog.setCancelable(cancelable);
        }
    }

    /**
     * Disables try again by removing its listener and greying it, and shows the countdown. Any
     * running timer is cancelled first so that only one ever updates the label.
     */
    private void startCountDownTimer(long timeInMilliseconds)
    {
        txvTryAgain.setOnClickListener(null);
        txvTryAgain.setTextColor(getResources().getColor(R.color.gray_profile));
        txvCountDown.setVisibility(View.VISIBLE);
        if(mTimer!=null)
            mTimer.cancel();

        mTimer = new CountDownTimer(timeInMilliseconds, 1000) {
            public void onTick(long millisUntilFinished)
            {
                if(txvCountDown!=null)
                {
                    // Splits the remaining time into minutes and seconds. For 45000 ms, totalNum
                    // is 45000 and finalNum is 45, giving "00:45". For 7500 ms, finalNum is 7, so
                    // the zero-padded branch gives "00:07".
                    long totalNum = millisUntilFinished % 60000;
                    long finalNum = totalNum / 1000;

                    if (finalNum<10)
                        txvCountDown.setText("0"+millisUntilFinished / 60000 + ":0" + finalNum);
                    else
                        txvCountDown.setText("0"+millisUntilFinished / 60000 + ":" + finalNum);
                }

            }


            public void onFinish() {
                hideCountDownTimer();
            }
        }.start();
    }

    /**
     * Returns true only when no message was set. Since the PIN listener stores either "" or four
     * characters, in practice only the empty case triggers the alert; the length check covers any
     * other value.
     */
    private boolean validatingRequired()
    {
        String msg="";

            if (enteredPin.equalsIgnoreCase(""))
            {
                msg =getResources().getString(R.string.enter_valid_pin_message);

                showAlertDialog(null,msg, null,null,false,true,null);
            }
            else if(enteredPin.length()<4)
            {
                msg =getResources().getString(R.string.enter_valid_pin_message);

                showAlertDialog(null,msg, null,null,false,true,null);

            }

        if(msg.equalsIgnoreCase(""))
            return true;
        else
            return false;
    }

    @Override
    public void onClick(View v) {
        // Back delegates to the activity, and a tap on the parent layout just closes the keyboard.
        // Confirm and try again both start the loader before their request, and the callbacks are
        // responsible for stopping it.
        switch (v.getId()) {

            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
            case R.id.frg_sub_cnfrm_kuwait_btn_cnfrm:
                if(validatingRequired())
                {
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
                    requestVerifyOTP(subscriberPhone,transactionId,enteredPin);
                }
                break;
            case R.id.frg_sub_cnfrm_kuwait_txv_try_again:
                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
                requestReGenerateOTP(subscriberPhone);
                break;
            case R.id.frg_sub_cnfrm_kuwait_ll_parentlayout:
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_confirmation_kuwait, container, false);

        try {
            // The hosting activity must implement INavBarUpdateListener. If the cast fails, the
            // exception is printed and the nav bar is left unchanged. The values 0 and 8 match
            // View.VISIBLE and View.GONE.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
            navBarListener.setBackBtnVisibility(0);
            navBarListener.setEditBtnVisibility(8);
            navBarListener.setToolBarVisibility(0);
            navBarListener.setBottomTabsVisibility(8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the views are filled, because the package name, price and transactionId
        // used below come from the arguments it reads.
        initialize();
        llParentLayout = view.findViewById(R.id.frg_sub_cnfrm_kuwait_ll_parentlayout);
        llPinEntryFour = view.findViewById(R.id.frg_sub_cnfrm_ll_pin_entry_code_four);
        llPinEntrySix = view.findViewById(R.id.frg_sub_cnfrm_ll_pin_entry_code_six);
        txvTryAgain = view.findViewById(R.id.frg_sub_cnfrm_kuwait_txv_try_again);
        txvCountDown = view.findViewById(R.id.frg_subs_cnfrm_txv_countdown_timr);
        txvPackageName = view.findViewById(R.id.frg_sub_cnfrm_txv_packages);
        txvPackagePrice = view.findViewById(R.id.frg_sub_cnfrm_txv_packages_price);

        mPinEntry = view.findViewById(R.id.frg_sub_cnfrm_kuwait_pin_entry_code);
        btnConfirm = view.findViewById(R.id.frg_sub_cnfrm_kuwait_btn_cnfrm);

        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        rlBack.setOnClickListener(this);
        txvTryAgain.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        llParentLayout.setOnClickListener(this);

        mPinEntry.setOnPinEnteredListener(new PinEntry.OnPinEnteredListener()
        {
            @Override
            public void onPinEntered(String str)
            {
                // Only a complete four-character entry is kept, and it closes the keyboard. Any
                // shorter value clears enteredPin so that Confirm is rejected.
                if(str.length()==4)
                {
                    enteredPin=str;
                    AppConfig.getInstance().closeKeyboard(getActivity());
                }
                else
                    enteredPin="";

            }
        });

        Log.d("PHONECHECKER213","transactionId: "+transactionId);
        Log.d("PHONECHECKER213","subscriberPhone: "+subscriberPhone);
        Log.d("PHONECHECKER213","chargeAmount: "+packageId);
        txvPackageName.setText(strPackageName);

        String country;
        // Picks the currency label from the user's app id: "4" selects the Kuwaiti dinar string,
        // "5" the Omani one, and any other value the Qatari riyal string.
        if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
            country=getResources().getString(R.string.txv_kuwait_denar);
        else
        {
            if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                country=getResources().getString(R.string.txv_oman_denar);
            else
                country=getResources().getString(R.string.txv_qatar_riyal);
        }


        // The charge line is built as the prefix string plus the currency, a space, then the price
        // taken from the arguments.
        txvPackagePrice.setText(getResources().getString(R.string.subscription_confirm_you_will_be_charged)+country+" "+strPrice);

        // The countdown starts as soon as the view is created, so try again stays disabled for the
        // first 60 seconds.
        startCountDownTimer(TIME_COUNTDOWN);

        return view;
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
                navBarListener.setBackBtnVisibility(0);
                navBarListener.setEditBtnVisibility(8);
                navBarListener.setToolBarVisibility(0);
                navBarListener.setBottomTabsVisibility(8);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
