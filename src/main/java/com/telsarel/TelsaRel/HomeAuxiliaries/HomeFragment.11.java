package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.PopupAppBanner;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.ActivityHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.AccountFragment;
import com.telsarel.TelsaRel.ProfileAuxiliaries.InterestFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Home screen: banner, country selection, favourites and navigation handling.
public class HomeFragment extends Fragment implements View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack {

    RecyclerView recyclerHome;

    LinearLayout llChatButton;

    FragmentManager mFrgmgr;

    private RoundedCornerImageView imvSubscriptionBanner;

    private LinearLayout llSocialsContainer;

    private LinearLayout llQatar;

    private LinearLayout llOman;

    private LinearLayout llKuwiat;

    private TextView txvSelectedCountry;

    private ArrayList<DModel_HomeApiOffers> lstSpecialOffers;
    private ArrayList<DModel_OfferUseAgain> lstOffersUseAgain;
    private Fragment preFrg;

    List lstViewedAppBanners;

    PopupWindow mypopupWindow;
    private ProgressDilogue progressDilogue;

    private RelativeLayout rlHomeDelivery;

    private RoundedCornerImageView imvDinning;

    private RoundedCornerImageView imvDelivery;


    private HomeSpecialOffersRecyAdapter adapterSpecialOffers;
    private HomeUseAgainRecyAdapter adapterUseAgainOffers;


