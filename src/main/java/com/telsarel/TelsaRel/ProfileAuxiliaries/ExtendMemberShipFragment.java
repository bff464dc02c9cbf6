/*
 * Shows the membership screen with an extend button and, only when the current user may
 * unsubscribe, an unsubscribe button. An extend tap sets isSubscriptionExtend, then chooses a
 * route from the user's app id and the three-digit prefix of their stored phone number. The routes
 * are the activity's unlockOffersForQatar, a Kuwait number check, a direct move to card packages,
 * or an eligibility check. The web checks run behind a progress loader and set
 * isNonOoredooProtocolActive before opening the packages screen. New screens are added on top
 * while this one is hidden, not removed, so onHiddenChanged restores the toolbar and the
 * unsubscribe button when the user returns.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_eligibilitychecker;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.CreditCardPackagesFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwait_Webhit_POST_Number;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class ExtendMemberShipFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llSubExtendCntnr;

    private LinearLayout llUnsubCntnr;

    /**
     * Created in initialize and shared by both web checks; every callback stops it, whatever the
     * outcome.
     */
    private ProgressDilogue progressDilogue;

    /**
     * Taken from the host activity in onCreateView and reused in onHiddenChanged.
     */
    INavBarUpdateListener navBarListener;

    @SuppressLint("StringFormatInvalid")
    private void bindViews(View v) {


        llSubExtendCntnr = (LinearLayout) v.findViewById(R.id.frg_extend_membership_ll_btn_extend);
        llUnsubCntnr = (LinearLayout) v.findViewById(R.id.frg_extend_membership_ll_btn_unsub);

        // onHiddenChanged repeats this check each time the screen is shown again.
        if (AppConfig.getInstance().mUser.ismCanUnSubscribe()) {

            llUnsubCntnr.setVisibility(View.VISIBLE);

        } else {

            llUnsubCntnr.setVisibility(View.GONE);
        }

        /**
         * Set listeners
         */
        llSubExtendCntnr.setOnClickListener(this);
        // Both buttons go to onClick, which tells them apart by view id.
        llUnsubCntnr.setOnClickListener(this);
    }


    private void initialize() {

        // This must run before any click, because onClick starts the loader on this instance.
        progressDilogue = new ProgressDilogue();
    }


    /**
     * Function used to navigate user to Credit Card Packages Fragment
     */

    private void navToCreditCardPackagesFragment() {

        // Cleared on every route into the packages screen, so it is always false when that screen
        // opens from here.
        AppConfig.getInstance().isCommingFromOoredooPaymentFailure = false;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        CreditCardPackagesFragment creditCardPackagesFragment = new CreditCardPackagesFragment();

        // The new screen is added rather than replaced, and this fragment is hidden. Pressing back
        // pops the packages screen and shows this one again through onHiddenChanged.
        transaction.add(R.id.main_act_content_frame, creditCardPackagesFragment, "CreditCardPackagesFragment");
        transaction.addToBackStack("CreditCardPackagesFragment");
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * Function used to navigate user to the unsubscribe reason fragment
     */
    private void navToUnSubscribeReasonFragment() {

        // Uses the same add-and-hide pattern as the packages route, with its own back-stack name.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        UnSubscribeReasonFragment frg = new UnSubscribeReasonFragment();

        transaction.add(R.id.main_act_content_frame, frg, "UnSubscribeReasonFragment");
        transaction.addToBackStack("UnSubscribeReasonFragment");
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * Function used to place web service hit to check eligibility of subscription or extension
     */

    private void requestCheckEligibilitySubscriptiponExtend(String strNumber) {

        Home_WebHit_Post_eligibilitychecker webHit_post_eligibilitychecker = new Home_WebHit_Post_eligibilitychecker();

        webHit_post_eligibilitychecker.checkEligibility(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String msg) {

                // The loader started in onClick is stopped first on every result.
                progressDilogue.stopiOSLoader();

                // On success, message "200" opens packages with isNonOoredooProtocolActive false;
                // any other success message is shown as an alert.
                if (isSuccess) {

                    if (msg.equalsIgnoreCase("200")) {

                        AppConfig.getInstance().isNonOoredooProtocolActive = false;

                        navToCreditCardPackagesFragment();
                    } else {

                        showAlertDialog(null, msg, null, null, false, true, null);
                    }
                } else {

                    // On failure, codes "1" and "2" still open packages with the flag false, code
                    // "4" opens them with the flag true, and any other message is shown to the
                    // user.
                    if (msg.equalsIgnoreCase("1") || msg.equalsIgnoreCase("2")) {

                        AppConfig.getInstance().isNonOoredooProtocolActive = false;

                        navToCreditCardPackagesFragment();

                    } else if (msg.equalsIgnoreCase("4")) {

                        AppConfig.getInstance().isNonOoredooProtocolActive = true;

                        navToCreditCardPackagesFragment();

                    } else {

                        showAlertDialog(null, msg, null, null, false, true, null);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {


                progressDilogue.stopiOSLoader();

                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);

            }
        }, strNumber);
    }

    /***
     * Verifies the Kuwait number and chooses the payment protocol from the result
     */
    private void requestCheckKuwaitEligibilitySubscriptiponExtend(String strNumber) {

        SubscriptionKuwait_Webhit_POST_Number webhitEligibilityCheckNumber = new SubscriptionKuwait_Webhit_POST_Number();

        webhitEligibilityCheckNumber.varefyOoredooNumber(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String msg) {

                progressDilogue.stopiOSLoader();

                // Both outcomes open packages; only the flag differs. A verified number leaves
                // isNonOoredooProtocolActive false, and a failed check sets it to true.
                if (isSuccess) {

                    AppConfig.getInstance().isNonOoredooProtocolActive = false;

                    navToCreditCardPackagesFragment();

                } else {

                    AppConfig.getInstance().isNonOoredooProtocolActive = true;

                    navToCreditCardPackagesFragment();

                }
            }

            @Override
            public void onWebException(Exception ex) {

                progressDilogue.stopiOSLoader();

                // A network error ends the flow here and shows AppConfig's message built from the
                // exception text.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, strNumber);
    }


    /**
     * This function used to show alert dailogues based upon params
     *
     * @param title           take dailogue Title
     * @param message         take dailogue message
     * @param btnPositive     take dailogue Positive Button Title
     * @param btnNegative     take dailogue Negative Button Title
     * @param isNegativeShown will tell you wherther it required Negative Button
     */
    private void showAlertDialog(final String title, final String message, final String btnPositive,
                                 final String btnNegative,
                                 final boolean isNegativeShown, boolean cancelable,
                                 CustomAlertConfirmationInterface alertConfirmationInterface) {

        // The dialog needs an activity, and a web callback may arrive after the fragment has left
        // its activity.
        if (getActivity() != null) {

            CustomAlertDialog dialog = new CustomAlertDialog(
                    getActivity(), title, message, btnPositive, btnNegative,
                    isNegativeShown, alertConfirmationInterface);

            dialog.show();

            // Cancelability is applied after the dialog is shown; every caller in this class
            // passes true.
            dialog.setCancelable(cancelable);
        }
    }


    @Override
    public void onClick(View view) {

        String strFullNUmber = AppConfig.getInstance().mUser.getmPhoneNumber(); //It will return full number including country code

        // The prefix stays empty for numbers of ten characters or fewer, so no branch that tests a
        // prefix can match them.
        String strCountryCode = "";

        // Example: "96512345678" has 11 characters, so the prefix is "965", and the Kuwait check
        // runs when the app id is "4".
        if (strFullNUmber.length() > 10) {
            strCountryCode = strFullNUmber.substring(0, 3);       // will return country code contains 3 digits
        }


        Log.d("PHONECHECKER", "onClick: " + strFullNUmber);
        Log.d("PHONECHECKER", "onClick: " + strCountryCode);


        switch (view.getId()) {
            case R.id.frg_extend_membership_ll_btn_extend:

                // Set on every extend tap before routing, and kept in AppConfig for later screens.
                AppConfig.getInstance().isSubscriptionExtend = true;

                // Every user with app id "1" goes to the activity's unlockOffersForQatar, and none
                // of the later tests run for them.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {

                    ((MainActivity) getActivity()).unlockOffersForQatar(ExtendMemberShipFragment.this);
                } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") && strCountryCode.equalsIgnoreCase("965") && strFullNUmber.length() > 7) {

                    // Users with app id "4" and prefix 965 are checked on the server first; the
                    // loader blocks the screen until the callback stops it.
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    requestCheckKuwaitEligibilitySubscriptiponExtend(strFullNUmber);

                } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5") && strCountryCode.equalsIgnoreCase("968") && strFullNUmber.length() > 7) {

                    // App id "5" with prefix 968 goes straight to packages with the flag false and
                    // no server check.
                    AppConfig.getInstance().isNonOoredooProtocolActive = false;
                    navToCreditCardPackagesFragment();

                } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1") && strCountryCode.equalsIgnoreCase("974") && strFullNUmber.length() > 7) {

                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    requestCheckEligibilitySubscriptiponExtend(strFullNUmber);


                } else {

                    // Any other user opens packages with isNonOoredooProtocolActive true and no
                    // server check.
                    AppConfig.getInstance().isNonOoredooProtocolActive = true;

                    navToCreditCardPackagesFragment();
                }

                break;
            case R.id.frg_extend_membership_ll_btn_unsub:

                navToUnSubscribeReasonFragment();
                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_extend_membership, null);


        /**
         * Initalize member variables
         */
        initialize();


        /**
         * Bind all the views
         */
        bindViews(v);


        // The host activity must implement INavBarUpdateListener. If the cast or any call fails,
        // the exception is printed and the view is still returned.
        try {

            navBarListener = (INavBarUpdateListener) getActivity();


            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_update_member_ship));
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);

        } catch (Exception e) {

            e.printStackTrace();
        }


        return v;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs when a screen added over this one is popped; it refreshes the toolbar and the
        // unsubscribe button.
        if (!hidden) {


            try {

                // Skipped while detached, because getResources would throw without a host.
                if (getActivity() != null && isAdded()) {

                    navBarListener.setNavBarTitle(getResources().getString(R.string.frg_update_member_ship));
                    navBarListener.setBackBtnVisibility(View.VISIBLE);
                    navBarListener.setEditBtnVisibility(View.GONE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                    navBarListener.setToolBarVisibility(View.VISIBLE);

                    // Re-read so that the button matches the user's current permission, not the
                    // value seen when the view was bound.
                    if (AppConfig.getInstance().mUser.ismCanUnSubscribe()) {

                        llUnsubCntnr.setVisibility(View.VISIBLE);

                    } else {

                        llUnsubCntnr.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
