/*
 * Shows the free Qatar subscription offer to an eligible user and gives three ways to take it: an
 * external app, an access code, or the card-payment packages screen. On creation it hides the
 * package panel, requests the free package list, and shows the panel once the reply arrives,
 * whether it succeeded or failed. Choosing the external app sets awaitingAppReturn, so the next
 * onResume reloads the home data and shows a success dialog if the cached user is now subscribed.
 * The access-code dialog is handed this fragment, and validatingRequired checks a code before
 * requestFreeAccess submits it. AppConfig's singleton holds the shared state: the language flag,
 * the sign-up flag and the current user.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.AccessCode_Webhit_Post_usePromoCode;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices.QatarSubscription_WebHit_Get_ViewPackages;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

/**
 * A simple {@link Fragment} subclass.
 */
public class QatarEligibleFragment extends Fragment implements View.OnClickListener {


    /**
     * Package name and subtitle labels, filled from the first free package returned by the
     * packages request.
     */
    TextView pkgNameText, pkgSubText;
    TextView accessCodeText, creditCardText, skipText;
    RelativeLayout rlBackBtn;
    /**
     * Hidden in bindViews and shown again only when the packages request finishes.
     */
    LinearLayout pkgContainer;
    /**
     * One loader is shared by every request. It is started before each request and stopped in that
     * request's callbacks.
     */
    ProgressDilogue progressDialog;

    /**
     * Cast from the host activity in onCreateView and again in onHiddenChanged. If the cast
     * throws, the exception is only printed and the field keeps its earlier value.
     */
    INavBarUpdateListener navBarListener;

    /**
     * Set when the user is sent to the external app or the store, and read by onResume to trigger
     * the subscription check. Only bindViews clears it, so it stays true across later resumes
     * until the view is recreated.
     */
    boolean awaitingAppReturn;

    public QatarEligibleFragment() {
        // Required empty public constructor
    }

    /**
     * Returns true if the package manager can look up the given package name, and false when the
     * lookup throws NameNotFoundException. Despite its name, the argument is a package name.
     * requireActivity throws if the fragment is detached.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = requireActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Looks up the views, routes every clickable one to onClick, and creates the loader. It must
     * run before requestFreePackages, which uses progressDialog and pkgContainer.
     */
    private void bindViews(View view) {

        awaitingAppReturn = false;
        progressDialog = new ProgressDilogue();

        accessCodeText = view.findViewById(R.id.frg_qatar_eligible_txv_access_code);
        creditCardText = view.findViewById(R.id.frg_qatar_eligible_txv_crdtcrd);
        skipText = view.findViewById(R.id.frg_qatar_eligible_txv_skip);

        accessCodeText.setOnClickListener(this);
        creditCardText.setOnClickListener(this);
        skipText.setOnClickListener(this);

        pkgNameText = view.findViewById(R.id.frg_qatar_eligible_txv_pkg_name);
        pkgSubText = view.findViewById(R.id.frg_qatar_eligible_txv_pkg_sub_text);

        Button btnContinue = view.findViewById(R.id.frg_qatar_eligible_btn_continue);
        btnContinue.setOnClickListener(this);

        pkgContainer = view.findViewById(R.id.frg_qatar_eligible_pkg_container);
        pkgContainer.setVisibility(View.GONE); //When Fragment is launch, hide package layout until API response shown.

        rlBackBtn = view.findViewById(R.id.app_bar_rl_back);
        rlBackBtn.setOnClickListener(this);

        // The skip link appears only on the first entry after sign-up. The flag is cleared here,
        // so later visits hide the link.
        if (AppConfig.getInstance().isComingFromSignUp) {
            skipText.setVisibility(View.VISIBLE);
            AppConfig.getInstance().isComingFromSignUp = false; // Not coming from sign-up anymore!
        } else
            skipText.setVisibility(View.GONE);
    }

