/*
 * Shows one outlet's page. It reads the outlet id from the arguments, requests that outlet's
 * detail, and on reply fills the name, address, image pager, menu link and offer list from the
 * first item of the shared response. A tap on an offer builds a DModel_OfferDetail and opens the
 * offer sheet. A favourite change reported through updateFlagsFav edits the loaded merchant in
 * place and redraws the list.
 */
package com.telsarel.TelsaRel.CommonFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.telsarel.TelsaRel.CommonFragments.WebServices.MerchantDetail_Webhit_Get_getMerchantDetail;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One outlet's page (argument "outletId"): its images, name, address, a link to its menu images
 * and its offers. Tapping an offer opens the offer sheet, which reports favourite changes back
 * through updateFlagsFav.
 */
public class MerchantDetailFragment extends Fragment implements View.OnClickListener {

    private ViewPager vpImages;
    private TextView txvName, txvAddress, txvMenu;
    private ListView lsvOffers;
    private ProgressDilogue progressDilogue;
    /**
     * Null until a successful reply with at least one data item arrives; updateNavBar and
     * updateFlagsFav check it for null.
     */
    private MerchantDetail_Webhit_Get_getMerchantDetail.ResponseModel.DataItem merchant;
    private int outletId;

    private void bindViews(View view) {
        vpImages = view.findViewById(R.id.frg_merchant_detail_vp_images);
        txvName = view.findViewById(R.id.frg_merchant_detail_txv_name);
        txvAddress = view.findViewById(R.id.frg_merchant_detail_txv_address);
        txvMenu = view.findViewById(R.id.frg_merchant_detail_txv_menu);
        lsvOffers = view.findViewById(R.id.frg_merchant_detail_lsv_offers);
        txvMenu.setOnClickListener(this);
        lsvOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showOfferDetail(position);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_detail, container, false);
        // Created before the request starts because the reply callback stops this loader.
        progressDilogue = new ProgressDilogue();
        // 0 when the fragment has no arguments, and Bundle.getInt also returns 0 when the key is
        // missing.
        outletId = getArguments() != null ? getArguments().getInt("outletId") : 0;
        // Views are bound before the request so the reply can write into them. The nav bar is
        // first set with an empty title until the merchant name arrives.
        bindViews(view);
        updateNavBar();
        requestMerchantDetail();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, for example after back removes the menu images screen that
        // hid it, this page's title and bar layout are applied again.
        if (!hidden)
            updateNavBar();
    }

    private void updateNavBar() {
        try {
            // The cast fails if the host activity does not implement INavBarUpdateListener, and
            // getActivity is null once the fragment is detached. The catch below only prints
            // either error and leaves the bar as it was.
            INavBarUpdateListener navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(merchant != null ? merchant.getName() : "");
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void requestMerchantDetail() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new MerchantDetail_Webhit_Get_getMerchantDetail().requestMerchantDetail(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMsg) {
                // The loader is stopped before the isAdded check, so it closes even when the page
                // is no longer attached.
                progressDilogue.stopiOSLoader();
                if (!isAdded())
                    return;
                // A success with a null or empty data list is treated as a failure and shows the
                // server's message; only the first item is used.
                if (isSuccess && MerchantDetail_Webhit_Get_getMerchantDetail.responseObject.getData() != null
                        && MerchantDetail_Webhit_Get_getMerchantDetail.responseObject.getData().size() > 0) {
                    merchant = MerchantDetail_Webhit_Get_getMerchantDetail.responseObject.getData().get(0);
                    showMerchant();
                } else {
                    showAlertDialog(strMsg);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                if (isAdded())
                    showAlertDialog(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
            }
        }, outletId);
    }

    private void showMerchant() {
        // Called again now that merchant is set, so the title changes from empty to the outlet
        // name.
        updateNavBar();
        txvName.setText(merchant.getName());
        txvAddress.setText(merchant.getAddress());
        if (merchant.getOutlet_images() != null)
            vpImages.setAdapter(new MerchantImagesAdapter(getContext(), merchant.getOutlet_images()));
        // The menu link is shown only for a non-empty menu list; a null list counts as empty.
        txvMenu.setVisibility(merchant.getOutlet_menu() != null && merchant.getOutlet_menu().size() > 0 ? View.VISIBLE : View.GONE);
        showOffers();
    }

    private void showOffers() {
        List<String> titles = new ArrayList<>();
        if (merchant.getOffers() != null) {
            for (MerchantDetail_Webhit_Get_getMerchantDetail.ResponseModel.DataItem.Offer offer : merchant.getOffers()) {
                // Rows are built in offer order, so a list position is also the offer's index. A
                // saved offer ("1") gets a heart sign after its title.
                titles.add(offer.getTitle() + ("1".equals(offer.getIsfavourite()) ? "  \u2665" : ""));
            }
        }
        lsvOffers.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
    }

    private void showOfferDetail(int position) {
        MerchantDetail_Webhit_Get_getMerchantDetail.ResponseModel.DataItem.Offer offer = merchant.getOffers().get(position);
        // The tapped position goes in as the group position, with 0 as the child position and
        // "offers" as the list name, so the sheet can report this row back through updateFlagsFav.
        // valid_for fills the detail-and-exclusions slot, and the "1" strings become booleans for
        // favourite and can-redeem.
        DModel_OfferDetail dModel_offerDetail = new DModel_OfferDetail(offer.getId(), position, 0, "offers",
                offer.getApprox_saving(), offer.getTitle(), offer.getDescription(), offer.getCategory_ids(),
                merchant.getName(), merchant.getAddress(), outletId + "", merchant.getLogo(), offer.getValid_for(),
                "1".equals(offer.getIsfavourite()), "1".equals(offer.getIsRedeeme()), offer.getEnd_datetime(),
                offer.isCanSendGift(), offer.getDiscount_type(), offer.getPercentage_saving());
        OfferDetailAlertDialog dialog = new OfferDetailAlertDialog(getActivity(), this, dModel_offerDetail, null);
        dialog.show();
    }

    /** Called by the offer sheet when the offer at groupPosition was saved or unsaved. */
    public void updateFlagsFav(int groupPosition, boolean isFav) {
        // Calls that arrive before the merchant has loaded, or with a position past the end of the
        // offers, are ignored.
        if (merchant != null && merchant.getOffers() != null && groupPosition < merchant.getOffers().size()) {
            // The flag is stored back as "1" or "0", the same form that showOffers and
            // showOfferDetail compare with.
            merchant.getOffers().get(groupPosition).setIsfavourite(isFav ? "1" : "0");
            showOffers();
        }
    }

    private void navToMerchantMenuImagesFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Using add and hide instead of replace keeps this fragment's views and loaded merchant.
        // The back stack entry lets back remove the menu screen and show this page again.
        fragmentTransaction.add(R.id.main_act_content_frame, new MerchantMenuImagesFragment(), "MerchantMenuImagesFragment");
        fragmentTransaction.addToBackStack("MerchantMenuImagesFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    private void showAlertDialog(String strMessage) {
        if (getActivity() != null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), null, strMessage, null, null, false, null);
            alertDialog.show();
            alertDialog.setCancelable(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frg_merchant_detail_txv_menu)
            navToMerchantMenuImagesFragment();
    }
}
