/*
 * Confirms a finished subscription and reports it to analytics. Each onCreateView marks the user
 * as subscribed and saves that, then reads package duration and price from the arguments. It picks
 * an event tag from the duration and the global renewal flag, and computes a scaled amount. It
 * fetches data through Home_Webhit_Get_ClevertapData, passes it with the amount to
 * CleverTapHelperUtility.ctSubscription, and logs a Firebase event. The Lets-go button returns to
 * home through MainActivity.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_ClevertapData;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class SubscriptionSuccessFragment extends Fragment implements View.OnClickListener {
    private Button btnLetsGo;

    INavBarUpdateListener navBarListener;

    /**
     * Raw strings from the arguments; they are parsed as numbers in onCreateView, so each must
     * hold numeric text.
     */
    String duration, price;
    private ProgressDilogue progressDilogue;

    /**
     * Sends the current user id and a fixed platform value with the event.
     */
    private void logFireBaseEvent() {
        Bundle oBundle = new Bundle();
        oBundle.putString("user_id", AppConfig.getInstance().mUser.getmUserId());
        oBundle.putString("device_type", "Android");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Successful_Regular_Subscription", oBundle);
    }

    /**
     * Starts the loader itself; both callbacks stop it. A result with isSuccess false is dropped
     * without a dialog, and tracking is sent only when the response has both data and its
     * clevertapdata section. The five values are read from the statically stored responseObject
     * the web hit fills.
     */
    private void requestClevertapData(final String eventTag, final double amount, final String currency, final String amountStr, final int packageDuration) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        Home_Webhit_Get_ClevertapData webhitGetClevertapData = new Home_Webhit_Get_ClevertapData();
        webhitGetClevertapData.getClevertapData(new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    if (Home_Webhit_Get_ClevertapData.responseObject.getData() != null &&
                            Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata() != null) {
                        String currentBundledPingDate = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastBundledPingDate();
                        String currentBundledStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentBundledStatus();
                        String currentPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPaymentPlan();
                        String lastPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastPaymentPlan();
                        String currentPayingStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPayingStatus();

                        CleverTapHelperUtility.getInstance().ctSubscription(eventTag, amount, currency, amountStr, packageDuration, currentBundledPingDate, currentBundledStatus, currentPaymentPlan, lastPaymentPlan, currentPayingStatus);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null,
                        AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()),
                        null, null, false, true, null);
            }
        });

    }

    /**
     * App ids "4" and "5" give "$"; every other id gives the riyal string resource.
     */
    private String setCurrencyUnit() {
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") || AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
            return "$";
        }
        return getString(R.string.txv_qatar_riyal);
    }

    private void showAlertDialog(String alertTitle, String message, String positiveBtnTxt, String negativeBtnTxt,
                                 boolean isNegativeBtnVisible, boolean isDialogCancellable,
                                 final CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), alertTitle, message,
                    positiveBtnTxt, negativeBtnTxt,
                    isNegativeBtnVisible,
                    alertConfirmationInterface);
            dialog.show();
            dialog.setCancelable(isDialogCancellable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_sub_success_btn_letsgo:
                ((MainActivity) getActivity()).navToHomeFragment();
                break;

            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_subscription_success, container, false);

        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscription_success));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must exist before requestClevertapData below, which starts the loader on it.
        progressDilogue = new ProgressDilogue(); // initializing

        // Runs on every view creation, before any network call, so the subscribed state is saved
        // whatever the tracking request returns.
        AppConfig.getInstance().mUser.setSubscribed(true);
        AppConfig.getInstance().saveUserData();


        // FIND VIEWS
        btnLetsGo = (Button) view.findViewById(R.id.frg_sub_success_btn_letsgo);
        RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);

        // APPLY CLICK LISTENERS
        btnLetsGo.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        // Without arguments both values default to "0". A missing key in a present Bundle gives ""
        // instead, which the number parsing below does not accept.
        Bundle receivedBundle = getArguments();
        if (receivedBundle != null) {
            duration = receivedBundle.getString("subscrptnDuration", "");
            price = receivedBundle.getString("subscriptionPackagePrice", "");
        } else {
            duration = "0";
            price = "0";
        }

        // Clever Tap work
        double dAmount = Double.parseDouble(price) * 0.27;
        // dAmount above is price times 0.27: "1.5" gives 0.405. The duration must be integer text,
        // for example "30".
        int packageDuration = Integer.parseInt(duration);
        String eventTag;

        // Only a duration of exactly 30 takes the monthly tags; any other value, including the "0"
        // default, takes the yearly ones. isSubscriptionExtend chooses the renewed tag over the
        // new-subscription tag.
        if (packageDuration == 30) {
            if (AppConfig.getInstance().isSubscriptionExtend) {
                eventTag = "renewed_monthly_ooredoo";
            } else {
                eventTag = "subscription_monthly_ooredoo";
            }
        } else {
            if (AppConfig.getInstance().isSubscriptionExtend) {
                eventTag = "renewed_yearly_ooredoo";
            } else {
                eventTag = "subscription_yearly_ooredoo";
            }
        }


        // The currency unit is both passed alone and prefixed to the raw price, for example "$"
        // and "$ 1.5".
        requestClevertapData(eventTag, dAmount, setCurrencyUnit(), setCurrencyUnit() + " " + price, packageDuration);

        // Logged on each view creation, independently of the tracking request's result.
        logFireBaseEvent();
        return view;
    }

    /**
     * Reapplies the nav bar setup when shown again. The toolbar stays hidden, as in
     * onCreateView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscription_success));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