    /**
     * Expects the loader to be running already, since validatingRequired starts it. On success the
     * cached user is marked subscribed and unable to unsubscribe, an attribution event is logged,
     * and confirming the dialog goes to home. On failure the server's result text is shown as the
     * message.
     */
    private void requestFreeAccess(String access_code) {
        AccessCode_Webhit_Post_usePromoCode code_webhit_post_usePromoCode = new AccessCode_Webhit_Post_usePromoCode();
        code_webhit_post_usePromoCode.requestFreeAccess(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    AppConfig.getInstance().mUser.setSubscribed(true);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), "Access Code", "Free"); // event after subscribing for access code in qatar
                    showAlertDialog(null, getString(R.string.congratulations_access), null, null, false, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            ((MainActivity) getActivity()).navToHomeFragment();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });
                } else {
                    showAlertDialog(null, result, null, null, false, true, null);
                }
            }
        }, access_code);
    }

    /**
     * Runs after returning from the external app. On success it only reads the cached user's
     * subscription flag, so a successful reply with the user still unsubscribed shows nothing.
     * Failures show the result text.
     */
    private void requestHomeApi() {

        // If reading the device ID throws, it stays as the initial empty string and the request is
        // still sent.
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Home_WebHit_Post_homeApiEssential webHitHomeApi = new Home_WebHit_Post_homeApiEssential();
        webHitHomeApi.requestHomeApiEssential(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    if (AppConfig.getInstance().mUser.isSubscribed())// user has bought the subscription from ooredoo application.
                    {
                        showSubscriptionSuccessDialog();
                    }
                } else {
                    showAlertDialog(null, result, null, null, false, true, null);
                }
            }
        }, android_id, AppConfig.getInstance().mUser.getmAppId(), false);
    }

    /**
     * Like the other dialog helpers, this does nothing when the fragment is detached, so a
     * callback that arrives after leaving the screen shows no dialog.
     */
    private void showAccessCodeDialog(CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            QatarAccessCodeDialog qatarAccessCodeDialog = new QatarAccessCodeDialog(getActivity(), this, alertConfirmationInterface);
            qatarAccessCodeDialog.show();
            qatarAccessCodeDialog.setCancelable(true);
        }
    }

    /**
     * Title and button texts may be null. isConfirmationShown sets only whether the dialog can be
     * cancelled, and shouldDismissDialog is passed to the dialog unchanged.
     */
    private void showAlertDialog(String title, String msg, String positiveMessageButton, String negativeMessageButton, boolean shouldDismissDialog, boolean isConfirmationShown, CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), title, msg, positiveMessageButton, negativeMessageButton, shouldDismissDialog, alertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(isConfirmationShown);
        }
    }

    /**
     * Bottom sheet built from a custom layout that asks the user to go to the external app. Only
     * the positive callback passed in actually launches anything.
     */
    private void showGetFreeSubscriptionDialog(CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {

            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.free_subscription_layout, null);

            CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog(getActivity(),
                    getContext().getResources().getString(R.string.dlg_free_subscription_go_to_ooredoo_app), "", false, alertConfirmationInterface, layout);
            customBottomSheetDialog.show();
            customBottomSheetDialog.setCancelable(true);
        }
    }

    /**
     * Shared handler for both callbacks of requestFreePackages; it stops the loader either way. It
     * reads the static response object on the request class, not the result string, and uses only
     * the first package. When the Arabic flag is set it uses the Arabic fields, and null text
     * becomes empty. For example, with three packages and Arabic on, package 0's Arabic name and
     * sub text are shown.
     */
    private void showRequestFreePackagesResult(boolean isSuccess, String result) {
        progressDialog.stopiOSLoader();
        if (isSuccess) {
            // A null response, null data or an empty list leaves the labels with whatever text the
            // layout gave them.
            if ((QatarSubscription_WebHit_Get_ViewPackages.responseObject != null) && (QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData() != null)) {
                if (QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().size() > 0) {
                    String pkgName = "";
                    String pkgSubText = "";

                    if (AppConfig.getInstance().isAppLangArabic) {
                        pkgName = QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(0).getName_ar() != null ? QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(0).getName_ar() : "";
                        pkgSubText = QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(0).getSub_text_ar() != null ? QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(0).getSub_text_ar() : "";
                    } else {
                        pkgName = QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(0).getName() != null ? QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(0).getName() : "";
                        pkgSubText = QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(0).getSub_text() != null ? QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(0).getSub_text() : "";
                    }

                    pkgNameText.setText(pkgName);
                    // this. is needed because the local pkgSubText shadows the field.
                    this.pkgSubText.setText(pkgSubText);
                }
            }
        }
        // Shown on failure too, so the screen is not left blank. The failure message itself is
        // never displayed.
        pkgContainer.setVisibility(View.VISIBLE); // show package layout on Success or Failure of API
    }

    /**
     * Picks the success dialog by whether the cached user has a non-empty email. Both variants are
     * non-cancellable, so the user must act on them.
     */
    private void showSubscriptionSuccessDialog() {
        if (getActivity() != null) {
            if ((AppConfig.getInstance().mUser.getmEmail() != null) && (AppConfig.getInstance().mUser.getmEmail().length() != 0)) //user already registered
            {
                QatarSubscriptionSuccessDialog qatarSubscriptionSuccess = new QatarSubscriptionSuccessDialog(getActivity());
                qatarSubscriptionSuccess.show();
                qatarSubscriptionSuccess.setCancelable(false);
            } else { // user not registered yet
                QatarSubscriptionSucessDialogNoEmail qatarSubscriptionSuccess = new QatarSubscriptionSucessDialogNoEmail(getActivity());
                qatarSubscriptionSuccess.show();
                qatarSubscriptionSuccess.setCancelable(false);
            }
        }
    }

    /**
     * Adds the packages screen on top and hides this one rather than replacing it, so this
     * fragment keeps its state. Popping the back stack shows it again, which makes
     * onHiddenChanged(false) restore the nav bar. The animations are mirrored when the app is in
     * Arabic. The "scenario" argument marks the eligible flow. It needs an attached activity.
     */
    public void navToQatarPackagesFragment() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment qatarpkgsFrg = new QatarPackagesFragment();

        if (AppConfig.getInstance().isAppLangArabic)
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);


        Bundle bundle = new Bundle();
        bundle.putString("scenario", "eligible");
        qatarpkgsFrg.setArguments(bundle);

        ft.add(R.id.main_act_content_frame, qatarpkgsFrg, "QatarPackagesFragment");
        ft.addToBackStack("QatarPackagesFragment");
        ft.hide(this);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the skip link both act as a system back press.
        switch (v.getId()) {
            case R.id.app_bar_rl_back:
            case R.id.frg_qatar_eligible_txv_skip:
                getActivity().onBackPressed();
                break;
            case R.id.frg_qatar_eligible_btn_continue:
                showGetFreeSubscriptionDialog(new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        // Set before launching anything, so the resume on return triggers the
                        // subscription check whichever branch runs.
                        awaitingAppReturn = true;
                        boolean isAppInstalled = appInstalledOrNot("qa.ooredoo.android");
                        if (isAppInstalled) {
                            // Opens the installed app through its launch intent.
                            Intent oreedoo = getActivity().getPackageManager().getLaunchIntentForPackage("qa.ooredoo.android");
                            startActivity(oreedoo);
                            // Launch the app since the package is already installed
                            Log.d("APPINSTALLED", "Application is already installed.");
                        } else {
                            // Application not installed: redirect to play store
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=qa.ooredoo.android"));
                            // If the app is not installed, opens its store listing with a view
                            // intent.
                            startActivity(intent);
                            Log.d("APPINSTALLED", "Application is not currently installed.");
                        }


                    }

                    @Override
                    public void callConfirmationDialogNegative() {

                    }
                });
                break;
            case R.id.frg_qatar_eligible_txv_access_code:
                // A positive result from the access-code dialog goes straight to the success
                // dialog, with no further request here.
                showAccessCodeDialog(new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        showSubscriptionSuccessDialog();
                    }

                    @Override
                    public void callConfirmationDialogNegative() {

                    }
                });
                break;
            // Card payment goes through the packages screen.
            case R.id.frg_qatar_eligible_txv_crdtcrd:
                navToQatarPackagesFragment();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qatar_eligible, container, false);

        // The same nav bar setup is repeated in onHiddenChanged because a fragment that is shown
        // again after being hidden does not get onCreateView again. A host that doesn't implement
        // the interface makes the cast throw, and the exception is printed and ignored.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_subscribe));
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // bindViews must come first, because requestFreePackages starts the loader it creates and
        // its result shows the container it finds.
        bindViews(view);
        requestFreePackages();//to call qatar packages api for eligible scenario

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Restores the nav bar only when the fragment becomes visible. Hiding changes nothing
        // here.
        if (!hidden) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(getContext().getString(R.string.frg_subscribe));
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ONACTIVITYCALLED", "onResume: " + awaitingAppReturn);
        // Runs on every resume while the flag is set. The loader started here is stopped by
        // requestHomeApi's callbacks.
        if (awaitingAppReturn) {
            progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestHomeApi();
        }
    }

    // Requests the free subscription packages for the eligible scenario
    public void requestFreePackages() {
        // The loader started here is stopped in showRequestFreePackagesResult on both the result
        // and the exception paths. The exception message is passed along but goes unused there.
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        QatarSubscription_WebHit_Get_ViewPackages webHit_get_view_pkgs = new QatarSubscription_WebHit_Get_ViewPackages();
        webHit_get_view_pkgs.getViewPackages("eligible", "free_subscription", new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                String msg = ex.getMessage();
                showRequestFreePackagesResult(false, msg);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                showRequestFreePackagesResult(isSuccess, result);
            }
        });
    }

    /**
     * Rejects a null code or one of five characters or fewer. For example, "ABC12" (5) gets the
     * alert and "ABC123" (6) is submitted. The loader started on the valid path is stopped by
     * requestFreeAccess's callbacks.
     */
    public void validatingRequired(String access_code) {
        if (access_code == null || access_code.length() <= 5) {
            showAlertDialog(null, getResources().getString(R.string.enter_access_code_empty_2), null, null, false, true, null);
        } else {
            progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestFreeAccess(access_code); // request free access
        }
    }
}