    /**
     * When the fragment is detached, nothing is shown. Cancellability is set after show.
     */
    private void showOfferDetailAlertDialog(DModel_OfferDetail offerDetail, boolean isCancellable, CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            OfferDetailAlertDialog offerDetailAlertDialog = new OfferDetailAlertDialog(getActivity(), this, offerDetail, alertConfirmationInterface);
            offerDetailAlertDialog.show();
            offerDetailAlertDialog.setCancelable(isCancellable);
        }
    }


    /**
     * The banner popup is always cancellable.
     */
    final void showPopupAppBanner(String messageTitle, String message, CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            PopupAppBanner offerDetailAlertDialog = new PopupAppBanner(getActivity(), messageTitle, message, alertConfirmationInterface);
            offerDetailAlertDialog.show();
            offerDetailAlertDialog.setCancelable(true);
        }
    }


    private void showTopBanner() {

        ////// SUBSCRIPTION BANNER /////

        if (!AppConfig.getInstance().mUser.isSubscribed()) {
            imvSubscriptionBanner.setVisibility(View.VISIBLE);
            recyclerHome.setVisibility(View.GONE);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            Log.d("LOG_UP", "showSubscriptionBanner: " + width);
            // For example, a 1080 px wide screen with xdpi 480 gives 1080 - 90 = 990.
            int imgWidth = width - dpToPx(30);
            Log.d("LOG_UP", "showSubscriptionBanner: imgwidth " + imgWidth);
            // This needs responseObject, its data and its subscription to be non-null. Only the
            // status string itself is null-checked.
            if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscription().getUser_status() != null &&
                    Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscription().getUser_status().equalsIgnoreCase("suspended")) {
                // This value decides the banner click route in onClick.
                AppConfig.getInstance().strUnlockOffersType = "suspended";
                loadSuspendedBanner();
            }
            // The eligibility request runs for every unsubscribed user, suspended or not.
            requestQatarEligibility(AppConfig.getInstance().mUser.getmPhoneNumber());
        } else {
            imvSubscriptionBanner.setVisibility(View.GONE);
            recyclerHome.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The list is chosen by name, ignoring case. With any other name no list changes, but the
     * badge update and save still run. arrayIndex must be in range for the chosen list.
     */
    private void updateAddedToFav(int arrayIndex, int offersCount, String dataModelName, int mPosition)
    {
        if(dataModelName.equalsIgnoreCase("lstOffersUseAgain"))
        {
            lstOffersUseAgain.get(arrayIndex).setFavourite(true);
            adapterUseAgainOffers.notifyDataSetChanged();
            CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstOffersUseAgain.get(arrayIndex).getMerchantId(),lstOffersUseAgain.get(arrayIndex).getMerchantName(),lstOffersUseAgain.get(arrayIndex).getOfferId(),lstOffersUseAgain.get(arrayIndex).getOfferName());
        }
        else if(dataModelName.equalsIgnoreCase("lstSpecialOffers"))
        {
            lstSpecialOffers.get(arrayIndex).setFavourite(true);
            adapterSpecialOffers.notifyDataSetChanged();
            CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstSpecialOffers.get(arrayIndex).getMerchntId(),lstSpecialOffers.get(arrayIndex).getMerchantName(),lstSpecialOffers.get(arrayIndex).getOfferId(),lstSpecialOffers.get(arrayIndex).getOfferName());
        }

        // This runs after either branch. The cast below requires the host activity to be
        // MainActivity.
        AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
        AppConfig.getInstance().saveUserData();
        ((MainActivity) getActivity()).updateBadges();
    }

    /**
     * Adding and hiding instead of replacing keeps this fragment's views. Popping the back stack
     * entry reverses the transaction and shows it again. This method relies on mFrgmgr being set.
     */
    public void navToActivityHubFragmentWithArguments(Bundle bundle) {
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        Fragment frgActivityHubFragment = new ActivityHubFragment();
        frgActivityHubFragment.setArguments(bundle);
        ft.add(R.id.main_act_content_frame, frgActivityHubFragment, "ActivityHubFragment");
        ft.addToBackStack("ActivityHubFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * This uses the same add-and-hide pattern through getFragmentManager(). The tag doubles as the
     * back stack name.
     */
    public void navToHomeDetailFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgHomeDetail = new HomeDetailFragment();
        ft.add(R.id.main_act_content_frame, frgHomeDetail, "HomeDetailFragment");
        ft.addToBackStack("HomeDetailFragment");
        ft.hide(this);
        ft.commit();
    }

    public void navToHowToUseFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgHowToUseFragment = new HelpFragment();
        ft.add(R.id.main_act_content_frame, frgHowToUseFragment, "HowToUseFragment");
        ft.addToBackStack("HowToUseFragment");
        ft.hide(this);
        ft.commit();
    }

    public void navToInterestFragment(Bundle bundle) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgPrefCard = new InterestFragment();
        frgPrefCard.setArguments(bundle);
        ft.add(R.id.main_act_content_frame, frgPrefCard, "InterestFragment");
        ft.addToBackStack("InterestFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * This uses mFrgmgr, like navToActivityHubFragmentWithArguments.
     */
    public void navToProfileFragmentFromHome() {
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        Fragment frgHomeSameNavFragment = new AccountFragment();
        ft.add(R.id.main_act_content_frame, frgHomeSameNavFragment, "AccountFragment");
        ft.addToBackStack("AccountFragment");
        ft.hide(this);
        ft.commit();
    }

    public int dpToPx(int dp) {
        // This scales by horizontal xdpi over 160 and truncates. For example, with xdpi 320, 15 dp
        // becomes 30 px.
        float px = dp * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }

    /**
     * "1", "4" and "5" highlight the Qatar, Kuwait and Oman rows. A non-numeric id makes parseInt
     * throw. Other numbers change no colours.
     */
    private void updatePopView(String appId) {
        switch (appId){

            case "1":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.white));
                llQatar.setBackgroundColor(getResources().getColor(R.color.bg_pink_drop_down));
                llOman.setBackgroundColor(getResources().getColor(R.color.white));
            break;
            case "4":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.bg_pink_drop_down));
                llQatar.setBackgroundColor(getResources().getColor(R.color.white));
                llOman.setBackgroundColor(getResources().getColor(R.color.white));
            break;
            case "5":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.white));
                llQatar.setBackgroundColor(getResources().getColor(R.color.white));
                llOman.setBackgroundColor(getResources().getColor(R.color.bg_pink_drop_down));
            break;
        }
        updateCountry(Integer.parseInt(appId));
    }

    /**
     * The popup is dismissed before anything else, whatever value is passed.
     */
    private void updateCountry(int country) {

        if (mypopupWindow != null)
            mypopupWindow.dismiss();


        // Only 1, 4 and 5 change the app id. Any other value keeps the old id, but the save and
        // image refresh below still run.
        switch (country) {

            case 1:
                AppConfig.getInstance().mUser.setmAppId("1");
                AppConfig.getInstance().mSelectedCountry = 1;
                txvSelectedCountry.setText(getString(R.string.region_qatar));
                break;
            case 4:
                AppConfig.getInstance().mUser.setmAppId("4");
                AppConfig.getInstance().mSelectedCountry = 4;
                txvSelectedCountry.setText(getString(R.string.region_kuwait));
                break;
            case 5:
                AppConfig.getInstance().mUser.setmAppId("5");
                AppConfig.getInstance().mSelectedCountry = 5;
                txvSelectedCountry.setText(getString(R.string.region_oman));
                break;

        }

        // Saving after the switch keeps the stored app id in line with the selected country.
        AppConfig.getInstance().saveUserData();

        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
            rlHomeDelivery.setVisibility(View.GONE);
        } else {
            rlHomeDelivery.setVisibility(View.GONE);
        }

        // Images are picked by language, and app id "5" gets the coming-soon variant on the dining
        // tile.
        if (AppConfig.getInstance().isAppLangArabic) {
            imvDelivery.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_instore_ar));
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                imvDinning.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_delivery_pickup_cmngsoon_ar));
            else
            imvDinning.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_delivery_pickup_ar));
        } else {
            imvDelivery.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_instore));
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                imvDinning.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_delivery_pickup_cmngsoon));
            else
            imvDinning.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_delivery_pickup));
        }
        // Both tiles get 15 dp corners on all four sides after every image change.
        imvDinning.setRadius(dpToPx(15), true, true, true, true);
        imvDelivery.setRadius(dpToPx(15), true, true, true, true);

    }


    /**
     * This mirrors updateAddedToFav, but sends no analytics event and makes no badge change.
     */
    private void updateRemoveFromFav(int arrayIndex, int offersCount, String dataModelName, int mPosition)
    {
        if(dataModelName.equalsIgnoreCase("lstOffersUseAgain"))
        {
            lstOffersUseAgain.get(arrayIndex).setFavourite(false);
            adapterUseAgainOffers.notifyDataSetChanged();
        }
        else if(dataModelName.equalsIgnoreCase("lstSpecialOffers"))
        {
            lstSpecialOffers.get(arrayIndex).setFavourite(false);
            adapterSpecialOffers.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.frg_home_btn_chat_bot:
                ((MainActivity) requireActivity()).navToChatBotFragment(this);
                break;
            case R.id.frg_home_ll_hide_socials:
                CleverTapHelperUtility.getInstance().ctClickedHideSocials();
                llSocialsContainer.setVisibility(View.GONE);
                AppConfig.getInstance().saveShowSocialsOnHomeSetting();
                break;
            case R.id.frg_home_btn_chat_cross:
                AppConfig.getInstance().ToHideChatButtonAndShowOnAppKill = true;
                llChatButton.setVisibility(View.GONE);
                break;
            case R.id.frg_home_btn_prehome_unlock_offers:
            case R.id.frg_home_btn_unlock_offers:
                // Both unlock buttons share this path and clear isSubscriptionExtend first.
                AppConfig.getInstance().isSubscriptionExtend = false;
                {
                    String phoneNumber = AppConfig.getInstance().mUser.getmPhoneNumber();
                    String phonePrefix = "";
                    // The prefix is taken only for numbers longer than 10 characters. For example,
                    // an 11-character number starting 965 gives "965". Shorter numbers keep the
                    // empty prefix and fall through to the generic branch.
                    if (phoneNumber.length() > 10)
                        phonePrefix = phoneNumber.substring(0, 3);
                    Log.d("PHONECHECKER", "onClick: " + phoneNumber);
                    Log.d("PHONECHECKER", "onClick: " + phonePrefix);
                    // The branches are tested in order: Kuwait, Oman, Qatar. Each needs both the
                    // app id and the matching prefix.
                    if ((AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
                            && (phonePrefix.equalsIgnoreCase("965"))
                            && (phoneNumber.length() > 7)) {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestCheckKuwaitEligibility(phoneNumber);
                    } else if ((AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                            && (phonePrefix.equalsIgnoreCase("968"))
                            && (phoneNumber.length() > 7)) {
                        // Oman users go straight to subscription details, with only the Oman flag
                        // true.
                        Bundle extra = new Bundle();
                        extra.putBoolean("isQatarOoredooUser", false);
                        extra.putBoolean("isKuwaitOoredooUser", false);
                        extra.putBoolean("isOmanOoredooUser", true);
                        navToSubscriptionDetailFragment(preFrg, extra);

                    } else if ((AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) && (phonePrefix.equalsIgnoreCase("974"))
                            && (phoneNumber.length() > 7)) {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    } else {
                        // Every other user gets all three flags false.
                        Bundle extra = new Bundle();
                        extra.putBoolean("isQatarOoredooUser", false);
                        extra.putBoolean("isKuwaitOoredooUser", false);
                        extra.putBoolean("isOmanOoredooUser", false);

                        navToSubscriptionDetailFragment(preFrg, extra);
                    }
                }
                // The analytics event and the Firebase log fire on every path above.
                CleverTapHelperUtility.getInstance().ctUnlockOffers();
                logFireBaseEvent();
                break;

            case R.id.frg_home_imv_subscription_banner:
                // Only the "default" type re-requests eligibility. Any other value, including
                // "suspended" set in showTopBanner, is handed to MainActivity.
                if (AppConfig.getInstance().strUnlockOffersType.equalsIgnoreCase("default")) {
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    requestQatarEligibility(AppConfig.getInstance().mUser.getmPhoneNumber());
                } else {
                    ((MainActivity) getActivity()).unlockOffersForQatar(this);
                }
                break;
            case R.id.frg_home_imv_facebook:
                CleverTapHelperUtility.getInstance().ctClickedSocialBanner("Facebook");
                // The socials setting is saved before the link opens.
                AppConfig.getInstance().saveShowHideSocialsButtonSetting();
                followUsLink("https://www.facebook.com/examplebrand");
                break;

            case R.id.frg_home_imv_insta:
                CleverTapHelperUtility.getInstance().ctClickedSocialBanner("Instagram");
                AppConfig.getInstance().saveShowHideSocialsButtonSetting();
                followUsLink("https://www.instagram.com/examplebrand/");
                break;

            case R.id.frg_home_rl_prehome_for_delivery:
            case R.id.frg_home_btn_delivery:
                CleverTapHelperUtility.getInstance().ctClickedDeliveryOffers();
                navToDeliveryFragment();
                break;

            case R.id.frg_home_rl_prehome_for_dinning:
                requestHomeApiEssential(AppConfig.getInstance().mUser.getmAppId(), false, true);
                break;

            case R.id.frg_homold_tool_bar_rl_search:
                navToSearchOffersFragment();
                break;

            case R.id.frg_homold_tool_bar_rl_chat:
                ((MainActivity) requireActivity()).navToChatBotFragment(this);
                break;

            case R.id.frg_homold_tool_bar_rl_accounts:
                CleverTapHelperUtility.getInstance().ctClickedAccountIcon();
                navToProfileFragmentFromHome();
                break;
        }
    }



    /**
     * Runs only when the app id is "1". At most one campaign banner is shown per call, because
     * every branch that reaches a banner ends the loop.
     */
    private void validateAppBanner() {

        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {

            loadArrayList();

            Home_WebHit_Post_homeApiEssential.ResponseModel responseObject = Home_WebHit_Post_homeApiEssential.responseObject;
            // The whole response chain is null-checked here, and an empty campaign list shows
            // nothing.
            if (responseObject != null && responseObject.getData() != null
                    && responseObject.getData().getCampaign() != null && responseObject.getData().getCampaign().size() > 0) {

                for (int i = 0; i < responseObject.getData().getCampaign().size(); i++) {
                    String image = responseObject.getData().getCampaign().get(i).getImage();
                    String hexCode = responseObject.getData().getCampaign().get(i).getHexCode();
                    String navigation = responseObject.getData().getCampaign().get(i).getNavigation();
                    String id = responseObject.getData().getCampaign().get(i).getId();
                    String offerId = responseObject.getData().getCampaign().get(i).getOfferId();
                    String outletId = responseObject.getData().getCampaign().get(i).getOutletId();

                    // With no viewed ids yet, the first campaign is shown without the daily date
                    // check, and the list is replaced by an empty one.
                    if (lstViewedAppBanners == null || lstViewedAppBanners.size() <= 0) {
                        lstViewedAppBanners = new ArrayList();
                        // show banner
                        showAppBanner(image, hexCode, navigation, id, offerId, outletId);
                        break;
                    } else {
                        // The campaign id string is matched by equals against the viewed list, so
                        // ids must match exactly, including case.
                        if (lstViewedAppBanners.contains(responseObject.getData().getCampaign().get(i).getId())) {
                            continue;
                        } else {
                            // not yet viewed: show banner unless one was already added today
                            if (!isTodaysDate(AppConfig.getInstance().mUser.getMlastAppBannerAddDate())) {
                                showAppBanner(image, hexCode, navigation, id, offerId, outletId);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * The in-app click properties are forwarded unchanged.
     */
    @Override
    public void onClicked(HashMap<String, String> customProperties) {
        onCTInAppClickListener(customProperties);
    }

}
