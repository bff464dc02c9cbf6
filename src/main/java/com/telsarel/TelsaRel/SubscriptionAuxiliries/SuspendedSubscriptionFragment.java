/*
 * Runs a subscription-recovery screen with four ways forward: an access code, a card purchase, a
 * phone call, or a hand-off to an external app. The access-code path runs from a dialog to
 * validatingRequired and then requestFreeAccess, which updates the shared AppConfig user and shows
 * an alert. The continue path opens a bottom sheet and launches another app while setting
 * awaitingAppReturn, so that onResume re-queries the home API when the user comes back. Every
 * request starts the shared loader first, and each callback branch stops it before showing any
 * dialog.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import androidx.core.content.ContextCompat;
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
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarAccessCodeDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarPackagesFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSuccessDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarSubscriptionSucessDialogNoEmail;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

/**
 * Implements one click listener for every tappable view and dispatches on view id in onClick.
 */
public class SuspendedSubscriptionFragment extends Fragment implements View.OnClickListener {

    TextView accessCodeView;
    TextView creditCardView;
    TextView phoneNumberView;
    Button continueButton;
    Button callButton;
    ProgressDilogue loader;
    private RelativeLayout rlBackBtn;
    INavBarUpdateListener navBarListener;

    /**
     * Request code passed with the CALL_PHONE permission request made from the call button.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_CALL = 0;
    /**
     * Set true just before leaving for the external app, so the next onResume reloads user state;
     * bindViews resets it to false whenever the view is built.
     */
    boolean awaitingAppReturn;

    /**
     * Reports whether a package is installed by asking the PackageManager for it;
     * NameNotFoundException means absent and yields false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wires up the views after inflation and creates the loader, so it must run before any click
     * or onResume can use loader.
     */
    private void bindViews(View view){

        awaitingAppReturn = false;
        loader = new ProgressDilogue();

        accessCodeView = view.findViewById(R.id.frg_suspended_sub_txv_access_code);
        creditCardView = view.findViewById(R.id.frg_suspended_sub_txv_crdtcrd);

        accessCodeView.setOnClickListener(this);
        creditCardView.setOnClickListener(this);

        phoneNumberView = view.findViewById(R.id.frg_suspended_sub_txv_pkg_name);
        TextView packageDetailView = view.findViewById(R.id.frg_suspended_sub_txv_pkg_sub_text);
        continueButton = view.findViewById(R.id.frg_suspended_sub_btn_continue);
        callButton = view.findViewById(R.id.frg_suspended_sub_btn_call);

        continueButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        LinearLayout packageContainer = view.findViewById(R.id.frg_suspended_sub_pkg_container);

        rlBackBtn = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        rlBackBtn.setOnClickListener(this);

        // Builds the label as the localized prefix, a space, a plus sign and the stored user phone
        // number.
        String prefix = requireActivity().getResources().getString(R.string.frg_suspended_txt_number);
        String mPhoneText = prefix +" +"+AppConfig.getInstance().mUser.getmPhoneNumber();

        // Arabic text is set plain; other languages bold the text from character offset 44 to the
        // end, which needs the string to be at least 44 characters long.
        if(AppConfig.getInstance().isAppLangArabic)
            phoneNumberView.setText(mPhoneText);
        else{
            SpannableString str = new SpannableString(mPhoneText);
            str.setSpan(new StyleSpan(Typeface.BOLD), 44, mPhoneText.length(), 256);
            phoneNumberView.setText(str);
        }


    }

    /**
     * Sends the promo code to the server; the caller is expected to have started the loader
     * already.
     */
    private void requestFreeAccess(String promoCode){
        new AccessCode_Webhit_Post_usePromoCode().requestFreeAccess(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccessful, String message) {
                // Stopped first so the spinner is gone before either alert appears.
                loader.stopiOSLoader();
                if(isSuccessful) {
                    // On success the shared user is marked subscribed and not allowed to
                    // unsubscribe, so other screens reading AppConfig see the new state right
                    // away.
                    AppConfig.getInstance().mUser.setSubscribed(true);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().branchIOSubscriptionEvent(getContext(), "Access Code", "Free");

                    // Confirming the congratulation alert sends the user to the home fragment
                    // through the host MainActivity.
                    CustomAlertConfirmationInterface confirmationInterface = new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            ((MainActivity)getActivity()).navToHomeFragment();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    };

                    // Checked here because the response can arrive after the fragment has left its
                    // activity.
                    if (getActivity()!=null) showAlertDialog(null,getString(R.string.congratulations_access),null,null,false,true,confirmationInterface);
                }
                else{
                    showAlertDialog(null, message,null,null,false,true,null);
                }
            }

