/*
 * Shows one offer's details in a full-height bottom sheet. From it the user can use, save, share
 * or gift the offer, or open the merchant page or the terms. A constructor records which host
 * fragment opened the sheet as a numeric FragmentPosition and keeps a typed reference to that
 * host. onCreate inflates the layout, and bindViews fills it from the DModel_OfferDetail, choosing
 * button and colour states from the redeem and gift flags, the gift id and the user's
 * subscription. Every click goes through onClick. The favourite toggle runs an add or remove web
 * request; on success it updates the shared model in place, the favourite row, and the host's list
 * through a switch on FragmentPosition.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.CommonFragments.MerchantDetailFragment;
import com.telsarel.TelsaRel.CommonFragments.WebServices.OfferDetail_Webhit_POST_addFavouriteOffer;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NearbyOutletsOutletFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NewBrandsFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NewBrandsOutletFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.OutletFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.OutletParentsFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Outlet;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.GiftsFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.OffersFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SearchOffersFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.ActivityOffersFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * onShow runs only for a dialog registered through setOnShowListener, and no call to that is made
 * within this class.
 */
public class OfferDetailAlertDialog extends BottomSheetDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * Both Branch objects are created in bindViews and reused by every share tap, so the control
     * parameters are added again to the same LinkProperties on each tap.
     */
    LinkProperties linkProperties;
    BranchUniversalObject branchUniversalObject;
    /**
     * Set to true only when the host is a GiftsFragment. bindViews then hides the gift row and its
     * divider.
     */
    private boolean shouldHideGiftButton;
    /**
     * Read in bindViews to choose between the used and usable button states for a gifted offer,
     * and again in the unsubscribed-user label logic.
     */
    private boolean isGiftUsed;
    /**
     * Starts true and is cleared for Home, MerchantDetail and SearchOffers hosts. It is passed
     * unchanged to navToSendGiftFragment when a gift is confirmed.
     */
    private boolean isComingFromChildFragment;
    /**
     * Host code: 0 Outlet, 1 OutletParents, 2 Offers, 3 Home, 4 MerchantDetail, 5 SearchOffers, 6
     * ActivityOffers, 7 Gifts, 8 NewBrands, 9 NewBrandsOutlet, 10 NearbyOutletsOutlet, and -1 for
     * any other host. Besides picking which fragment gets favourite updates, 4 hides the
     * outlet-page link and 7 selects the expiry date pattern and the gift flag sent to
     * gainAccessSenarios.
     */
    private int FragmentPosition;
    private Context mContext;
    private DModel_OfferDetail dModel_offerDetail;
    private CheckBox chkbxIsFav;
    private ImageView imvGift;
    private TextView txvFav, txvGift;
    private Fragment currentFragment;
    /**
     * A single loader instance, created in the constructor and shown and stopped around both
     * favourite web requests.
     */
    private ProgressDilogue progressDilogue;
    /**
     * Typed host references. At most one of them is non-null, the one matching FragmentPosition,
     * and the favourite switches dereference only that one.
     */
    private OutletParentsFragment categoryOutletParentsFragment;
    private OutletFragment outletFragment;
    private OffersFragment offersFragment;
    private MerchantDetailFragment merchantDetailFragment;
    private SearchOffersFragment searchOffersFragment;
    private HomeFragment homeFragment;
    private ActivityOffersFragment activityOffersFragment;
    private GiftsFragment giftsFragment;
    /**
     * The caller's callback, which may be null. It receives positive on the use-offer tap and
     * negative on the close tap, in each case before the sheet is dismissed.
     */
    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    /**
     * Stays null when the context is not a MainActivity. The use-offer and terms handlers then
     * skip their navigation and analytics.
     */
    private MainActivity mainActivity;
    private NewBrandsFragment newBrandsFragment;
    private NewBrandsOutletFragment newBrandsOutletFragment;
    private NearbyOutletsOutletFragment nearbyOutletsOutletFragment;
    /**
     * Zero means a regular offer. A nonzero value switches bindViews, the analytics events and
     * gainAccessSenarios to the gifted-offer path.
     */
    private int giftId;


    /**
     * Opens the sheet for a gifted offer; a nonzero GiftId selects the gift-specific states and
     * events. This constructor recognises eight host types, positions 0 to 7. Any other host,
     * including the new-brands and nearby-outlet fragments, gets -1, so favourite changes are not
     * pushed back to it.
     */
    public OfferDetailAlertDialog(@NonNull Context context,
                                  Fragment fragment,
                                  int GiftId,
                                  boolean isGiftUsed,
                                  DModel_OfferDetail dModel_offerDetail,
                                  CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);
        this.dModel_offerDetail = dModel_offerDetail;
        mContext = context;
        this.giftId = GiftId;
        // isGiftUsed matters only when GiftId is nonzero, or when the host is a GiftsFragment and
        // the user is unsubscribed.
        this.isGiftUsed = isGiftUsed;//true when the gift has already been used
        // Without a MainActivity the later navigation calls are guarded off. The outlet-page tap
        // is the exception, since it uses mainActivity directly.
        if (context instanceof MainActivity)
            mainActivity = (MainActivity) context;
        currentFragment = fragment;
        // Default for every host. Only the three branches below that assign false change it.
        isComingFromChildFragment = true;
        shouldHideGiftButton = false;
        // The first instanceof match wins, so if one of these fragment types extended another, the
        // order of the tests would decide its position.
        if (fragment instanceof OutletFragment) {
            outletFragment = (OutletFragment) fragment;
            FragmentPosition = 0;
        } else if (fragment instanceof OutletParentsFragment) {
            categoryOutletParentsFragment = (OutletParentsFragment) fragment;
            FragmentPosition = 1;
        } else if (fragment instanceof OffersFragment) {
            offersFragment = (OffersFragment) fragment;
            FragmentPosition = 2;
        } else if (fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
            isComingFromChildFragment = false;
            FragmentPosition = 3;
        } else if (fragment instanceof MerchantDetailFragment) {
            merchantDetailFragment = (MerchantDetailFragment) fragment;
            isComingFromChildFragment = false;
            FragmentPosition = 4;
        } else if (fragment instanceof SearchOffersFragment) {
            searchOffersFragment = (SearchOffersFragment) fragment;
            isComingFromChildFragment = false;
            FragmentPosition = 5;
        } else if (fragment instanceof ActivityOffersFragment) {
            activityOffersFragment = (ActivityOffersFragment) fragment;
            FragmentPosition = 6;
        } else if (fragment instanceof GiftsFragment) {
            giftsFragment = (GiftsFragment) fragment;
            shouldHideGiftButton = true;
            FragmentPosition = 7;
        } else
            FragmentPosition = -1;
        // Shared by requestAddToFav and requestRemoveFromFav. Each success or exception callback
        // stops it.
        progressDilogue = new ProgressDilogue();
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }

    /**
     * Opens the sheet for a regular offer, with giftId 0 and isGiftUsed false. It extends the host
     * chain of the other constructor with positions 8 to 10.
     */
    public OfferDetailAlertDialog(@NonNull Context context,
                                  Fragment fragment,
                                  DModel_OfferDetail dModel_offerDetail,
                                  CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);
        this.dModel_offerDetail = dModel_offerDetail;
        mContext = context;
        this.giftId = 0;
        this.isGiftUsed = false;
        if (context instanceof MainActivity)
            mainActivity = (MainActivity) context;
        currentFragment = fragment;
        isComingFromChildFragment = true;
        shouldHideGiftButton = false;
        if (fragment instanceof OutletFragment) {
            outletFragment = (OutletFragment) fragment;
            FragmentPosition = 0;
        } else if (fragment instanceof OutletParentsFragment) {
            categoryOutletParentsFragment = (OutletParentsFragment) fragment;
            FragmentPosition = 1;
        } else if (fragment instanceof OffersFragment) {
            offersFragment = (OffersFragment) fragment;
            FragmentPosition = 2;
        } else if (fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
            isComingFromChildFragment = false;
            FragmentPosition = 3;
        } else if (fragment instanceof MerchantDetailFragment) {
            merchantDetailFragment = (MerchantDetailFragment) fragment;
            isComingFromChildFragment = false;
            FragmentPosition = 4;
        } else if (fragment instanceof SearchOffersFragment) {
            searchOffersFragment = (SearchOffersFragment) fragment;
            isComingFromChildFragment = false;
            FragmentPosition = 5;
        } else if (fragment instanceof ActivityOffersFragment) {
            activityOffersFragment = (ActivityOffersFragment) fragment;
            FragmentPosition = 6;
        } else if (fragment instanceof GiftsFragment) {
            giftsFragment = (GiftsFragment) fragment;
            shouldHideGiftButton = true;
            FragmentPosition = 7;
        } else if (currentFragment instanceof NewBrandsFragment) {
            newBrandsFragment = (NewBrandsFragment) currentFragment;
            FragmentPosition = 8;
        } else if (currentFragment instanceof NewBrandsOutletFragment) {
            newBrandsOutletFragment = (NewBrandsOutletFragment) currentFragment;
            FragmentPosition = 9;
        } else if (currentFragment instanceof NearbyOutletsOutletFragment) {
            // Position 10 is recorded, but both favourite switches have an empty case 10, so this
            // host receives no list update.
            nearbyOutletsOutletFragment = (NearbyOutletsOutletFragment) currentFragment;
            FragmentPosition = 10;
        } else
            FragmentPosition = -1;
        progressDilogue = new ProgressDilogue();
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout;
     * onCreate calls it. It wires listeners, fills the texts, and sets the state of the use, used
     * and gift controls. The rlGift listener set early on may later be replaced or cleared by the
     * state branches, and the last assignment decides whether a tap reaches onClick.
     */
    private void bindViews() {
        TextView txvMerchantName = findViewById(R.id.dlg_offer_detail_alrt_txv_merchant_name);
        TextView txvOutletPage = findViewById(R.id.dlg_offer_detail_alrt_txv_outlet_page);
        TextView txvSaveApprox = findViewById(R.id.dlg_offer_detail_alrt_txv_save_aprrox);
        TextView txvFreeOffer = findViewById(R.id.dlg_offer_detail_alrt_txv_free_offer);
        TextView txvFreeReason = findViewById(R.id.dlg_offer_detail_alrt_txv_free_reason);
        TextView txvAddress = findViewById(R.id.dlg_offer_detail_alrt_txv_address);
        TextView txvValidFor = findViewById(R.id.dlg_offer_detail_alrt_txv_valid_for);
        TextView txvExpiryDate = findViewById(R.id.dlg_offer_detail_alrt_txv_expiry_date);
        TextView txvPersons = findViewById(R.id.dlg_offer_detail_alrt_txv_persons);
        TextView txvInclude = findViewById(R.id.dlg_offer_detail_alrt_txv_include);
        TextView txvExcludes = findViewById(R.id.dlg_offer_detail_alrt_txv_excludes);
        TextView txvTermsOfUse = findViewById(R.id.dlg_offer_detail_alrt_txv_termsofuse);

        ImageView imvCross = findViewById(R.id.dlg_offer_detail_alrt_imv_cross);
        LinearLayout llShare = findViewById(R.id.dlg_offer_detail_alrt_ll_share);
        chkbxIsFav = findViewById(R.id.dlg_offer_detail_alrt_chkbx_fav);
        imvGift = findViewById(R.id.dlg_offer_detail_alrt_chkbx_gift);
        txvFav = findViewById(R.id.dlg_offer_detail_alrt_txv_fav);
        txvGift = findViewById(R.id.dlg_offer_detail_alrt_txv_gift);
        View viewDivider = findViewById(R.id.dlg_offer_detail_alrt_divider);
        LinearLayout rlFav = findViewById(R.id.dlg_offer_detail_alrt_rl_fav);
        LinearLayout rlGift = findViewById(R.id.dlg_offer_detail_alrt_rl_gift);
        LinearLayout llDetailByExclusion = findViewById(R.id.dlg_offer_detail_alrt_ll_detail_exclusion);
        LinearLayout llPersons = findViewById(R.id.dlg_offer_detail_alrt_ll_persons);
        LinearLayout llInclude = findViewById(R.id.dlg_offer_detail_alrt_ll_include);
        LinearLayout llExcludes = findViewById(R.id.dlg_offer_detail_alrt_ll_excludes);
        Button btnUseOffer = findViewById(R.id.dlg_offer_detail_alrt_btn_use_offer);
        Button btnUsedOffer = findViewById(R.id.dlg_offer_detail_alrt_btn_used_offer);
        LinearLayout llDescContainer = findViewById(R.id.dlg_offer_detail_alrt_ll_desc_container);


        // Fresh link objects are made here, so each onCreate starts with empty link properties.
        branchUniversalObject = new BranchUniversalObject();
        linkProperties = new LinkProperties();
        rlFav.setOnClickListener(this);
        rlGift.setOnClickListener(this);
        imvCross.setOnClickListener(this);
        llShare.setOnClickListener(this);
        btnUseOffer.setOnClickListener(this);
        txvTermsOfUse.setOnClickListener(this);
        // With a MerchantDetailFragment host, the outlet-page link is hidden and gets no listener.
        // Every other host shows it and routes its tap to onClick.
        if (FragmentPosition == 4) {
            txvOutletPage.setVisibility(View.GONE);
        } else {
            txvOutletPage.setVisibility(View.VISIBLE);
            txvOutletPage.setOnClickListener(this);
        }
        // The subscription check further down can hide the gift row and divider again, even when
        // this branch shows them.
        if (shouldHideGiftButton) {
            rlGift.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        } else {
            rlGift.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        }
        // Bolds the part of the merchant name before the first hyphen. For "Cafe Nova - Downtown"
        // the first split element is "Cafe Nova " (10 chars), so characters 0 to 9 are bold,
        // trailing space included. A name with no hyphen is bold in full.
        String[] arrMerchant = dModel_offerDetail.getStrMerchantName().split("-");
        SpannableString spannableString = new SpannableString(dModel_offerDetail.getStrMerchantName());
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, arrMerchant[0].length(), Spannable.SPAN_COMPOSING);
        txvMerchantName.setText(spannableString);
        // The localised "save approx" label and the model's amount are joined by a single space.
        txvSaveApprox.setText(getContext().getString(R.string.dlg_offer_detail_save_approx) + " " + dModel_offerDetail.getStrSaveApprox());
        txvFreeOffer.setText(dModel_offerDetail.getStrOfferName());
        txvFreeReason.setText(dModel_offerDetail.getStrOfferDescription());
        // The address line repeats the full merchant name, hyphen part included, before the
        // address.
        txvAddress.setText(dModel_offerDetail.getStrMerchantName() + " - " + dModel_offerDetail.getStrmerchantAddress());

        // Favourite state sets three views: the checkbox, the label and its colour. Saved shows
        // the saved string in red, unsaved shows the save string in cyan. Both web callbacks
        // repeat this mapping after changing the flag.
        chkbxIsFav.setChecked(dModel_offerDetail.isFavourite());
        txvFav.setText(mContext.getResources().getString(dModel_offerDetail.isFavourite() ? R.string.dlg_offer_offer_saved : R.string.dlg_offer_save_offer));
        txvFav.setTextColor(mContext.getResources().getColor(dModel_offerDetail.isFavourite() ? R.color.thm_red_delivery : R.color.thm_accent_cyan));

        // A null or empty expiry string hides the expiry view, so no parsing is attempted.
        if (dModel_offerDetail.getExpiryDate() != null && !dModel_offerDetail.getExpiryDate().equalsIgnoreCase("")) {
            // This default-pattern instance is replaced on both branches below before it is used.
            DateFormat dfInput = new SimpleDateFormat();
            // The gifts host supplies dates as dd/MM/yyyy, and every other host supplies a
            // yyyy-MM-dd date with a time part. Either way the output is reformatted to dd/MM/yyyy
            // and shown after the "expires on" prefix.
            if (FragmentPosition == 7) {
                dfInput = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            } else {
                dfInput = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            }
            DateFormat dfOutPut = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            try {
                Date date = dfInput.parse(dModel_offerDetail.getExpiryDate());
                txvExpiryDate.setText(mContext.getResources().getString(R.string.dlg_offer_expires_on) + dfOutPut.format(date));
            } catch (ParseException e) {
                Log.d("LOG_UP", "bindViews: " + e.getMessage());
                txvExpiryDate.setText(dModel_offerDetail.getExpiryDate());
                e.printStackTrace();
            }
            txvExpiryDate.setVisibility(View.VISIBLE);
        } else {
            txvExpiryDate.setVisibility(View.GONE);
        }

        // For a regular offer there are three flag combinations. Redeemable and giftable shows the
        // red use button and an active cyan gift row. Redeemable but not giftable shows a gray
        // "gifted" button and a disabled gift row. Not redeemable but giftable shows a gray "used"
        // state. When both flags are false, no branch runs and these views keep their layout
        // defaults.
        if (giftId == 0) {
            if (dModel_offerDetail.isCanRedeem() && dModel_offerDetail.isCanSendGift()) {//show gift button
                btnUsedOffer.setVisibility(View.GONE);
                btnUseOffer.setVisibility(View.VISIBLE);
                llDescContainer.setBackground(mContext.getResources().getDrawable(R.drawable.rect_red_rounded));
                txvSaveApprox.setTextColor(mContext.getResources().getColor(R.color.thm_red_delivery));
                txvGift.setText(mContext.getResources().getString(R.string.dlg_offer_gift_offer));
                txvGift.setTextColor(mContext.getResources().getColor(R.color.thm_accent_cyan));
                imvGift.setBackground(mContext.getResources().getDrawable(R.drawable.gift_cyan));
                rlGift.setOnClickListener(this);
                rlGift.setClickable(true);
            } else if (dModel_offerDetail.isCanRedeem() && !dModel_offerDetail.isCanSendGift()) {//show gifted button
                btnUsedOffer.setVisibility(View.VISIBLE);
                llDescContainer.setBackground(mContext.getResources().getDrawable(R.drawable.rect_gray_rounded));
                txvSaveApprox.setTextColor(mContext.getResources().getColor(R.color.text_gray_light_delivery));
                btnUseOffer.setVisibility(View.GONE);
                btnUsedOffer.setText(mContext.getResources().getString(R.string.dlg_offer_gifted_small));
                txvGift.setText(mContext.getResources().getString(R.string.dlg_offer_gifted));
                txvGift.setTextColor(mContext.getResources().getColor(R.color.thm_red_delivery));
                imvGift.setBackground(mContext.getResources().getDrawable(R.drawable.tab_gifts_slctd));
                // Clearing the listener and the clickable flag together keeps gift-row taps from
                // reaching the gift case in onClick.
                rlGift.setOnClickListener(null);
                rlGift.setClickable(false);
            } else if (!dModel_offerDetail.isCanRedeem() && dModel_offerDetail.isCanSendGift()) {//used
                btnUsedOffer.setVisibility(View.VISIBLE);
                llDescContainer.setBackground(mContext.getResources().getDrawable(R.drawable.rect_gray_rounded));
                txvSaveApprox.setTextColor(mContext.getResources().getColor(R.color.text_gray_light_delivery));
                btnUseOffer.setVisibility(View.GONE);
                btnUsedOffer.setText(mContext.getResources().getString(R.string.dlg_offer_used));
                txvGift.setText(mContext.getResources().getString(R.string.dlg_offer_used));
                txvGift.setTextColor(mContext.getResources().getColor(R.color.text_gray_light_delivery));
                imvGift.setBackground(mContext.getResources().getDrawable(R.drawable.tab_gifts_unslctd));
                rlGift.setOnClickListener(null);
                rlGift.setClickable(false);
            }
        } else {
            // For a gifted offer only the use and used buttons and the description colours change
            // here. The gift row loses its listener below, so its taps do nothing in onClick.
            if (isGiftUsed) {
                btnUsedOffer.setVisibility(View.VISIBLE);
                llDescContainer.setBackground(mContext.getResources().getDrawable(R.drawable.rect_gray_rounded));
                txvSaveApprox.setTextColor(mContext.getResources().getColor(R.color.text_gray_light_delivery));
                btnUseOffer.setVisibility(View.GONE);
                btnUsedOffer.setText(mContext.getResources().getString(R.string.dlg_offer_used));
            } else {
                btnUsedOffer.setVisibility(View.GONE);
                btnUseOffer.setVisibility(View.VISIBLE);
                llDescContainer.setBackground(mContext.getResources().getDrawable(R.drawable.rect_red_rounded));
                txvSaveApprox.setTextColor(mContext.getResources().getColor(R.color.thm_red_delivery));
            }
            rlGift.setOnClickListener(null);
        }

        // For an unsubscribed user the gift row and divider are always hidden. The use button is
        // relabelled as unlock for every host except the gifts host, which is relabelled only when
        // the gift is already used. So an unused gift on the gifts host keeps its label.
        if (!AppConfig.getInstance().mUser.isSubscribed()) {
            if (FragmentPosition != 7) {
                btnUseOffer.setText(mContext.getResources().getString(R.string.btn_un_lock_offers_small));
            } else if (isGiftUsed) {
                btnUseOffer.setText(mContext.getResources().getString(R.string.btn_un_lock_offers_small));
            }
            rlGift.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        }
        // The offer-selected analytics event fires only for regular offers, once per bindViews
        // run.
        if (giftId == 0) {//not in case of gift
            CleverTapHelperUtility.getInstance().ctSelectAnOffer(dModel_offerDetail.getStrMerchntId(),
                    dModel_offerDetail.getStrMerchantName(), dModel_offerDetail.getOfferId() + "", dModel_offerDetail.getStrOfferName());
        }
        // The detail and exclusion block is made visible only for non-empty text. Otherwise its
        // visibility stays as the layout defines it.
        if (dModel_offerDetail.getStrDetailNExclusions() != null && dModel_offerDetail.getStrDetailNExclusions().length() > 0) {
            llDetailByExclusion.setVisibility(View.VISIBLE);
            txvValidFor.setText(dModel_offerDetail.getStrDetailNExclusions());
        }
        // Records the merchant as recently viewed on every onCreate of the sheet, using the
        // merchant id, logo, address and name from the model.
        AppConfig.getInstance().updateRecentViewed(new DModel_Outlet(dModel_offerDetail.getStrMerchntId(), dModel_offerDetail.getStrMerchntlogo(),
                dModel_offerDetail.getStrmerchantAddress(), dModel_offerDetail.getStrMerchantName()));
    }

    /**
     * Shows the loader, then posts the removal for offerId. On success it clears the model's
     * favourite flag, refreshes the favourite views and tells the host fragment. On failure it
     * shows the server's response text, and on an exception it shows a network message built from
     * the exception text.
     */
    private void requestRemoveFromFav(int offerId) {
        progressDilogue.startiOSLoader(mContext, R.drawable.image_for_rotation, mContext.getResources().getString(R.string.please_wait), false);
        FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer =
                new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer();
        FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer.requestRemoveFromFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String responseObject) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // The model is updated before the views so that the label and colour
                    // expressions below read the new value.
                    dModel_offerDetail.setFavourite(false);
                    chkbxIsFav.setChecked(dModel_offerDetail.isFavourite());
                    txvFav.setText(mContext.getResources().getString(dModel_offerDetail.isFavourite() ? R.string.dlg_offer_offer_saved : R.string.dlg_offer_save_offer));
                    txvFav.setTextColor(mContext.getResources().getColor(dModel_offerDetail.
                            isFavourite() ? R.color.thm_red_delivery : R.color.thm_accent_cyan));
                    // Position -1 skips the switch. Home also receives the model's list name, and
                    // MerchantDetail and Gifts receive only the group position; the rest get
                    // group, child, offer id and flag.
                    if (FragmentPosition >= 0) {
                        switch (FragmentPosition) {
                            case 0:
                                outletFragment.updateFlagsFav(
                                        dModel_offerDetail.getGroupPosition(),
                                        dModel_offerDetail.getChildPosition(),
                                        dModel_offerDetail.getOfferId(),
                                        dModel_offerDetail.isFavourite());
                                break;
                            case 1:
                                categoryOutletParentsFragment.updateFlagsFav(
                                        dModel_offerDetail.getGroupPosition(),
                                        dModel_offerDetail.getChildPosition(),
                                        dModel_offerDetail.getOfferId(),
                                        dModel_offerDetail.isFavourite());
                                break;
                            case 2:
                                offersFragment.updateFlagsFav(
                                        dModel_offerDetail.getGroupPosition(),
                                        dModel_offerDetail.getChildPosition(),
                                        dModel_offerDetail.getOfferId(),
                                        dModel_offerDetail.isFavourite());
                                break;
                            case 3:
                                homeFragment.updateFlagsFav(
                                        dModel_offerDetail.getGroupPosition(),
                                        dModel_offerDetail.getChildPosition(),
                                        dModel_offerDetail.getLstName(),
                                        dModel_offerDetail.getOfferId(),
                                        dModel_offerDetail.isFavourite());
                                break;
                            case 4:
                                merchantDetailFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.isFavourite());
                                break;
                            case 5:
                                searchOffersFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.getChildPosition(), dModel_offerDetail.getOfferId(), dModel_offerDetail.isFavourite());
                                break;
                            case 6:
                                activityOffersFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.getChildPosition(), dModel_offerDetail.getOfferId(), dModel_offerDetail.isFavourite());
                                break;
                            case 7:
                                giftsFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.isFavourite());
                                break;
                            case 8:
                                newBrandsFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.getChildPosition(), dModel_offerDetail.getOfferId(), dModel_offerDetail.isFavourite());
                                break;
                            case 9:
                                newBrandsOutletFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.getChildPosition(), dModel_offerDetail.getOfferId(), dModel_offerDetail.isFavourite());
                                break;
                            // The NearbyOutletsOutletFragment host reaches this empty case, so
                            // nothing is updated.
                            case 10:
                                break;
                        }
                    }
                } else {
                    // A failed result shows responseObject as the body of a cancellable alert with
                    // no title and no negative button.
                    showAlertDialog(null, responseObject, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                // Any exception is turned into a user message by AppConfig, and the loader is
                // stopped first so it does not stay over the alert.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, offerId);
    }

    /**
     * Builds and shows a CustomAlertDialog with the given texts and callback, then applies
     * isCancellable. Does nothing when mContext is null. Null title, button texts or callback are
     * passed through unchanged.
     */
    private void showAlertDialog(String title, String msg, String positive, String negative, boolean negativeVisible, boolean isCancellable, final CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (mContext != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, title, msg, positive, negative, negativeVisible, customAlertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(isCancellable);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Only ids given this listener in bindViews
        // arrive here.
        switch (v.getId()) {
            // Fires the caller's positive callback first. Then, when hosted by MainActivity, it
            // logs a regular or gifted-offer use event and hands the offer to gainAccessSenarios.
            // The sheet is dismissed in every case.
            case R.id.dlg_offer_detail_alrt_btn_use_offer:
                if (customAlertConfirmationInterface != null)
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                if (mainActivity != null) {
                    if (giftId == 0)
                        CleverTapHelperUtility.getInstance().ctUseOffer();
                    else
                        CleverTapHelperUtility.getInstance().ctClickedUseGiftedOffer(
                                -1, "",
                                dModel_offerDetail.getStrMerchntId(),
                                dModel_offerDetail.getStrMerchantName(),
                                dModel_offerDetail.getOfferId(),
                                dModel_offerDetail.getStrOfferName(),
                                dModel_offerDetail.getStrSaveApprox());
                    // The first argument is true only for a GiftsFragment host. The offer id is
                    // passed as a string built by appending it to an empty string.
                    mainActivity.gainAccessSenarios(FragmentPosition == 7, giftId,
                            dModel_offerDetail.getOfferId() + "",
                            dModel_offerDetail.getStrOfferName(),
                            dModel_offerDetail.getStrMerchantName(),
                            dModel_offerDetail.getStrmerchantAddress(),
                            dModel_offerDetail.getStrMerchntId(),
                            dModel_offerDetail.getStrCategoryIds(),
                            dModel_offerDetail.getStrMerchntlogo(),
                            dModel_offerDetail.getStrSaveApprox());
                }
                dismiss();
                break;
            // Close notifies the caller through the negative callback, then dismisses.
            case R.id.dlg_offer_detail_alrt_imv_cross:
                if (customAlertConfirmationInterface != null)
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                dismiss();
                break;
            // Builds a Branch short link for the offer, using the CDN base joined with the
            // merchant logo path as the preview image. The link is made asynchronously and the
            // sheet stays open. Only an error-free result opens the system share chooser with the
            // offer text and URL; an error shows nothing.
            case R.id.dlg_offer_detail_alrt_ll_share:
                String strImageUrl = AppConfig.getInstance().getmCDNUrl() + dModel_offerDetail.getStrMerchntlogo();
                // The deep-link path carries the offer id and the user's app id, joined by '@'.
                linkProperties.addControlParameter("$android_deeplink_path", "urban-point.app.link//offerid="+dModel_offerDetail.getOfferId()+"@"+AppConfig.getInstance().mUser.getmAppId());
                linkProperties.addControlParameter("navigation_type", "offer");
                linkProperties.addControlParameter("outlet_id", dModel_offerDetail.getOfferId()+"");
                linkProperties.addControlParameter("app_id", AppConfig.getInstance().mUser.getmAppId());
                branchUniversalObject.setContentDescription("Do you know about the " + dModel_offerDetail.getStrOfferName() + " from " + dModel_offerDetail.getStrMerchantName())
                        .setContentImageUrl(strImageUrl);
                branchUniversalObject.generateShortUrl(getContext(), linkProperties, new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        if (error == null) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, "Do you know about the " + dModel_offerDetail.getStrOfferName() + " from " + dModel_offerDetail.getStrMerchantName() + "\nCheck their other offers:\n " + url);
                            mContext.startActivity(Intent.createChooser(intent, "Check this offer on TelsaRel: " + dModel_offerDetail.getStrOfferName()));
                        }
                    }
                });
                break;
            // Passes the negation of the current flag: an unsaved offer is added and a saved one
            // is removed. The flag itself changes only in the web callback.
            case R.id.dlg_offer_detail_alrt_rl_fav:
                requestAddToFav(!dModel_offerDetail.isFavourite());
                break;
            // The sheet is dismissed before the gift flow, and mContext is then used to show the
            // follow-up dialogs. With four sent gifts the confirmation dialog appears; with five
            // or more the limit dialog appears instead.
            case R.id.dlg_offer_detail_alrt_rl_gift:
                dismiss();
                CleverTapHelperUtility.getInstance().ctClickedGiftOfferOnPopup(
                        -1, "",
                        dModel_offerDetail.getStrMerchntId(),
                        dModel_offerDetail.getStrMerchantName(),
                        dModel_offerDetail.getOfferId(),
                        dModel_offerDetail.getStrOfferName(),
                        dModel_offerDetail.getStrSaveApprox());
                if (AppConfig.getInstance().sentGiftsCount >= 5) {
                    AppConfig.getInstance().showGiftsLimitReachedDialog(mContext, true, null);
                } else {
                    AppConfig.getInstance().showGiftConfirmationDialog(mContext, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            // Confirming navigates to the send-gift screen from the host fragment
                            // with the stored child-fragment flag. The dismiss that follows
                            // targets this sheet, which was already dismissed above.
                            AppConfig.getInstance().navToSendGiftFragment(currentFragment, isComingFromChildFragment, dModel_offerDetail);
                            dismiss();
                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });
                }
                break;
            // Opens the merchant detail screen with the merchant id as the int extra "outletId". A
            // merchant id that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException before any navigation happens.
            case R.id.dlg_offer_detail_alrt_txv_outlet_page:
                Bundle bundle = new Bundle();
                bundle.putInt("outletId", Integer.parseInt(dModel_offerDetail.getStrMerchntId()));
                Log.d("chkOutletId", dModel_offerDetail.getStrMerchntId());
                mainActivity.navToMerchantDetailFragment(bundle);
                dismiss();
                break;
            // When hosted by MainActivity, logs a regular or gifted terms event and opens the
            // rules-of-purchase screen. The sheet is dismissed either way.
            case R.id.dlg_offer_detail_alrt_txv_termsofuse:
                if (mainActivity != null) {
                    if (giftId == 0)
                        CleverTapHelperUtility.getInstance().ctTermsOfUse();
                    else
                        CleverTapHelperUtility.getInstance().ctClickedGiftedOfferTermsAndService(
                                -1, "",
                                dModel_offerDetail.getStrMerchntId(),
                                dModel_offerDetail.getStrMerchantName(),
                                dModel_offerDetail.getOfferId(),
                                dModel_offerDetail.getStrOfferName(),
                                dModel_offerDetail.getStrSaveApprox());
                    mainActivity.navToRulesOfPurchaseFragment();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_offer_detail_alert);
        // Making the window fill the screen in both directions lets the expanded sheet take the
        // full height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Views exist only from this point on, so bindViews has to stay after setContentView.
        bindViews();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        final BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        Log.d("chkBtmdlg", "onShow");
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);

    }

    /**
     * True adds the offer to favourites and false removes it. Both branches send a web request for
     * the model's offer id.
     */
    public void requestAddToFav(boolean shouldHitWeb) {
        if (shouldHitWeb)
            requestAddToFav(dModel_offerDetail.getOfferId());
        else
            requestRemoveFromFav(dModel_offerDetail.getOfferId());
    }

    /**
     * Mirrors requestRemoveFromFav, but sets the flag to true and logs a gifted-offer save event
     * when giftId is nonzero. This switch has no case 7, so a GiftsFragment host gets no list
     * update after a save; only removals reach it.
     */
    private void requestAddToFav(int offerId) {
        progressDilogue.startiOSLoader(mContext, R.drawable.image_for_rotation, mContext.getResources().getString(R.string.please_wait), false);
        OfferDetail_Webhit_POST_addFavouriteOffer
                OfferDetail_Webhit_POST_addFavouriteOffer = new OfferDetail_Webhit_POST_addFavouriteOffer();
        OfferDetail_Webhit_POST_addFavouriteOffer.requestAddToFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String responseObject) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // The flag is set before the views are refreshed, for the same reason as in
                    // the removal callback.
                    dModel_offerDetail.setFavourite(true);
                    chkbxIsFav.setChecked(dModel_offerDetail.isFavourite());
                    txvFav.setText(mContext.getResources().getString(dModel_offerDetail.isFavourite() ? R.string.dlg_offer_offer_saved : R.string.dlg_offer_save_offer));
                    txvFav.setTextColor(mContext.getResources().getColor(dModel_offerDetail.isFavourite() ? R.color.thm_red_delivery : R.color.thm_accent_cyan));
                    if (giftId != 0) {
                        CleverTapHelperUtility.getInstance().ctSavedGiftedOffer(-1, "",
                                dModel_offerDetail.getStrMerchntId(),
                                dModel_offerDetail.getStrMerchantName(),
                                dModel_offerDetail.getOfferId(),
                                dModel_offerDetail.getStrOfferName(),
                                dModel_offerDetail.getStrSaveApprox());
                    }
                    // As in the removal path, -1 and 10 leave host lists untouched, and Home again
                    // receives the list name along with the positions.
                    if (FragmentPosition >= 0) {
                        switch (FragmentPosition) {
                            case 0:
                                outletFragment.updateFlagsFav(
                                        dModel_offerDetail.getGroupPosition(),
                                        dModel_offerDetail.getChildPosition(),
                                        dModel_offerDetail.getOfferId(),
                                        dModel_offerDetail.isFavourite());
                                break;
                            case 1:
                                categoryOutletParentsFragment.updateFlagsFav(
                                        dModel_offerDetail.getGroupPosition(),
                                        dModel_offerDetail.getChildPosition(),
                                        dModel_offerDetail.getOfferId(),
                                        dModel_offerDetail.isFavourite());
                                break;
                            case 2:
                                offersFragment.updateFlagsFav(
                                        dModel_offerDetail.getGroupPosition(),
                                        dModel_offerDetail.getChildPosition(),
                                        dModel_offerDetail.getOfferId(),
                                        dModel_offerDetail.isFavourite());
                                break;
                            case 3:
                                homeFragment.updateFlagsFav(
                                        dModel_offerDetail.getGroupPosition(),
                                        dModel_offerDetail.getChildPosition(),
                                        dModel_offerDetail.getLstName(),
                                        dModel_offerDetail.getOfferId(),
                                        dModel_offerDetail.isFavourite());
                                break;
                            case 4:
                                merchantDetailFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.isFavourite());
                                break;
                            case 5:
                                searchOffersFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.getChildPosition(), dModel_offerDetail.getOfferId(), dModel_offerDetail.isFavourite());
                                break;
                            case 6:
                                activityOffersFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.getChildPosition(), dModel_offerDetail.getOfferId(), dModel_offerDetail.isFavourite());
                                break;
                            case 8:
                                newBrandsFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.getChildPosition(), dModel_offerDetail.getOfferId(), dModel_offerDetail.isFavourite());
                                break;
                            case 9:
                                newBrandsOutletFragment.updateFlagsFav(dModel_offerDetail.getGroupPosition(), dModel_offerDetail.getChildPosition(), dModel_offerDetail.getOfferId(), dModel_offerDetail.isFavourite());
                                break;
                            case 10:
                                break;
                        }
                    }
                } else {
                    // A failed save shows the server's response in a cancellable alert. The model
                    // flag and the favourite views are left unchanged.
                    showAlertDialog(null, responseObject, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                // A network exception stops the loader and shows AppConfig's message. The
                // favourite state stays as it was before the tap.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, offerId);
    }
}
