/*
 * A subscription choice screen offering three routes: a carrier (Ooredoo) payment screen, a credit
 * card package list, and a free access code. onCreateView reads carrier eligibility flags from the
 * fragment arguments and fills up to three description labels from the cached home response. It
 * shows the carrier button only when the user's app id matches a carrier the user is flagged for.
 * onClick handles taps: the carrier and card routes push a new fragment over this one on the back
 * stack, and the access code route opens a dialog. validatingRequired takes an entered code,
 * starts a loader and sends a promo-code request, and the request's callbacks stop the loader and
 * show a result alert.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.AccessCode_Webhit_Post_usePromoCode;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarAccessCodeDialog;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class SubscriptionDetailsFragment extends Fragment implements View.OnClickListener{

    private INavBarUpdateListener iNavBarUpdateListener;
    /**
     * Description labels filled from the cached credit card screen texts; the array is sized to 3
     * in onCreateView, which is why the fill loop only writes indexes 0 to 2.
     */
    private TextView[] txv;
    private Button btnOredoo, btnCreditCard, btnAccessCode;
    private RelativeLayout rlBack;
    /**
     * Created in onCreateView and shared: validatingRequired starts it, and both web callbacks in
     * requestFreeAccess stop it.
     */
    private ProgressDilogue progressDilogue;
    /**
     * Carrier eligibility flags from the fragment arguments, false when absent; each only counts
     * when paired with its own app id ("1" Qatar, "4" Kuwait, "5" Oman).
     */
    private boolean isQatarOoredooUser,isKuwaitOoredooUser,isOmanOoredooUser;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
            case R.id.frg_subs_detail_btn_ooredoo:
                // Only the app id is checked here, not the eligibility flags, which instead gate
                // the button's visibility in onCreateView; any id other than "4" or "5", not only
                // "1", falls through to the Qatar screen.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {//Kuwait
                    navToSubscriptionKuwaitFragment();
                } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {//Oman
                    navToSubscriptionOmanFragment();
                } else {//Qatar
                    navToSubscriptionFragment();
                }
                break;
            case R.id.frg_subs_detail_btn_creditcard:
                // Sets the shared isNonOoredooProtocolActive flag before the packages fragment is
                // added: false only when the app id matches the carrier the user is flagged for.
                // For example, id "4" with isKuwaitOoredooUser true gives false, while id "4" with
                // only isQatarOoredooUser true gives true.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") && isKuwaitOoredooUser){
                    AppConfig.getInstance().isNonOoredooProtocolActive= false;
                }
                else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5") && isOmanOoredooUser){
                    AppConfig.getInstance().isNonOoredooProtocolActive = false;
                }
                else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1") && isQatarOoredooUser){
                    AppConfig.getInstance().isNonOoredooProtocolActive = false;
                }
                else{
                    AppConfig.getInstance().isNonOoredooProtocolActive = true;
                }
                navToCreditCardPackagesFragment();
                break;
            case R.id.frg_subs_detail_btn_accesscode:
                // Opens the access code dialog with no confirmation callback; this fragment itself
                // is passed to the dialog.
                showAccessCodeAlertDialog(true,null);
                break;
        }
    }

        /**
         * Adds the packages fragment on top instead of replacing, and hides this one, so popping
         * the back stack unhides this screen and fires onHiddenChanged to restore the nav bar. The
         * payment failure flag is cleared first.
         */
        private void navToCreditCardPackagesFragment(){
            AppConfig.getInstance().isCommingFromOoredooPaymentFailure = false;
            final FragmentTransaction currentFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            CreditCardPackagesFragment creditCardPackagesFragment = new CreditCardPackagesFragment();
            currentFragmentTransaction.add(R.id.main_act_content_frame, creditCardPackagesFragment, "CreditCardPackagesFragment");
            currentFragmentTransaction.addToBackStack("CreditCardPackagesFragment");
            currentFragmentTransaction.hide(this);
            currentFragmentTransaction.commit();
        }

    /**
     * Same add, hide and back-stack pattern as the other navigators, but unlike them it leaves
     * isCommingFromOoredooPaymentFailure as it is.
     */
    private void navToSubscriptionFragment(){
        final FragmentTransaction currentFragmentTransaction = getFragmentManager().beginTransaction();
        SubscriptionQatarFragment subscriptionQatarFragment = new SubscriptionQatarFragment();
        currentFragmentTransaction.add(R.id.main_act_content_frame, subscriptionQatarFragment, "SubscriptionQatarFragment");
        currentFragmentTransaction.addToBackStack("SubscriptionQatarFragment");
        currentFragmentTransaction.hide(this);
        currentFragmentTransaction.commit();
    }

    /**
     * Clears the payment failure flag, then pushes the Kuwait carrier screen over this hidden
     * fragment.
     */
    private void navToSubscriptionKuwaitFragment(){
        AppConfig.getInstance().isCommingFromOoredooPaymentFailure = false;
        final FragmentTransaction currentFragmentTransaction = getFragmentManager()
                .beginTransaction();
        SubscriptionKuwaitFragment subscriptionKuwaitFragment = new SubscriptionKuwaitFragment();
        currentFragmentTransaction.add(R.id.main_act_content_frame, subscriptionKuwaitFragment, "SubscriptionKuwaitFragment");
        currentFragmentTransaction.addToBackStack("SubscriptionKuwaitFragment");
        currentFragmentTransaction.hide(this);
        currentFragmentTransaction.commit();
    }

    /**
     * Clears the payment failure flag, then pushes the Oman carrier screen over this hidden
     * fragment.
     */
    private void navToSubscriptionOmanFragment(){
        AppConfig.getInstance().isCommingFromOoredooPaymentFailure = false;
        final FragmentTransaction currentFragmentTransaction = getFragmentManager()
                .beginTransaction();
        SubscriptionOmanFragment subscriptionOmanFragment = new SubscriptionOmanFragment();
        currentFragmentTransaction.add(R.id.main_act_content_frame, subscriptionOmanFragment, "SubscriptionOmanFragment");
        currentFragmentTransaction.addToBackStack("SubscriptionOmanFragment");
        currentFragmentTransaction.hide(this);
        currentFragmentTransaction.commit();
    }


    /**
     * Sends the access code to the promo-code service. Both callbacks stop the loader, so it must
     * already be running, as validatingRequired ensures.
     */
    private void requestFreeAccess(String accesscode){
        new AccessCode_Webhit_Post_usePromoCode().requestFreeAccess(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean requestStatus, String responseString) {
                progressDilogue.stopiOSLoader();
                // On success the cached user is marked subscribed and not unsubscribable, and a
                // subscription event is logged. Then a one-button alert is shown whose positive
                // action goes to the home screen.
                if (requestStatus){
                    AppConfig.getInstance().mUser.setSubscribed(true);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().branchIOSubscriptionEvent(getContext(),"Access Code","Free");
                    // The user state is updated even if the fragment has lost its activity. The
                    // alert is skipped in that case, since getString and the MainActivity cast
                    // need an attached activity.
                    if (getActivity() == null) return;
                    showAlertDialog(null, getString(R.string.congratulations_access), null, null, false, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            //Handle positive button and action here
                            ((MainActivity) getActivity()).navToHomeFragment();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });
                }
                else {
                    // On failure the raw response text from the service becomes the alert message.
                    showAlertDialog(null, responseString, null, null, false, true, null);                  }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                // Network errors are turned into a display message by passing the exception
                // message through AppConfig.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true,null);
            }
        },accesscode );
    }

    /**
     * The dialog is built only while attached to an activity. It is made non-cancelable, so the
     * back key or an outside tap cannot dismiss it.
     */
    private void showAccessCodeAlertDialog(boolean flag, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            Dialog confirmationDialog = new QatarAccessCodeDialog(
                    getActivity(), this,customAlertConfirmationInterface);
            confirmationDialog.show();
            confirmationDialog.setCancelable(false);
        }
    }

        /**
         * Method to show Custom Alert Dialog
         */
    private void showAlertDialog(String title, String message, String positiveBtnText, String negativeBtnText, boolean showNegativeBtn, boolean cancelable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        // Skips silently when detached, so alerts raised by late web callbacks are dropped instead
        // of failing on a null activity.
        if (getActivity() != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(
                    getActivity(), title, message, positiveBtnText, negativeBtnText, showNegativeBtn, customAlertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(cancelable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_details, container, false);
        try {
            // The host activity is cast to the nav bar listener. A failed cast or a null activity
            // is caught and printed so the view still inflates, though the field may then stay
            // null for onHiddenChanged.
            iNavBarUpdateListener = (INavBarUpdateListener) getActivity();
            iNavBarUpdateListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
            iNavBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            iNavBarUpdateListener.setEditBtnVisibility(View.GONE);
            iNavBarUpdateListener.setToolBarVisibility(View.GONE);
            iNavBarUpdateListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flags are reset on every view creation so values from an earlier view do not carry over
        // when the arguments lack a key.
        isQatarOoredooUser=false;
        isKuwaitOoredooUser = false;
        isOmanOoredooUser = false;
        progressDilogue = new ProgressDilogue();
        txv = new TextView[3];
        Bundle b =getArguments();
        if (b!=null){
            isQatarOoredooUser = b.getBoolean("isQatarOoredooUser",false);
            isKuwaitOoredooUser = b.getBoolean("isKuwaitOoredooUser",false);
            isOmanOoredooUser = b.getBoolean("isOmanOoredooUser",false);
        }
        txv[0] = (TextView) view.findViewById(R.id.frg_subs_detail_txv_1);
        txv[1] = (TextView) view.findViewById(R.id.frg_subs_detail_txv_2);
        txv[2] = (TextView) view.findViewById(R.id.frg_subs_detail_txv_3);
        btnOredoo = (Button) view.findViewById(R.id.frg_subs_detail_btn_ooredoo);
        btnCreditCard   = (Button) view.findViewById(R.id.frg_subs_detail_btn_creditcard);
        btnAccessCode   = (Button) view.findViewById(R.id.frg_subs_detail_btn_accesscode);
        rlBack          = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);

        rlBack.setOnClickListener(this);

        // Each level of the statically cached home response is null-checked before the credit card
        // screen entries are read, since the cache may not have been filled yet.
        if (Home_WebHit_Post_homeApiEssential.responseObject!=null && Home_WebHit_Post_homeApiEssential.responseObject.getData()!=null &&
                Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults()!=null &&
                Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getCreditCardScreen()!=null &&
                Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getCreditCardScreen().size()>0){
            for (int i= 0; i<Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getCreditCardScreen().size();i++){
                // Only the first three entries are used, and an empty text in the current language
                // leaves the layout's default label. For example, four entries in Arabic mode with
                // entry 1's Arabic text empty: labels 0 and 2 are set, label 1 is unchanged, and
                // entry 3 is ignored.
                if (i<3){
                    if(AppConfig.getInstance().isAppLangArabic){
                        if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getCreditCardScreen().get(i).getTextAr().length()>0){
                            txv[i].setText(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getCreditCardScreen().get(i).getTextAr());
                        }
                    }
                    else {
                        if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getCreditCardScreen().get(i).getText().length()>0){
                            txv[i].setText(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getCreditCardScreen().get(i).getText());
                        }
                    }
                }
            }
        }

        // The carrier button is visible only when the app id and its matching flag agree.
        // Otherwise INVISIBLE is used rather than GONE, so the button keeps its layout space and
        // the other buttons do not shift.
        if ((AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") && isKuwaitOoredooUser) || (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5") && isOmanOoredooUser) || (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1") && isQatarOoredooUser)){
            btnOredoo.setVisibility(View.VISIBLE);
        }
        else{
            btnOredoo.setVisibility(View.INVISIBLE);
        }

        btnOredoo.setOnClickListener(this);
        btnCreditCard.setOnClickListener(this);
        btnAccessCode.setOnClickListener(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a pushed fragment is popped and this one is shown again. It re-applies the nav
        // bar settings that the pushed screen may have changed.
        if (!isHidden()) {
            try {
                iNavBarUpdateListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
                iNavBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
                iNavBarUpdateListener.setEditBtnVisibility(View.GONE);
                iNavBarUpdateListener.setToolBarVisibility(View.GONE);
                iNavBarUpdateListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Codes of six or more characters start the loader and then the request, in that order because
     * the callbacks stop the loader. For example, "ABC12" (5 characters) is rejected with the
     * empty-code alert and "ABC123" is sent; null is also rejected.
     */
    public void validatingRequired(String sCode) {
        if (sCode!=null && sCode.length()>5){
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestFreeAccess(sCode);
        }
        else {
            showAlertDialog(null, getResources().getString(R.string.enter_access_code_empty_2), null, null, false, true,null);
        }
    }
}
