/*
 * Shows the signed-in user's Qatar membership and billing details and offers three actions: redeem
 * an access code, change the package, or cancel. onCreateView binds the views, starts a loader and
 * checks eligibility for the stored phone number. That callback stores an offer type in the
 * AppConfig singleton and then fetches the membership screen. On success, updateData fills the
 * texts from the static response object kept on the web-hit class and sets the network field. The
 * change-subscription click reads both the stored offer type and network, so its choice of next
 * screen depends on both requests having finished.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.MyMemberShip_Webhit_Get_membershipScreen;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarAccessCodeDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarEligibleFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarPackagesFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSuccessDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSucessDialogNoEmail;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices.QatarSubscription_WebHit_CheckEligibility;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionQatar_WebHit_Post_unSubscribe;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QatarMemberShipNBillingFragment extends Fragment implements View.OnClickListener {
    /**
     * Days-left text from the subscription response; initialize sets it to "0" and updateData
     * replaces it before it is formatted into the remaining-days strings.
     */
    private String strRemaininDays;
    /**
     * Created in initialize before any request starts, because every web callback calls
     * stopiOSLoader on it; started in onCreateView and again when cancellation is confirmed.
     */
    ProgressDilogue progressDilogue;
    /**
     * The hosting activity, cast in onCreateView; onHiddenChanged reuses it to restore the bar,
     * and any exception there is caught and printed.
     */
    INavBarUpdateListener navBarListener;
    private RelativeLayout rlBack;
    LinearLayout haveAccessCodeLayout, changeSubscriptionLayout, cancelSubscriptionLayout;
    TextView billedHeadingText, remainingDaysText, numberText, subscribedTypeText, notFoundText;
    RelativeLayout subscriptionContainer;
    /**
     * Both start as empty strings, so onClick can compare them before any membership response
     * arrives. For example, with offer type "card_only" and no response yet, the packages screen
     * opens with an empty network.
     */
    String network = "", premierUser = "";

    /**
     * Finds every view by id and registers this fragment as the click listener for the back button
     * and the three action rows; onClick then dispatches on the clicked view's id.
     */
    @SuppressLint("StringFormatInvalid")
    private void bindViews(View view) {
        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        numberText = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_number);
        subscribedTypeText = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_subscribed_type);
        billedHeadingText = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_billed_heading);
        remainingDaysText = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_remaining_days);
        haveAccessCodeLayout = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_have_access_code);
        changeSubscriptionLayout = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_change_subscription);
        cancelSubscriptionLayout = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_cancel_subscription);
        subscriptionContainer = (RelativeLayout) view.findViewById(R.id.frg_qatar_membership_n_billing_rl_subscriptionCntnr);
        notFoundText = (TextView) view.findViewById(R.id.frg_qatar_membership_n_billing_txv_not_found);
        rlBack.setOnClickListener(this);

        haveAccessCodeLayout.setOnClickListener(this);
        changeSubscriptionLayout.setOnClickListener(this);
        cancelSubscriptionLayout.setOnClickListener(this);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss". A parse failure, including a null input, is caught and leaves
     * date at the current time. The returned text comes from AppHelper.formatDate with the pattern "MMMM dd,
     * yyyy".
     */
    public static String getCustomDateString(String startDate) {
        String strDate = startDate;
        Date date = new Date();
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(strDate);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final String day = AppHelper.formatDate("d", date);
        final String s = day.substring(0, 1).toUpperCase() + day.substring(1);
        String daySuffix = "th";
        if (date.getDate() <= 10 || date.getDate() >= 14) {
            if (s.endsWith("1")) {
                daySuffix = "st";
            } else if (s.endsWith("2")) {
                daySuffix = "nd";
            } else if (s.endsWith("3")) {
                daySuffix = "rd";
            }
        }
        return AppHelper.formatDate("MMMM dd, yyyy", date);
    }

    /**
     * Parses the same "yyyy-MM-dd HH:mm:ss" pattern as getCustomDateString but returns only the
     * four-digit year as an int: the date is formatted with "yyyy" and then parsed back with
     * Integer.parseInt. A parse failure is caught and printed, leaving the date at the current
     * time, so the current year is returned.
     */
    public static int getCustomDateStringToCompare(String startDate) {
        String strDate = startDate;
        Date date = new Date();
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(strDate);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final String day = AppHelper.formatDate("d", date);
        final String s = day.substring(0, 1).toUpperCase() + day.substring(1);
        String daySuffix = "th";
        if (date.getDate() <= 10 || date.getDate() >= 14) {
            if (s.endsWith("1")) {
                daySuffix = "st";
            } else if (s.endsWith("2")) {
                daySuffix = "nd";
            } else if (s.endsWith("3")) {
                daySuffix = "rd";
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String date_string = dateFormat.format(date);
        return Integer.parseInt(date_string);
    }

    /**
     * Must run before bindViews and before any request, since the callbacks assume progressDilogue
     * exists; the days text starts at "0" until a response replaces it.
     */
    private void initialize() {
        progressDilogue = new ProgressDilogue();
        strRemaininDays = "0";
    }

    /**
     * Fetches the membership screen. Both outcomes stop the loader first. On success, the
     * subscription container is shown and the not-found text hidden before updateData reads the
     * stored response. On failure or exception, a cancelable alert shows the message and the
     * not-found text replaces the container.
     */
    private void requestMemberShip() {
        MyMemberShip_Webhit_Get_membershipScreen myMemberShip_webhit_get_membershipScreen = new MyMemberShip_Webhit_Get_membershipScreen();
        myMemberShip_webhit_get_membershipScreen.requestMemberShip(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String parsingResult) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    subscriptionContainer.setVisibility(View.VISIBLE);
                    notFoundText.setVisibility(View.GONE);
                    updateData();
                } else {
                    showAlertDialog(null, parsingResult, null, null, false, true, null);
                    subscriptionContainer.setVisibility(View.GONE);
                    notFoundText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                // Turns the exception message into a user-facing network message from AppConfig
                // before showing it.
                String strExcep = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null, strExcep,
                        null, null,
                        false, true, null);
                subscriptionContainer.setVisibility(View.GONE);
                notFoundText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Checks eligibility for the given number and records the result in
     * AppConfig.strUnlockOffersType, which the change-subscription click later reads. A success
     * with "eligible" stores "eligible"; any other success leaves the earlier value unchanged. A
     * failure of "not_eligible" stores that value, and every other failure text stores
     * "card_only".
     */
    private void requestQatarEligibility(String phNumber) {
        QatarSubscription_WebHit_CheckEligibility qatarSubscription_webHit_checkEligibility = new QatarSubscription_WebHit_CheckEligibility();
        qatarSubscription_webHit_checkEligibility.checkEligibility(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String parsingResult) {
                // The membership request starts here whatever the outcome. The loader started in
                // onCreateView is not stopped in this path, so it keeps spinning until the
                // membership callback stops it.
                requestMemberShip();
                if (isSuccess) {
                    if (parsingResult.equalsIgnoreCase("eligible")) {
                        AppConfig.getInstance().strUnlockOffersType = "eligible";
                    }

                } else {
                    if (parsingResult.equalsIgnoreCase("not_eligible")) {
                        AppConfig.getInstance().strUnlockOffersType = "not_eligible";
                    } else if (parsingResult.equalsIgnoreCase("card_only")) {
                        AppConfig.getInstance().strUnlockOffersType = "card_only";
                    } else {
                        AppConfig.getInstance().strUnlockOffersType = "card_only";
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                // On an exception the loader is stopped and the type falls back to "card_only".
                // The membership request still follows, and its own callback stops the loader
                // again.
                if (progressDilogue != null) progressDilogue.stopiOSLoader();
                AppConfig.getInstance().strUnlockOffersType = "card_only";
                String strExcep = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null, strExcep,
                        null, null,
                        false, true, null);
                requestMemberShip();
            }
        }, phNumber);
    }

    /**
     * Posts the unsubscribe for the given number. On success the user's can-unsubscribe flag is
     * cleared, so a later updateData hides the cancel row. A non-cancelable confirmation follows,
     * and its positive button returns to the home fragment. Failures and exceptions stop the
     * loader and show a cancelable alert with the message.
     */
    private void requestQatarUnSubscribe(String phNumber) {
        SubscriptionQatar_WebHit_Post_unSubscribe subscriptionQatar_webHit_post_unSubscribe = new SubscriptionQatar_WebHit_Post_unSubscribe();
        subscriptionQatar_webHit_post_unSubscribe.requestUnSubscribe(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String parsingResult) {
                if (isSuccess) {
                    progressDilogue.stopiOSLoader();
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    showAlertDialog(null, getContext().getResources().getString(R.string.dlg_unsub_confrim_msg),
                            getContext().getResources().getString(R.string.dlg_unsub_okay), null,
                            false, false, new CustomAlertConfirmationInterface() {
                                @Override
                                public void callConfirmationDialogNegative() {
                                }

                                @Override
                                public void callConfirmationDialogPositive() {
                                    // The dialog can outlive this fragment, so navigation only
                                    // happens while the fragment is still attached to a
                                    // MainActivity.
                                    if (getActivity() != null && isAdded())
                                        ((MainActivity) getActivity()).navToHomeFragment();
                                }
                            });
                } else {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null, parsingResult, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String strExcep = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showAlertDialog(null, strExcep,
                        null, null,
                        false, true, null);
            }
        }, phNumber);
    }

    /**
     * Opens the non-cancelable QatarAccessCodeDialog, passing this fragment and the listener; when
     * detached from an activity, nothing is shown.
     */
    private void showAccessCodeAlertDialog(boolean isGuest, CustomAlertConfirmationInterface linister) {
        if (getActivity() != null) {
            Dialog dialog = new QatarAccessCodeDialog(getActivity(), this, linister);
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * Shared alert helper for every callback in this fragment. It does nothing once the fragment
     * has no activity, which guards late web responses. Cancelability is applied after show; null
     * texts and a null listener are passed straight to CustomAlertDialog.
     */
    final void showAlertDialog(String strTitle, String strDes, String strPosBtn,
                               String strNegBtn, boolean internetAlertFlag,
                               boolean isCancelable, CustomAlertConfirmationInterface linister) {
        if (getActivity() != null) {
            CustomAlertDialog mCustomDialog = new CustomAlertDialog(getActivity(),
                    strTitle, strDes, strPosBtn, strNegBtn, internetAlertFlag, linister);
            mCustomDialog.show();
            mCustomDialog.setCancelable(isCancelable);

        }

    }

    /**
     * Same dialog as showAccessCodeAlertDialog; onClick uses this one when the user's app id is
     * "1", with a listener that shows the success dialog.
     */
    private void showQatarAccessCodeDialog(CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            Dialog dialog = new QatarAccessCodeDialog(getActivity(), this, customAlertConfirmationInterface);
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * Chooses the success dialog variant by whether the user has an email: a non-null, non-empty
     * address gets QatarSubscriptionSuccessDialog, anything else the no-email variant. Both are
     * non-cancelable.
     */
    private void showSubscriptionSuccessDialog() {
        if (getActivity() != null) {
            if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() != 0) {
                Dialog dialog = new QatarSubscriptionSuccessDialog(getActivity());
                dialog.show();
                dialog.setCancelable(false);
            }else{
                Dialog dialog = new QatarSubscriptionSucessDialogNoEmail(getActivity());
                dialog.show();
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * Fills the screen from the static membership response, which must already be set by
     * requestMemberShip. The branches are tested in order, and the first match wins: a CMS
     * subscription first, then ooredoo premier, then ooredoo non-premier, then "code", then
     * "card". Any other network value leaves the texts as they are.
     */
    private void updateData() {
        if (MyMemberShip_Webhit_Get_membershipScreen.responseObject != null &&
                MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData() != null &&
                MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData() != null &&
                MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription() != null) {

            // Stored in the field so the format strings below can insert it.
            strRemaininDays = MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getDaysLeft();

            // A phone in the subscription is preferred; without one, the number stored on the user
            // in AppConfig is shown.
            if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getPhone() != null) {
                numberText.setText(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData()
                        .getSubscription().getPhone());
            } else {
                numberText.setText(AppConfig.getInstance().mUser.getmPhoneNumber());
            }
            // Formatted once here and reused by the "code" and "card" branches below.
            String remaingDaysPriorString = String.format(getString(R.string.frg_profile_access_days), strRemaininDays);

            network = MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getNetwork();
            premierUser = MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getPremier_user();

            // Free access from a CMS subscription takes priority over the network checks. If the
            // CMS status is "1", the validity date comes from the CMS expiry; otherwise it comes
            // from the subscription expiry.
            if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getCms_subscription() != null) {
                subscribedTypeText.setText(getString(R.string.frg_profile_free_access));
                if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getCms_subscription().getStatus().equalsIgnoreCase("1")) {
                    billedHeadingText.setText(getString(R.string.frg_profile_validity_des) + " " +
                            getCustomDateString(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getCms_subscription().getExpiry_datetime()));
                } else
                    billedHeadingText.setText(getString(R.string.frg_profile_validity_des) + " " +
                            getCustomDateString(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getExpiry_datetime()));

                String strRemainingDays = String.format(getResources().getString(R.string.frg_profile_access_days_free_access),
                        strRemaininDays);

                remainingDaysText.setText(strRemainingDays);
            } else if (network.equalsIgnoreCase("ooredoo") && premierUser.equalsIgnoreCase("1")) {
                subscribedTypeText.setText(getString(R.string.frg_profile_free_subscription));
                billedHeadingText.setText(getString(R.string.frg_profile_validity_des_free));
                remainingDaysText.setText("");
            } else if (network.equalsIgnoreCase("ooredoo") && premierUser.equalsIgnoreCase("0")) {
                // Corporate users also get a free label, and all three action rows turn INVISIBLE,
                // keeping their space in the layout while hiding them.
                if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getCorporate_user().equalsIgnoreCase("1")) {
                    subscribedTypeText.setText(getString(R.string.frg_profile_free_subscription));
                    billedHeadingText.setText(getString(R.string.frg_profile_validity_des_free2));
                    remainingDaysText.setText("");
                    haveAccessCodeLayout.setVisibility(View.INVISIBLE);
                    changeSubscriptionLayout.setVisibility(View.INVISIBLE);
                    cancelSubscriptionLayout.setVisibility(View.INVISIBLE);
                } else {
                    // For non-corporate users, limited_access "1" picks the limited-access label;
                    // any other value shows the monthly renewing label.
                    if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getLimited_access().equalsIgnoreCase("1"))
                        subscribedTypeText.setText(getString(R.string.frg_profile_limited_access));
                    else
                        subscribedTypeText.setText(getString(R.string.frg_profile_monthly_renewiong));

                    // When the user may unsubscribe, the cancel row is shown with the renewal
                    // date. Otherwise the cancel row is removed with GONE and the days-left text
                    // is shown instead.
                    if (AppConfig.getInstance().mUser.ismCanUnSubscribe()) {
                        cancelSubscriptionLayout.setVisibility(View.VISIBLE);
                        billedHeadingText.setText(getString(R.string.frg_profile_validity_des_monthly_renewing) + " " + getCustomDateString(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getExpiry_datetime()));
                        remainingDaysText.setText("\n" + getString(R.string.frg_profile_validity_des_monthly_renewing2)
                        );

                    } else {
                        billedHeadingText.setText(getString(R.string.frg_profile_validity_des_monthly_renewing_cancel) + " " + getCustomDateString(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getExpiry_datetime()));
                        String strremainingTimeDays = String.format(getString(R.string.frg_profile_validity_des_monthly_renewing_cancel2), strRemaininDays);
                        remainingDaysText.setText("\n" + strremainingTimeDays);
                        cancelSubscriptionLayout.setVisibility(View.GONE);
                    }
                }
            } else if (network.equalsIgnoreCase("code")) {
                // Access-code subscriptions show the expiry date and the formatted days-left text.
                subscribedTypeText.setText(getString(R.string.frg_profile_access_code));
                billedHeadingText.setText(getString(R.string.frg_profile_validity_des) + " " +
                        getCustomDateString(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getExpiry_datetime()));

                remainingDaysText.setText(remaingDaysPriorString);
            } else if (network.equalsIgnoreCase("card")) {
                // Card subscriptions show the package name from the response as the subscription
                // type.
                subscribedTypeText.setText("" + MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getPackage_name());
                billedHeadingText.setText(getString(R.string.frg_profile_validity_des) + " " +
                        getCustomDateString(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData()
                                .getSubscription().getExpiry_datetime()));

                remainingDaysText.setText(remaingDaysPriorString);
            }
        }
        // Runs even when the guard above fails, so the container is shown with whatever the layout
        // already holds.
        notFoundText.setVisibility(View.GONE);
        subscriptionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the current time is strictly after the parsed date. A parse failure
     * is caught, leaving frmDate as the moment it was created, just before curDate; the result
     * then depends on whether the clock moved between the two calls.
     */
    public boolean checkDateIsInPast(String strFrmDate) {
        Date frmDate = new Date();
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            frmDate = sdf.parse(strFrmDate);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        Date curDate = new Date();

        if (curDate.after(frmDate))//false if date in future
        {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Adds the eligible screen on top of this fragment in the main content frame and hides this
     * fragment instead of replacing it. The view and fields therefore survive, and popping the
     * back stack triggers onHiddenChanged(false) here. Arabic mirrors the slide directions.
     */
    public void navToQatarEligibleFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        QatarEligibleFragment qatarEligibileFragment = new QatarEligibleFragment();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.add(R.id.main_act_content_frame, qatarEligibileFragment, QatarEligibleFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(QatarEligibleFragment.class.getSimpleName());
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Opens the packages screen on the back stack, passing the scenario ("eligible",
     * "not_eligible" or "card_only" from onClick) and the current network as bundle arguments. The
     * add-and-hide pattern and animations match navToQatarEligibleFragment.
     */
    public void navToQatarPackagesFragment(String strApi, String network) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        QatarPackagesFragment qatarPackagesFragment = new QatarPackagesFragment();
        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        Bundle args = new Bundle();
        args.putString("scenario", strApi);
        args.putString("network", network);
        qatarPackagesFragment.setArguments(args);

        fragmentTransaction.add(R.id.main_act_content_frame, qatarPackagesFragment, QatarPackagesFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(QatarPackagesFragment.class.getSimpleName());
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

        // The prefix is taken only for numbers longer than ten characters. An 11-character number
        // gives its first three characters, while a 10-character one leaves it empty. It is only
        // logged.
        String strPhNumber = AppConfig.getInstance().mUser.getmPhoneNumber();
        int length = strPhNumber.length();
        String strPreFix = "";
        if (length > 10)
            strPreFix = strPhNumber.substring(0, 3);
        Log.d("PHONECHECKER", "onClick: " + strPhNumber);
        Log.d("PHONECHECKER", "onClick: " + strPreFix);
        switch (v.getId()) {


            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
            case R.id.frg_membership_n_billing_ll_have_access_code:
                // Users with app id "1" get the dialog whose positive callback shows the success
                // dialog; everyone else gets the same dialog with no listener.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1"))
                    showQatarAccessCodeDialog(new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogNegative() {
                        }

                        @Override
                        public void callConfirmationDialogPositive() {
                            showSubscriptionSuccessDialog();
                        }


                    });
                else
                    showAccessCodeAlertDialog(true, null);
                break;
            case R.id.frg_membership_n_billing_ll_change_subscription:
                // Cleared before every change flow so the next screens treat it as a new choice,
                // not an extension.
                AppConfig.getInstance().isSubscriptionExtend = false;
                // The route depends on the offer type stored by requestQatarEligibility and on the
                // network set by updateData. "eligible" sends ooredoo to the packages screen and
                // card or code to the eligible screen. "not_eligible" sends all three known
                // networks to packages. "card_only" goes to packages for any network. An unmatched
                // network or offer type does nothing.
                switch (AppConfig.getInstance().strUnlockOffersType) {
                    case "eligible":
                        if (network.equalsIgnoreCase("ooredoo")) {
                            navToQatarPackagesFragment("eligible", network);
                        } else if (network.equalsIgnoreCase("card")) {
                            navToQatarEligibleFragment();
                        } else if (network.equalsIgnoreCase("code")) {
                            navToQatarEligibleFragment();
                        }
                        break;
                    case "not_eligible":
                        if (network.equalsIgnoreCase("ooredoo")) {
                            navToQatarPackagesFragment("not_eligible", network);
                        } else if (network.equalsIgnoreCase("card")) {
                            navToQatarPackagesFragment("not_eligible", network);
                        } else if (network.equalsIgnoreCase("code")) {
                            navToQatarPackagesFragment("not_eligible", network);
                        }
                        break;
                    case "card_only":
                        navToQatarPackagesFragment("card_only", network);
                        break;
                }

                break;
            case R.id.frg_membership_n_billing_ll_cancel_subscription:
                // The unsubscribe request only starts after the bottom-sheet confirmation;
                // dismissing the sheet does nothing.
                showUnSubscribeConfirmationDialog(true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogNegative() {

                    }

                    @Override
                    public void callConfirmationDialogPositive() {
                        // The loader is started here; every callback path in
                        // requestQatarUnSubscribe stops it.
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestQatarUnSubscribe(AppConfig.getInstance().mUser.getmPhoneNumber());
                    }
                });
                break;
        }
    }

    /**
     * Runs in this order: initialize, then bindViews, then nav bar setup, then the loader, then
     * the eligibility request. The loader and views must exist before any callback can arrive. The
     * membership request follows from the eligibility callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qatar_member_ship_n_billing,
                container, false);
        initialize();
        bindViews(view);
        try {
            // If the activity does not implement INavBarUpdateListener, the cast throws and is
            // caught; the bar is left unchanged and the view is still returned.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_my_member_ship));
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        requestQatarEligibility(AppConfig.getInstance().mUser.getmPhoneNumber());
        boolean isPast = checkDateIsInPast("2020-03-04 09:59:39");
        Log.d("DATEISINPAST", "isDate in past: " + isPast);
        return view;
    }

    /**
     * Runs when a fragment added on top is popped and this one is shown again. It restores the
     * title and hides the edit button, tabs and toolbar. It also makes the back button visible,
     * which onCreateView does not set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                if (getActivity() != null && isAdded()) {
                    // The attached check matters because getResources fails on a detached
                    // fragment.
                    navBarListener.setNavBarTitle(getResources().getString(R.string.frg_my_member_ship));
                    navBarListener.setBackBtnVisibility(View.VISIBLE);
                    navBarListener.setEditBtnVisibility(View.GONE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                    navBarListener.setToolBarVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Inflates the unsubscribe body layout without a parent and hands it to a bottom sheet with
     * the localized confirm and cancel labels. The listener receives the positive or negative
     * choice, and cancelability is applied after show.
     */
    public void showUnSubscribeConfirmationDialog(boolean isCancelable, CustomAlertConfirmationInterface linister) {
        // custom dialog
        RelativeLayout unSubAttributesRelativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.unsub_dlg_layout, null);

        CustomBottomSheetDialog mCustomBottomSheetDialog = new CustomBottomSheetDialog(getActivity(),
                getContext().getResources().getString(R.string.dlg_unsub_pos_btn),
                getContext().getResources().getString(R.string.dlg_unsub_neg_btn),
                true, linister, unSubAttributesRelativeLayout);

        mCustomBottomSheetDialog.show();
        mCustomBottomSheetDialog.setCancelable(isCancelable);
    }
}
