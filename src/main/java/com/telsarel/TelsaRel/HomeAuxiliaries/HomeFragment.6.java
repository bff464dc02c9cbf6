package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiExtra;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getLocations;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Home screen fragment; it also receives CleverTap native display and in-app callbacks.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        CleverTapHelperUtility.INativeDisplayCallBack,
        CleverTapHelperUtility.InAppCallBack {

    private NestedScrollView svHomeCntnr;
    private RelativeLayout rlChats;
    private ArrayList<DModel_PopupCat> lstPopCategories;
    private ArrayList<DModel_FeaturedBrands> lstFeaturedBrands;
    private ArrayList<DModel_HomeApiOffers> lstSpecialOffers;
    private ArrayList<DModel_AreaLocationOutlets> lstLocationOutlets;
    private ArrayList<DModel_NewBrands> lstNewBrands;

    /**
     * Builds the home lists from the static response of the extra home call. If that response or
     * its data is null, nothing changes, not even the chat button.
     */
    private void initializeHomeExtraData() {
        if (Home_WebHit_Post_homeApiExtra.responseObject != null && Home_WebHit_Post_homeApiExtra.responseObject.getData() != null) {
            String currency;
            // App id "4" selects txv_kuwait_denar and "5" selects txv_oman_denar; any other id,
            // compared without case, uses txv_qatar_riyal.
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                currency = getResources().getString(R.string.txv_kuwait_denar);
            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                currency = getResources().getString(R.string.txv_oman_denar);
            } else {
                currency = getResources().getString(R.string.txv_qatar_riyal);
            }
            // A null chatbot flag hides the chat button in user data but leaves rlChats at
            // whatever visibility it already had. Only "1", in any case, makes it visible.
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getChatbot() != null) {
                AppConfig.getInstance().mUser.setChatButtonVisible(Home_WebHit_Post_homeApiExtra.responseObject.getData().getChatbot().equalsIgnoreCase("1"));
                updateChatIcon(false);
                if (AppConfig.getInstance().mUser.isChatButtonVisible()) {
                    rlChats.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the chat icon's space in the layout.
                    rlChats.setVisibility(View.INVISIBLE);
                }
            } else {
                AppConfig.getInstance().mUser.setChatButtonVisible(false);
                updateChatIcon(false);
            }
            //region POP UP CATEGORIES LIST
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().size() > 0) {
                String categoryName = "";
                lstPopCategories.clear();
                for (int i = 0; i < Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().size(); i++) {
                    // With Arabic selected, a missing Arabic name falls back to the default name,
                    // so categoryName is never left over from an earlier item.
                    if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar")) {
                        if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getName_ar() != null) {
                            categoryName = Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getName_ar();
                        } else {
                            categoryName = Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getName();
                        }
                    } else {
                        categoryName = Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getName();
                    }
                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getId();
                    lstPopCategories.add(new DModel_PopupCat(Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getId(), categoryName,
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getImage()));
                }
            }
            //endregion

            //region NEW BRANDS
            lstNewBrands.clear();
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().size() > 0) {
                for (int i = 0; i < Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().size(); i++) {
                    lstNewBrands.add(new DModel_NewBrands(Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getParentOutletName(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getOutletId(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getParentsId(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getOutletImage(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getOutletLogo(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getOutletType(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).isMultipleChild(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getCategoryId(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getCategoryName(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getCategoryImage(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getCategoryLogo())
                    );
                }
            }
            //endregion

            //region SPECIAL OFFERS
            lstSpecialOffers.clear();
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().size() > 0) {
                // At most four special offers are kept, whatever the response holds; for example,
                // 7 offers give size 4 and 2 offers give size 2.
                int size = (Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().size() >= 4) ? 4 : Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().size();
                for (int i = 0; i < size; i++) {
                    String approx = "00.00";
                    String percentage_saving = "00.00";
                    if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getApproxSaving() != null) {
                        approx = String.valueOf(Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getApproxSaving());
                    }
                    // The saving is parsed as a float and truncated, not rounded: "12.75" becomes
                    // 12 and shows as currency + " 12". A null saving falls back to "00.00", so it
                    // shows 0.
                    int approx_saving = (int) Float.parseFloat(approx);
                    if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getPercentage_saving() != null) {
                        percentage_saving = String.valueOf(Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getPercentage_saving());
                    }
                    // The percentage is truncated the same way, so "33.9" is passed on as "33",
                    // and a null value gives "0".
                    int percent_offer = (int) Float.parseFloat(percentage_saving);
                    String percentage = percent_offer + "";
                    String priceSaving = currency + " " + approx_saving;
                    boolean isFavourite = Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getIsfavourite().equalsIgnoreCase("1") ? true : false;
                    boolean isReedemed = Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getIsRedeeme().equalsIgnoreCase("1") ? true : false;
                    lstSpecialOffers.add(new DModel_HomeApiOffers(Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getId(),
                            priceSaving, Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getTitle(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getImage(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getCategoryId(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletName(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getCategoryLogo(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getDescription(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletName(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletAddress(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletId(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletLogo(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getValidFor(),
                            isFavourite, isReedemed,
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getEndDatetime(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).isCanSendGift(), Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getDiscount_type(), percentage));
                }
            }
            //endregion

            //region FEATURED BRANDS
            lstFeaturedBrands.clear();
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().size() > 0) {
                for (int i = 0; i < Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().size(); i++) {
                    // Only the first linked outlet category is used. Without one, the brand gets
                    // category id -1 and empty name, image and logo.
                    boolean hasLinkedCategory = Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().size() > 0;
                    lstFeaturedBrands.add(new DModel_FeaturedBrands(
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getOutlets_parents().getName(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getId() + "",
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getParents_id() + "",
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getOutlet_logo(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getOutlet_logo(),
                            "",
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getOutlets_parents().getCheckMultipleChild().equalsIgnoreCase("yes"),
                            (hasLinkedCategory) ? Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().get(0).getId() : -1,
                            (hasLinkedCategory) ? Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().get(0).getName() : "",
                            (hasLinkedCategory) ? Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().get(0).getImage() : "",
                            (hasLinkedCategory) ? Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().get(0).getLogo() : ""));
                }
            }
            //endregion
        }
    }

    /**
     * Copies the static locations response into lstLocationOutlets with both the default and the
     * Arabic name, so the language choice happens where they are shown.
     */
    private void initializeLocationData() {
        if (Home_Webhit_Get_getLocations.responseObject != null && Home_Webhit_Get_getLocations.responseObject.getData() != null) {
            // As with popular categories, a null or empty location list leaves lstLocationOutlets
            // unchanged instead of clearing it.
            if (Home_Webhit_Get_getLocations.responseObject.getData() != null && Home_Webhit_Get_getLocations.responseObject.getData().size() > 0) {
                lstLocationOutlets.clear();
                for (int i = 0; i < Home_Webhit_Get_getLocations.responseObject.getData().size(); i++) {
                    lstLocationOutlets.add(new DModel_AreaLocationOutlets(
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getId(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getName(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getName_ar(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getImage()
                    ));
                }
            }
        }

    }

    /**
     * Calling this always stores today's date as the last banner date and saves user data before
     * comparing. A second call on the same day therefore sees its own write if the caller passes
     * the stored value back. Dates are compared as eight-digit yyyyMMdd strings; an empty
     * lastDate, or any exception such as a null lastDate, gives false.
     */
    private boolean isTodaysDate(String lastDate) {
        try {
            Date date = Calendar.getInstance().getTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            // Save today's date as the last banner date
            AppConfig.getInstance().mUser.setMlastAppBannerAddDate(dateFormat.format(date));
            AppConfig.getInstance().saveUserData();

            return lastDate.length() > 0 && dateFormat.format(date).equals(lastDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * getLocalVisibleRect fills scrollBounds with the part of the view that is on screen. The
     * result is true only when the view is shown and that part is at least as tall as the view, so
     * a vertically clipped view counts as not visible.
     */
    private boolean isViewVisible(View view) {

        Rect scrollBounds = new Rect();
        svHomeCntnr.getHitRect(scrollBounds);

        return view.getLocalVisibleRect(scrollBounds) && (scrollBounds.height() >= view.getHeight());
    }
}
