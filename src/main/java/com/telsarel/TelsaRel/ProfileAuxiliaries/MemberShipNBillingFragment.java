/*
 * Shows the signed-in user's membership and billing screen and routes them into subscribe, extend,
 * access-code and purchase-history flows. onCreateView binds the views, shows a first guess of the
 * layout from the cached user in AppConfig, then starts a loader and requests the membership data;
 * the reply callback reads the web hit's static responseObject and fills in package, savings and
 * billing dates through updateData. Each click either pushes another fragment over this one or
 * starts a web request whose callback stops the shared loader and then navigates or shows a
 * dialog. onHiddenChanged repeats the subscription layout each time the fragment shows again, so
 * that changes made on pushed screens appear here.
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
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.ActivityHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_eligibilitychecker;
import com.telsarel.TelsaRel.IntroAuxiliaries.OTPVerificationFragment;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.AccessCode_Webhit_Post_usePromoCode;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.MyMemberShip_Webhit_Get_membershipScreen;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.ClaimEligibiltyFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarAccessCodeDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSuccessDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSucessDialogNoEmail;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionBusinessSuccessFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionDetailsFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionEligibleFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionEligibleSuccessFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SignUp_WebHit_POST_validateBusinessUser;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwait_Webhit_POST_Number;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as the click listener for every clickable view it binds, so onClick tells them
 * apart by view id.
 */
public class MemberShipNBillingFragment extends Fragment implements View.OnClickListener{
    /**
     * The single loader for all requests here: each flow starts it before a request and every
     * callback path has to stop it, otherwise the spinner stays on screen.
     */
    private ProgressDilogue progressDilogue;
    /**
     * llSubscriptionCntnr holds the whole details block. It stays hidden until the membership
     * request finishes, either way.
     */
    private LinearLayout llSubscriptionCntnr, llSubCntnr, llSubExtendCntnr, llPreviousSubsCntnr, llSubscriptionTenure, llUseAccessCode;
    private TextView txvUserName, txvPackageName, txvIsSubscribe, txvBilledOnHeading,txvBilledOn, txvNextBillingHeading, txvNextBilling, txvLifeTimeSavings, txvPurchaseHistory, txvNotFound;
    private TextView btnSubscribe, btnSubscriptionExtend;
    private RelativeLayout rlBack;
    /**
     * Host activity cast to the nav bar interface in onCreateView. It stays null if that cast
     * throws, and the throw is caught there.
     */
    INavBarUpdateListener navBarListener;
    /**
     * Days-left text placed into the subscription_nt_expired format. It is "0" until updateData
     * copies the value from the server reply.
     */
    private String strRemaininDays;