            @Override
            public void onWebException(Exception e) {
                loader.stopiOSLoader();

                // The raw exception message is mapped by AppConfig to the text shown to the user.
                String exceptionString = e.getMessage();
                String networkMessage = AppConfig.getInstance().getNetworkExceptionMessage(exceptionString);

                showAlertDialog(null,networkMessage,null,null,false,true,null);
            }
        },promoCode);
    }

    /**
     * Refreshes the user after the return from the external app; a positive result leads to the
     * success dialog only if the user now counts as subscribed.
     */
    private void requestHomeApi() {

        String androidId;
        try {
            // If the device id can't be read, an empty string is sent in its place rather than
            // aborting the request.
            androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }

        new Home_WebHit_Post_homeApiEssential().requestHomeApiEssential(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccessful, String message) {
                loader.stopiOSLoader();

                // A successful call where the user is still unsubscribed shows nothing beyond
                // stopping the loader.
                if(isSuccessful) {
                    if(AppConfig.getInstance().mUser.isSubscribed()){
                        showSubscriptionSuccessDialog();
                    }
                }else{
                    showAlertDialog(null, message,null,null,false,true,null);
                }
            }

            @Override
            public void onWebException(Exception e) {
                loader.stopiOSLoader();

                String exceptionString = e.getMessage();
                String networkMessage = AppConfig.getInstance().getNetworkExceptionMessage(exceptionString);

                showAlertDialog(null,networkMessage,null,null,false,true,null);
            }
        }, androidId, AppConfig.getInstance().mUser.getmAppId(), false);
    }

    /**
     * The dialog receives this fragment as well as the callback, whose positive action here opens
     * the success dialog.
     */
    private void showAccessCodeDialog(CustomAlertConfirmationInterface confirmationInterface){
        if (getActivity()!=null){
            Dialog dialog = new QatarAccessCodeDialog(getActivity(),this, confirmationInterface);
            dialog.show();
            dialog.setCancelable(true);
        }
    }
    
    /**
     * Shared alert helper; it shows nothing once the fragment is detached, so callbacks may call
     * it at any time.
     */
    private void showAlertDialog(String title, String message, String yesString, String NoString, boolean showCloseIcon, boolean isCancellable, CustomAlertConfirmationInterface confirmationInterface) {
        if (getActivity()!=null){
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),title,message,yesString,NoString,showCloseIcon,confirmationInterface);
            dialog.show();
            dialog.setCancelable(isCancellable);
        }
    }

    /**
     * Inflates the free-subscription layout as the body of a bottom sheet and passes the confirm
     * callback through.
     */
    private void showGetFreeSubscriptionDialog(CustomAlertConfirmationInterface confirmationInterface){

        if (getActivity() != null) {

            RelativeLayout contenLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.free_subscription_layout,null);
            CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.dlg_free_subscription_go_to_ooredoo_app),"",false, confirmationInterface,contenLayout);
            dialog.show();
            dialog.setCancelable(true);
        }
    }

    /**
     * Chooses between two non-cancellable success dialogs: one when the user has a non-empty
     * email, the other when the email is null or empty.
     */
    private void showSubscriptionSuccessDialog() {
        if (getActivity()!=null){
            if(AppConfig.getInstance().mUser.getmEmail()!=null && AppConfig.getInstance().mUser.getmEmail().length()!=0) {
                QatarSubscriptionSuccessDialog dialog = new QatarSubscriptionSuccessDialog(getActivity());
                dialog.show();
                dialog.setCancelable(false);
            }
            else{
                QatarSubscriptionSucessDialogNoEmail dialog = new QatarSubscriptionSucessDialogNoEmail(getActivity());
                dialog.show();
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * Opens the packages screen for a card-only purchase on top of this fragment.
     */
    public void navToQatarPackagesFragment() {

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction tx = manager.beginTransaction();

        QatarPackagesFragment fragment = new QatarPackagesFragment();

        // Arabic swaps the enter and exit directions so slides follow right-to-left reading order.
        if (AppConfig.getInstance().isAppLangArabic) {
            tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            tx.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
        }

        Bundle bundle = new Bundle();
        // The scenario argument tells the packages fragment which purchase path to show.
        bundle.putString("scenario","card_only");
        fragment.setArguments(bundle);

        // Uses add plus hide instead of replace, so this fragment stays alive on the back stack;
        // going back un-hides it and triggers onHiddenChanged.
        tx.add(R.id.main_act_content_frame, fragment, "QatarPackagesFragment");
        tx.addToBackStack("QatarPackagesFragment");
        tx.hide(this);
        tx.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.frg_suspended_sub_txv_access_code:
                // Opens the access-code dialog; its positive callback shows the success dialog.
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

            case R.id.frg_suspended_sub_btn_call:
                // Above API 22 the CALL_PHONE runtime permission is checked; older versions grant
                // it at install time and call directly.
                if (Build.VERSION.SDK_INT >Build.VERSION_CODES.LOLLIPOP_MR1){
                    int hasCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                    if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        // After the permission request this tap ends without placing a call.
                        requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS_CALL);
                        return;
                    }else {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // Dials the fixed number with ACTION_CALL, which places the call without
                        // going through the dialer.
                        intent.setData(Uri.parse("tel:"+"111"));
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+"111"));
                    startActivity(intent);
                }
                //call 111
                break;
            case R.id.frg_suspended_sub_btn_continue:
                // The continue button asks for confirmation before sending the user out of this
                // app.
                showGetFreeSubscriptionDialog(new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        // Set before startActivity so the onResume that follows the user's return
                        // sees it.
                        awaitingAppReturn = true;
                        // Routes to ooredoo app if exists, otherwise, play store
                        if (appInstalledOrNot("qa.ooredoo.android")) {
                            // Launches the installed app by its launcher intent; otherwise the
                            // store listing page for that package is opened in a browser or store
                            // app.
                            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("qa.ooredoo.android"));
                            Log.d("APPINSTALLED", "Application is already installed.");
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=qa.ooredoo.android")));
                            Log.d("APPINSTALLED", "Application is not currently installed.");
                        }
                    }

                    @Override
                    public void callConfirmationDialogNegative() {

                    }
                });

                break;

            case R.id.frg_suspended_sub_txv_crdtcrd:
                navToQatarPackagesFragment();
                break;

            // Both ids simply defer to the activity's back handling.
            case R.id.frg_qatar_eligible_txv_skip:
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before the nav-bar setup, and bindViews runs after it.
        View view = inflater.inflate(R.layout.fragment_suspended_subscription, container, false);
        try {
            // The host is cast to INavBarUpdateListener; if it doesn't implement it, the exception
            // is caught and only the nav-bar setup is skipped.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_subscribe));
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the same nav-bar state when the fragment is shown again, for example after the
        // packages fragment is popped, because that screen may have changed it.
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
    @Override
    public void onResume() {
        super.onResume();
        Log.d("ONACTIVITYCALLED", "onResume: " + awaitingAppReturn);
        // Only a return from the external app triggers the refresh, so ordinary resumes make no
        // request.
        if(awaitingAppReturn) {
            loader.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestHomeApi();
        }
    }

    /**
     * Public entry for the access-code flow; a null code or one of five characters or fewer gets
     * the empty-code alert, so "12345" is rejected while "123456" starts the loader and the
     * request.
     */
    public void validatingRequired(String promoCodeDigits) {
        if(promoCodeDigits==null || promoCodeDigits.length()<=5) {
            showAlertDialog(null,getResources().getString(R.string.enter_access_code_empty_2),null,null,false,true,null);
        }
        else{
            loader.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestFreeAccess(promoCodeDigits);
        }
    }
}