    /**
     * Finds every view and hooks up the click listeners, then lays out the subscribe or extend
     * area from the cached user flags only. It must run after initialize because it formats
     * strRemaininDays, which at that point is still "0".
     */
    @SuppressLint("StringFormatInvalid")
    private void bindViews(View view) {
        llSubscriptionCntnr = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_cntnr);
        llSubCntnr = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_subscribe);
        llSubExtendCntnr = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_extend);
        llPreviousSubsCntnr = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_previous_sub_cntnr);
        llSubscriptionTenure = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_susbcribed_tenure);
        llUseAccessCode = (LinearLayout) view.findViewById(R.id.frg_membership_n_billing_ll_access_code);

        txvUserName = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_name);
        txvPackageName = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_subscribed_package);
        txvIsSubscribe = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_is_subscribed);
        txvBilledOnHeading = view.findViewById(R.id.frg_membership_n_billing_txv_billed_on_heading);
        txvBilledOn = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_billed_on);
        txvNextBillingHeading = view.findViewById(R.id.frg_membership_n_billing_txv_next_billing_heading);
        txvNextBilling = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_next_billing);
        txvLifeTimeSavings = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_lifetime_savings);
        txvPurchaseHistory = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_purchase_history);
        txvNotFound = (TextView) view.findViewById(R.id.frg_membership_n_billing_txv_not_found);

        btnSubscribe = (TextView) view.findViewById(R.id.frg_membership_n_billing_btn_subscribe);
        btnSubscriptionExtend = (TextView) view.findViewById(R.id.frg_membership_n_billing_btn_extend);

        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        rlBack.setOnClickListener(this);

        // The name is set only when it is non-empty, so a null or blank name leaves the layout's
        // default text in place.
        if (AppConfig.getInstance().mUser.getmName() != null && AppConfig.getInstance().mUser.getmName().length() > 0)
            txvUserName.setText(AppConfig.getInstance().mUser.getmName());

        // Hidden here and shown only at the end of updateData, so no half-filled details appear
        // while the request is in flight.
        llSubscriptionCntnr.setVisibility(View.GONE);
        // Subscribed users get no subscribe area. Premier subscribers also lose the extend area
        // and the expiry text, while other subscribers see both.
        if (AppConfig.getInstance().mUser.isSubscribed()){
            llSubCntnr.setVisibility(View.GONE);
            if (AppConfig.getInstance().mUser.isPremierUser()){
                llSubExtendCntnr.setVisibility(View.GONE);
                txvIsSubscribe.setVisibility(View.GONE);
            }else {
                txvIsSubscribe.setVisibility(View.VISIBLE);
                llSubExtendCntnr.setVisibility(View.VISIBLE);
            }

            // strRemaininDays is still "0" on first bind, so this text shows zero days until
            // updateData rewrites it with the server's days-left value.
            String strExpireAlert = String.format(getString(R.string.subscription_nt_expired), strRemaininDays);
            txvIsSubscribe.setText(strExpireAlert);

            llUseAccessCode.setVisibility(View.VISIBLE);

        }else {
            // For a user who is not subscribed, the status line says the subscription ended and
            // only the subscribe area is shown.
            txvIsSubscribe.setText(getContext().getString(R.string.subscription_ended));
            llSubExtendCntnr.setVisibility(View.GONE);
            llSubCntnr.setVisibility(View.VISIBLE);
        }
        // The access-code row gets its listener in every case, but it is made visible only in the
        // subscribed branch above.
        txvPurchaseHistory.setOnClickListener(this);
        llUseAccessCode.setOnClickListener(this);
        btnSubscribe.setOnClickListener(this);
        btnSubscriptionExtend.setOnClickListener(this);
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" server timestamp into a long display date by way of
     * AppHelper.formatDate. For example, "2017-06-10 14:30:00" becomes the "MMMM dd, yyyy" form. A
     * string that fails to parse, including null (parse throws, and the catch takes it), leaves
     * the date at the current moment, so today's date is shown instead.
     */
    public static String getCustomDateString(String dateStr){

        // The fallback value that is kept when parsing fails.
        Date date = new Date();

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = formatter.parse(dateStr);
        } catch (Exception pe) {
            pe.printStackTrace();
        }

        String day          = AppHelper.formatDate("d",   date); // 20
        // Uppercases the first character of the day-of-month text. For plain digits such as "20"
        // the text stays the same.
        String dayOfTheWeekSuffix = day.substring(0, 1).toUpperCase() + day.substring(1);

        if((date.getDate() > 10) && (date.getDate() < 14) || dayOfTheWeekSuffix.endsWith("1") || dayOfTheWeekSuffix.endsWith("2") ||dayOfTheWeekSuffix.endsWith("3"))
        {
        }

        return AppHelper.formatDate("MMMM dd, yyyy",  date); // June 10, 2017
    }

    /**
     * Sets up the loader and the "0" days default. onCreateView calls it before bindViews, which
     * relies on both.
     */
    private void initialize() {
        progressDilogue = new ProgressDilogue();
        strRemaininDays = "0";
    }

    /**
     * Every navToX method follows one pattern: add the new fragment into main_act_content_frame,
     * put it on the back stack, and hide this fragment rather than replace it. Back then pops the
     * new screen and unhides this one, which triggers onHiddenChanged(false).
     */
    private void navToActivityHubFragment() {
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        // Only this transition is animated. Arabic swaps the enter and exit sides so the slide
        // runs the other way.
        if (AppConfig.getInstance().isAppLangArabic)
            ftTransactionManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            ftTransactionManager.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ftTransactionManager.add(R.id.main_act_content_frame, new ActivityHubFragment(), "ActivityHubFragment");
        ftTransactionManager.addToBackStack("ActivityHubFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    private void navToClaimEligibiltyFragment(){
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        ftTransactionManager.add(R.id.main_act_content_frame, new ClaimEligibiltyFragment(), "ClaimEligibiltyFragment");
        ftTransactionManager.addToBackStack("ClaimEligibiltyFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    private void navToExtendMemberShipFragment() {
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        ftTransactionManager.add(R.id.main_act_content_frame, new ExtendMemberShipFragment(), "ExtendMemberShipFragment");
        ftTransactionManager.addToBackStack("ExtendMemberShipFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    /**
     * The caller's bundle goes to the OTP screen as its arguments. requestCheckEligibility passes
     * isOTPRequired and the premier user's phone number this way.
     */
    private void navToOTPVerificationFragment(Bundle bundle) {
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        Fragment otpFragment = new OTPVerificationFragment();
        otpFragment.setArguments(bundle);
        ftTransactionManager.add(R.id.main_act_content_frame, otpFragment, "OTPVerificationFragment");
        ftTransactionManager.addToBackStack("OTPVerificationFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    /**
     * The fragment added is ActivityOffersFragment under the tag "UsedOffersFragment". The tag is
     * the name to use to find it or pop to it on the back stack.
     */
    private void navToPurchaseHistoryFragment() {
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        ftTransactionManager.add(R.id.main_act_content_frame, new ActivityOffersFragment(), "UsedOffersFragment");
        ftTransactionManager.addToBackStack("UsedOffersFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }


    private void navToSubscriptionBusinessSuccessFragment() {
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        ftTransactionManager.add(R.id.main_act_content_frame, new SubscriptionBusinessSuccessFragment(), "SubscriptionBusinessSuccessFragment");
        ftTransactionManager.addToBackStack("SubscriptionBusinessSuccessFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    /**
     * The bundle carries the three country flags (isQatarOoredooUser, isKuwaitOoredooUser,
     * isOmanOoredooUser), and every caller sets all of them, with at most one set to true.
     */
    private void navToSubscriptionDetailFragment(Bundle bundle) {

        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        Fragment subscriptiondetailfrag = new SubscriptionDetailsFragment();
        subscriptiondetailfrag.setArguments(bundle);
        ftTransactionManager.add(R.id.main_act_content_frame, subscriptiondetailfrag, "SubscriptionDetailsFragment");
        ftTransactionManager.addToBackStack("SubscriptionDetailsFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    private void navToSubscriptionEligibleFragment() {
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        ftTransactionManager.add(R.id.main_act_content_frame, new SubscriptionEligibleFragment(), "SubscriptionEligibleFragment");
        ftTransactionManager.addToBackStack("SubscriptionEligibleFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    private void navToSubscriptionEligibleSuccessFragment() {
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        ftTransactionManager.add(R.id.main_act_content_frame, new SubscriptionEligibleSuccessFragment(), "SubscriptionEligibleSuccessFragment");
        ftTransactionManager.addToBackStack("SubscriptionEligibleSuccessFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    private void navToUnSubscribeReasonFragment() {
        FragmentTransaction ftTransactionManager = getFragmentManager().beginTransaction();
        ftTransactionManager.add(R.id.main_act_content_frame, new UnSubscribeReasonFragment(), "UnSubscribeReasonFragment");
        ftTransactionManager.addToBackStack("UnSubscribeReasonFragment");
        ftTransactionManager.hide(MemberShipNBillingFragment.this);
        ftTransactionManager.commit();
    }

    /**
     * Sends the phone number to the eligibility checker and chooses the next screen from the
     * reply. The loader is stopped on each path except the two that go on to
     * requestvalidateBusinessUser, whose own callback stops it.
     */
    private void requestCheckEligibility(final String phoneNumber){
        new Home_WebHit_Post_eligibilitychecker().checkEligibility(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMessage) {
                // On success the message holds a status code, and the details come from the static
                // responseObject of the checker class.
                if (isSuccess){
                    if (strMessage.equalsIgnoreCase("200")){
                        if (Home_WebHit_Post_eligibilitychecker.responseObject.getData() != null){
                            // The flags are checked in a fixed order and the first one equal to
                            // "1" wins: premier subscription, then business user, then premier
                            // user. For example, a reply with both business_user and premierUser
                            // set to "1" goes to business validation.
                            if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremier_subscription().equalsIgnoreCase("1")){
                                progressDilogue.stopiOSLoader();
                                navToSubscriptionEligibleSuccessFragment();
                            }else if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getBusiness_user().equalsIgnoreCase("1")){
                                // This call is made with the loader still running, and
                                // requestvalidateBusinessUser's callback stops it.
                                requestvalidateBusinessUser(phoneNumber);
                            }else if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremierUser().equalsIgnoreCase("1")){
                                progressDilogue.stopiOSLoader();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isOTPRequired", true);
                                bundle.putString("premierUserPhone", AppConfig.getInstance().mUser.getmPhoneNumber());
                                navToOTPVerificationFragment(bundle);
                            }else {
                                progressDilogue.stopiOSLoader();
                                navToSubscriptionEligibleFragment();
                            }
                        }else {
                            // A 200 reply without data opens subscription details with every
                            // country flag false.
                            progressDilogue.stopiOSLoader();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isQatarOoredooUser", false);
                            bundle.putBoolean("isKuwaitOoredooUser", false);
                            bundle.putBoolean("isOmanOoredooUser", false);
                            navToSubscriptionDetailFragment(bundle);
                        }
                    }else {
                        progressDilogue.stopiOSLoader();
                        // Any success code other than "200" is shown to the user as a message.
                        showAlertDialog(null, strMessage, null,  null,false,true, null);
                    }
                }else {
                    // On failure the message is a code: "1" opens details with the Qatar flag set,
                    // "2" validates the user's stored phone as a business user, "3" opens claim
                    // eligibility, "4" opens details with no flags, and anything else is shown as
                    // text.
                    if (strMessage.equalsIgnoreCase("1")){
                        progressDilogue.stopiOSLoader();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isQatarOoredooUser", true);
                        bundle.putBoolean("isKuwaitOoredooUser", false);
                        bundle.putBoolean("isOmanOoredooUser", false);
                        navToSubscriptionDetailFragment(bundle);
                    }else if (strMessage.equalsIgnoreCase("2")){
                        // This branch uses the cached user phone, while the success branch passes
                        // the phoneNumber argument.
                        requestvalidateBusinessUser(AppConfig.getInstance().mUser.getmPhoneNumber());
                    }else if (strMessage.equalsIgnoreCase("3")){
                        progressDilogue.stopiOSLoader();
                        navToClaimEligibiltyFragment();
                    }else if (strMessage.equalsIgnoreCase("4")){
                        progressDilogue.stopiOSLoader();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isQatarOoredooUser", false);
                        bundle.putBoolean("isKuwaitOoredooUser", false);
                        bundle.putBoolean("isOmanOoredooUser", false);
                        navToSubscriptionDetailFragment(bundle);
                    }else {
                        progressDilogue.stopiOSLoader();
                        showAlertDialog(null, strMessage, null,  null,false,true, null);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                // Network errors become a user-facing message through
                // AppConfig.getNetworkExceptionMessage.
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null,  null,false,true, null);
            }
        }, phoneNumber);
    }

    /**
     * Checks the number with the Kuwait verification call. Success and failure both open
     * subscription details, and they differ only in the Kuwait flag, so a number that fails
     * verification still reaches the generic subscription flow.
     */
    private void requestCheckKuwaitEligibility(String phoneNumber){
        new SubscriptionKuwait_Webhit_POST_Number().varefyOoredooNumber(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMessage) {
                // Stopped before the branch because both outcomes navigate away at once.
                progressDilogue.stopiOSLoader();
                if (isSuccess){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQatarOoredooUser", false);
                    bundle.putBoolean("isKuwaitOoredooUser", true);
                    bundle.putBoolean("isOmanOoredooUser", false);
                    Log.d("isKuwaitOoredooUser", "requestCheckKuwaitEligibility: true");
                    navToSubscriptionDetailFragment(bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQatarOoredooUser", false);
                    bundle.putBoolean("isKuwaitOoredooUser", false);
                    bundle.putBoolean("isOmanOoredooUser", false);
                    Log.d("isKuwaitOoredooUser", "requestCheckKuwaitEligibility: false");
                    navToSubscriptionDetailFragment(bundle);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null,  null,false,true, null);
            }
        }, phoneNumber);
    }

    /**
     * Redeems an access code. The caller, validatingRequired, has already started the loader.
     */
    private void requestFreeAccess(String strCode) {
        new AccessCode_Webhit_Post_usePromoCode().requestFreeAccess(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMessage) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // Marks the cached user as subscribed and not able to unsubscribe, so
                    // onHiddenChanged and other screens see the new state without reloading.
                    AppConfig.getInstance().mUser.setSubscribed(true);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), "Access Code", "Free");
                    // Only the positive button of this dialog acts, sending the user to the home
                    // fragment through MainActivity.
                    showAlertDialog(null,  getString(R.string.congratulations_access), null,  null,false,true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            ((MainActivity) getActivity()).navToHomeFragment();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });

                } else showAlertDialog(null, strMessage, null,  null,false,true, null);
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null,  null,false,true, null);
            }
        }, strCode);
    }

    /**
     * Loads the membership screen data. Success hands off to updateData, which reads the result
     * from the web hit's static responseObject. Failure and exceptions show the message and the
     * not-found text and keep the details block hidden.
     */
    private void requestMemberShip() {
        new MyMemberShip_Webhit_Get_membershipScreen().requestMemberShip(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMessage) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    updateData();
                } else {
                    showAlertDialog(null, strMessage, null,  null,false,true, null);
                    llSubscriptionCntnr.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null,  null,false,true, null);
                llSubscriptionCntnr.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Validates the number as a business user. Success opens the business success screen, and
     * failure shows the server message as a toast rather than a dialog.
     */
    private void requestvalidateBusinessUser(String phoneNumber){
        new SignUp_WebHit_POST_validateBusinessUser().validateBusinessUser(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMessage) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    navToSubscriptionBusinessSuccessFragment();
                } else {
                    CustomToast.showToastMessage(getContext(), strMessage, 0 , 0);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null,  null,false,true, null);
            }
        }, phoneNumber);
    }

    /**
     * Shows the same QatarAccessCodeDialog as showQatarAccessCodeDialog, handing it this fragment
     * and the callback, and makes it non-cancelable.
     */
    private void showAccessCodeAlertDialog(boolean isAccessCode, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null){
            final Dialog dialog = new QatarAccessCodeDialog(getActivity(), MemberShipNBillingFragment.this, customAlertConfirmationInterface);
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * isCancelable is given to the CustomAlertDialog constructor, while isCancelableOnBack is
     * applied with setCancelable after show. Every dialog helper here does nothing when the
     * fragment is detached, so a late web callback cannot build a dialog without an activity.
     */
    private void showAlertDialog(String strTitle, String strMessage, String strPositiveButtonText, String strNegativeButtonText, boolean isCancelable, boolean isCancelableOnBack, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null){
            final CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), strTitle, strMessage, strPositiveButtonText, strNegativeButtonText, isCancelable, customAlertConfirmationInterface);
            dialog.show();
            dialog.setCancelable(isCancelableOnBack);
        }
    }

    private void showQatarAccessCodeDialog(CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null){
            final Dialog dialog = new QatarAccessCodeDialog(getActivity(), MemberShipNBillingFragment.this, customAlertConfirmationInterface);
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * Chooses the success dialog by whether the cached user has a non-empty email. A null or empty
     * email gets the no-email variant.
     */
    private void showSubscriptionSuccessDialog() {
        if (getActivity() != null){
            if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() != 0){
                final Dialog dialog = new QatarSubscriptionSuccessDialog(getActivity());
                dialog.show();
                dialog.setCancelable(false);
            }else {
                final Dialog dialog = new QatarSubscriptionSucessDialogNoEmail (getActivity());
                dialog.show();
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * Fills the details block from the membership reply, and whatever the reply holds it ends by
     * showing the block and hiding the not-found text. The isAdded guard is there because this
     * runs from an async callback that may arrive after the fragment has been removed, when
     * getResources and getString would fail.
     */
    private void updateData() {
        if (!isAdded()) return;
        if (MyMemberShip_Webhit_Get_membershipScreen.responseObject != null && MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData() != null) {
            if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData() != null){
                if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getPackage_name() != null) {
                    txvPackageName.setText(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getPackage_name());
                }

                String strCurrency = "";

                // The currency label follows the user's app id: "4" and "5" pick the Kuwaiti and
                // Omani dinar strings, and every other id falls back to the Qatar riyal string.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")){
                    strCurrency = getResources().getString(R.string.txv_kuwait_denar);
                }else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")){
                    strCurrency = getResources().getString(R.string.txv_oman_denar);
                }else{
                    strCurrency = getResources().getString(R.string.txv_qatar_riyal);
                }

                // Savings are cut to a whole number before grouping. For example, "1234567.89"
                // becomes 1234567 and is formatted as "1,234,567", while a null or empty value
                // shows "0".
                int savingsInt = 0;
                String strSavings = "0";
                if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getTotal_savings() != null && MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getTotal_savings().length() > 0)
                {
                    savingsInt = (int) Double.parseDouble(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getTotal_savings());
                    final DecimalFormat format = new DecimalFormat("#,###,###");
                    strSavings = format.format(savingsInt);
                }
                txvLifeTimeSavings.setText( strCurrency+ " " +strSavings);

                // The previous-subscription container is shown whenever data exists, and hidden by
                // the two else branches when the reply or its data is null.
                llPreviousSubsCntnr.setVisibility(View.VISIBLE);
                if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription() != null){
                    // Both dates go through getCustomDateString, so a timestamp that cannot be
                    // parsed shows today's date.
                    txvBilledOn.setText(getCustomDateString(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getStart_datetime()));
                    txvNextBilling.setText(getCustomDateString(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getExpiry_datetime()));
                    // Saved in the field so that onHiddenChanged can rebuild the expiry text later
                    // without another request.
                    strRemaininDays = MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getDaysLeft();

                    // The billing headings are renamed to subscribed-on and expiry only when the
                    // subscription has a non-empty network and is premier, business, or of network
                    // "code" or "card". Other subscriptions keep the layout's billed-on headings.
                    if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getNetwork() != null && MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getNetwork().length() > 0){
                        if (MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getPremier_user().equalsIgnoreCase("1") ||
                                MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getBusiness_user().equalsIgnoreCase("1") ||
                                MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getNetwork().equalsIgnoreCase("code") ||
                                MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getSubscription().getNetwork().equalsIgnoreCase("card"))
                        {
                            txvBilledOnHeading.setText(getContext().getString(R.string.subscribed_on));
                            txvNextBillingHeading.setText(getContext().getString(R.string.subscription_expiry));


                        }}

                    String strExpireAlert = String.format(getString(R.string.subscription_nt_expired), strRemaininDays);
                    txvIsSubscribe.setText(strExpireAlert);
                    llSubscriptionTenure.setVisibility(View.VISIBLE);
                }else{
                    // A reply without a subscription object shows the access text and hides the
                    // tenure row.
                    txvIsSubscribe.setText(getContext().getString(R.string.subscription_access));
                    llSubscriptionTenure.setVisibility(View.GONE);
                }
            }else llPreviousSubsCntnr.setVisibility(View.GONE);



        }else llPreviousSubsCntnr.setVisibility(View.GONE);
        txvNotFound.setVisibility(View.GONE);
        llSubscriptionCntnr.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whether a "yyyy-MM-dd HH:mm:ss" time is before now. If parsing fails, date holds the
     * moment it was created, and currentDate is made later, so the result is true whenever the
     * clock has moved on between the two calls.
     */
    public boolean checkDateIsInPast(String expiryDate){

        Date date = new Date();

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = formatter.parse(expiryDate);   //Set your date/time string to this object
        } catch (Exception pe) {
            pe.printStackTrace();

        }

        Date currentDate = new Date();  //Get current date
        if (currentDate.after(date)) {
            return true;
        }

        return false;
    }

    /**
     * Works out the phone number and a three-character prefix before choosing a branch by view id.
     * The prefix is taken only from numbers longer than 10 characters, so "97455512345" gives
     * "974" while a 10-character number gives "" and falls through to the default subscribe path.
     */
    @Override
    public void onClick(View v) {


        String phoneNumber = AppConfig.getInstance().mUser.getmPhoneNumber();
        String areaCode = "";
        if (phoneNumber.length() > 10){
            areaCode = phoneNumber.substring(0, 3);
        }

        Log.d("PHONECHECKER", "onClick: " + phoneNumber);
        Log.d("PHONECHECKER", "onClick: " + areaCode);

        switch (v.getId()) {
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;

            case R.id.frg_membership_n_billing_txv_purchase_history:
                // Sets the flag in AppConfig before pushing the hub, so the hub opened from here
                // can tell it came from the savings summary.
                AppConfig.getInstance().isComingFromSavingsSummary = true;
                navToActivityHubFragment();
                break;

            case R.id.frg_membership_n_billing_btn_subscribe:
                // Clears the extend flag, so later subscription screens treat this as a new
                // subscription and not an extension.
                AppConfig.getInstance().isSubscriptionExtend = false;
                CleverTapHelperUtility.getInstance().ctUnlockOffers();
                // App id "1" always goes to MainActivity's Qatar unlock flow, whatever the phone
                // number. The other ids need a matching prefix and a number longer than 7
                // characters before their eligibility checks run.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")){
                    ((MainActivity) getActivity()).unlockOffersForQatar(MemberShipNBillingFragment.this);
                }else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") && areaCode.equalsIgnoreCase("965") && phoneNumber.length() > 7){
                    // The loader is started here, and the Kuwait eligibility callback stops it.
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
                    requestCheckKuwaitEligibility(phoneNumber);
                }else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5") && areaCode.equalsIgnoreCase("968") && phoneNumber.length() > 7){
                    // Oman numbers skip any web check and open subscription details right away
                    // with the Oman flag set.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQatarOoredooUser", false);
                    bundle.putBoolean("isKuwaitOoredooUser", false);
                    bundle.putBoolean("isOmanOoredooUser", true);
                    navToSubscriptionDetailFragment(bundle);
                }else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1") && areaCode.equalsIgnoreCase("974") && phoneNumber.length() > 7){
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
                    requestCheckEligibility(phoneNumber);
                }else {
                    // Any other combination of app id and number opens subscription details with
                    // every country flag false.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQatarOoredooUser", false);
                    bundle.putBoolean("isKuwaitOoredooUser", false);
                    bundle.putBoolean("isOmanOoredooUser", false);
                    navToSubscriptionDetailFragment(bundle);
                }
                break;

            case R.id.frg_membership_n_billing_btn_extend:
                navToExtendMemberShipFragment();
                break;
            case R.id.frg_membership_n_billing_ll_access_code:
                // App id "1" opens the access-code dialog with a callback that shows the success
                // dialog. Other ids open the same dialog class with no callback.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")){
                    showQatarAccessCodeDialog(new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            showSubscriptionSuccessDialog();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });
                }else showAccessCodeAlertDialog(true, null);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the screen in a fixed order: initialize, bind, set up the nav bar, then start the
     * loader and the membership request. Its cast and nav bar calls sit in a try block, so a host
     * that does not implement INavBarUpdateListener still gets the view back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        View memebrshipNBillingFrgView = inflater.inflate(R.layout.fragment_membership_n_billing, null);
        initialize();
        bindViews(memebrshipNBillingFrgView);
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_my_member_ship));
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loader is started before the request because requestMemberShip's callbacks stop it
        // on every path.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
        requestMemberShip();
        Log.d("DATEISINPAST", "isDate in past: " + checkDateIsInPast("2020-03-04 09:59:39"));
        return memebrshipNBillingFrgView;
    }

    /**
     * Runs when a fragment pushed over this one is popped, and lays the subscription area out
     * again from the cached user flags. Unlike bindViews, it also hides the access-code row for
     * premier subscribers.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                // The guard skips the refresh when the fragment is detached, and the surrounding
                // catch takes a null navBarListener left by a failed cast.
                if (getActivity() != null && isAdded()) {
                    navBarListener.setNavBarTitle(getResources().getString(R.string.frg_my_member_ship));
                    navBarListener.setBackBtnVisibility(View.VISIBLE);
                    navBarListener.setEditBtnVisibility(View.GONE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                    navBarListener.setToolBarVisibility(View.GONE);

                    if (AppConfig.getInstance().mUser.isSubscribed()){
                        llSubCntnr.setVisibility(View.GONE);
                        if (AppConfig.getInstance().mUser.isPremierUser()){
                            llSubExtendCntnr.setVisibility(View.GONE);
                            llUseAccessCode.setVisibility(View.GONE);
                            txvIsSubscribe.setVisibility(View.GONE);
                        }else {
                            txvIsSubscribe.setVisibility(View.VISIBLE);
                            llUseAccessCode.setVisibility(View.VISIBLE);
                            llSubExtendCntnr.setVisibility(View.VISIBLE);
                        }
                        // Uses the last days-left value that updateData stored, or "0" if the
                        // membership request has not succeeded yet.
                        String strExpireAlert = String.format(getString(R.string.subscription_nt_expired), strRemaininDays);
                        txvIsSubscribe.setText(strExpireAlert);
                    }else {
                        txvIsSubscribe.setText(getContext().getString(R.string.subscription_ended));
                        llSubExtendCntnr.setVisibility(View.GONE);
                        llSubCntnr.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry point that takes an entered access code. Codes longer than 5 characters start
     * the loader and are redeemed, so "ABC123" is sent while "ABC12" and null get the empty-code
     * alert.
     */
    public void validatingRequired(String strCode) {
        if (strCode != null && strCode.length() > 5) {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
            requestFreeAccess(strCode);
        } else {
            showAlertDialog(null, getResources().getString(R.string.enter_access_code_empty_2),null,  null,false,true, null);
        }
    }
}
