/*
 * Shows one outlet's delivery menu. The header comes from the current outlet record in AppConfig,
 * and a request fetches the menus with their promotions. The response is stored in the static
 * responseObject of the web-hit class and read back by updateSxgyfInCart, updatePromoSxgyfList and
 * updateMenuList, in that order. Those calls build the sxgyf panel, an optional "Promotions" group
 * and one group per non-empty menu. The expandable list and the tab strip pager are kept in step
 * through two flags cleared after short delays. Tapping an item fetches its sub-menu, promotion
 * details or timings and opens a bottom dialog that changes the shared cart. Afterwards the cart
 * bar at the bottom is redrawn with the sxgyf savings.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_GetOutlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_GetSearchedOutlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_setOutletParentAsFavorite;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_DOutletMenu.Child;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_getPromotionDetailsData;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_menusWithPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_viewParentOutletSubMenu;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_Webhit_Get_viewMenusTimings;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_MenusPromotions;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.IDialogCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.IWebIndexedCallback;
import com.telsarel.TelsaRel.Utils.PagerSlidingTabStrip;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the click listener for the back, favourite, cart bar and how-it-works views; onClick
 * picks the action by view id.
 */
public class DOutletDetailFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater mInflater;
    /**
     * Each group is one menu (or the promotions block) and each child row is an item. The adapter
     * is replaced each time updateMenuList runs.
     */
    private ExpandableListView expLsvMenu;
    private DOutletMenuExpandableAdapter dOutletMenuExpandableAdapter;

    private RelativeLayout rlBack;
    private RelativeLayout rlFavorite;
    private RelativeLayout rlCartView;
    /**
     * The busy and closed banners are switched by the outlet serving status in updateMenuList;
     * txvNotFound replaces the list whenever no group could be built or a request fails.
     */
    private RelativeLayout rlBusy;
    private RelativeLayout rlClosed;
    private TextView txvNotFound;

    private CheckBox chbFavorite;

    private ImageView imvOutlet;
    private CircularImageView imvLogo;
    private TextView txvHowItWorks;
    private TextView txvOutletName;

    private TextView txvDeliveryFee;
    private TextView txvMinimumOrder;
    private TextView txvDeliveryTime;

    /**
     * The pager has one page per entry of lstMainMenuTitle, so page i and list group i stand for
     * the same menu. The scroll and page listeners in bindViews keep the two pointing at the same
     * index.
     */
    private PagerSlidingTabStrip tabStripMainMenu;
    private DOutletMenuPagerAdapter adapterMainMenu;
    private ViewPager vwPagrMainMenu;

    /**
     * These views make up the cart bar: the item count, the cart total (struck through when a
     * sxgyf saving applies), the discounted total and the line telling how much more spending
     * unlocks the next tier.
     */
    private TextView txvSxgyfUseAgainTitle;
    private TextView txvSxgyfUseAgain;
    private TextView txvsxgyfValidDiscount;
    private TextView txvCartCount;

    private RelativeLayout rlsxgyfValidDiscountCntnr;
    private TextView txvOrignalPrice;
    private TextView txvDiscountedPrice;

    /**
     * The sxgyf panel either lists the tiers horizontally in rcvPromoSxgyf or, when the offer is
     * used, shows only the use-again block.
     */
    private LinearLayout llPromoSxgyfParent;
    private LinearLayout llPromoSxgyfUsed;
    private RecyclerView rcvPromoSxgyf;
    private DOutletPromoSxgyfRecyAdapter dOutletPromoSxgyfRecyAdapter;

    AppBarLayout appBar;

    /**
     * lstMainMenuTitle is filled from lstMainMenu in the same order, so index i of both lists
     * refers to the same group. lstMenuChild is only scratch storage that is replaced for each
     * group as it is built.
     */
    private List<String> lstMainMenuTitle;
    private ArrayList<DModel_DOutletMenu> lstMainMenu;
    private ArrayList<Child> lstMenuChild;

    private ArrayList<RModel_MenusPromotions.PromotionSxgyfItem> lstPromoSxgyfItems;
    private ProgressDilogue progressDilogue;

    /**
     * isMenuScrolling is set while the list is moving the pager, and isMenuClick is set while a
     * tab selection is moving the list. Each flag blocks the opposite listener so the two views do
     * not keep re-triggering each other.
     */
    private boolean isMenuScrolling;
    private boolean isMenuClick;
    /**
     * When false, onScroll stops moving the pager. A tab-driven scroll sets it false and the next
     * onPageSelected sets it back to true.
     */
    private boolean shouldHandleTouchScroll;
    /**
     * Formatted discount of the nearest sxgyf tier not yet reached. It is written only as a side
     * effect of getPromoSxgyfEligibilityReq, and the old text is kept when no tier matches.
     */
    private String strsxgyfValidDiscount;
    /**
     * Delays in milliseconds before isMenuClick and isMenuScrolling are cleared by postDelayed
     * runnables.
     */
    private int onClickScrollingTime;
    private int onScrollScrollingTime;

    private int mainMenuGroupIndex;
    private int mainMenuChildIndex;
    /**
     * Indices into the response's menus list and item list for the main menu item tapped last. The
     * sub-menu dialog and addEmptyMenuItemtoCart read them later.
     */
    private int mainMenuListGroupIndex;
    private int mainMenuListChildIndex;
    /**
     * Response index of the tapped b1g1f promotion and its displayed child position, passed to
     * SubMenuPromoBgfLvlADialog.
     */
    private int promoBgfLvlAListGroupIndex;
    private int promoBgfLvlAListChildIndex;


    //For Navbar updation...
    INavBarUpdateListener navBarListener;

    /**
     * initiate must run before bindViews and updateViewCart: it creates progressDilogue and sets
     * strsxgyfValidDiscount, which the cart bar text is formatted with. The menu request goes out
     * last, once every view it will fill has been found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_doutletdetail, null);
        mInflater = inflater;

        try {
            // The host activity is cast to the nav-bar interface. If it does not implement it, the
            // ClassCastException is caught and printed and the nav bar is left unchanged.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_used_offers));
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initiate();
        bindViews(view);
        // The cart bar is drawn from the cart already held in AppConfig, before the menu has
        // loaded.
        updateViewCart();

        // The loader stays up until the request callback calls stopiOSLoader in either its
        // exception or its result branch.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        requestGetOutletMenu(AppConfig.getInstance().mDOutletDetialInfo.getOutletId());

        return view;
    }


    /**
     * navToCartFragment hides this fragment instead of removing it. When it is shown again, the
     * nav bar settings are reapplied and the cart bar is redrawn, because the cart screen may have
     * changed the cart.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Checks that the fragment is still attached before resources and the listener are
            // touched.
            if (getActivity() != null && isAdded()) {
                try {
                    navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_used_offers));

                    navBarListener.setBackBtnVisibility(View.GONE);
                    navBarListener.setEditBtnVisibility(View.GONE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                    navBarListener.setToolBarVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateViewCart();
            }
        }
    }

    /**
     * Resets the lists and flags to their starting state. Both scroll flags start false, so the
     * first scroll or tab tap is handled.
     */
    private void initiate() {
        progressDilogue = new ProgressDilogue();
        lstMainMenuTitle = new ArrayList<>();
        lstMainMenu = new ArrayList<>();
        lstMenuChild = new ArrayList<>();

        isMenuScrolling = false;
        isMenuClick = false;
        shouldHandleTouchScroll = true;

        strsxgyfValidDiscount = "";

        // The tab-tap window is longer (60 ms) than the scroll window (20 ms), so a smooth scroll
        // started by a tap has time to begin before list scroll events may drive the pager again.
        onClickScrollingTime = 60;
        onScrollScrollingTime = 20;
    }

    private void bindViews(View view) {

        appBar = view.findViewById(R.id.frg_prdmnu_appbar);
        txvNotFound = view.findViewById(R.id.frg_doutlets_detail_txv_ntfound);
        expLsvMenu = view.findViewById(R.id.frg_doutlets_detail_explsv_menu);
        rlBack = view.findViewById(R.id.frg_doutlet_detail_rl_back);
        rlFavorite = view.findViewById(R.id.frg_doutlet_detail_rl_favourite);
        rlsxgyfValidDiscountCntnr = view.findViewById(R.id.frg_doutlets_detail_rl_validdiscount_sxgyfpromo);
        rlCartView = view.findViewById(R.id.frg_doutlets_detail_rl_cartview);
        rlBusy = view.findViewById(R.id.frg_doutlet_detail_rl_busy);
        rlClosed = view.findViewById(R.id.frg_doutlet_detail_rl_closed);

        // Only these three containers and the how-it-works text are wired to onClick; the checkbox
        // is updated only from code.
        rlBack.setOnClickListener(this);
        rlFavorite.setOnClickListener(this);
        rlCartView.setOnClickListener(this);

        chbFavorite = view.findViewById(R.id.frg_doutlet_detail_chb_favourite);

        imvOutlet = view.findViewById(R.id.frg_doutlet_detail_imv_outlet);
        imvOutlet = view.findViewById(R.id.frg_doutlet_detail_imv_outlet);
        imvLogo = view.findViewById(R.id.frg_doutlet_detail_imv_logo);

        txvHowItWorks = view.findViewById(R.id.frg_doutlets_detail_txv_promosxgy_help);
        txvSxgyfUseAgainTitle = view.findViewById(R.id.frg_doutlets_detail_txv_promosxgyf_useagain_titl);
        txvSxgyfUseAgain = view.findViewById(R.id.frg_doutlets_detail_txv_promosxgyf_useagain);
        txvOutletName = view.findViewById(R.id.frg_doutlets_detail_txv_ttl);
        txvDeliveryFee = view.findViewById(R.id.frg_doutlets_detail_txv_deliveryfee);
        txvMinimumOrder = view.findViewById(R.id.frg_doutlets_detail_txv_minimumorder);
        txvDeliveryTime = view.findViewById(R.id.frg_doutlets_detail_txv_deliverytime);
        txvsxgyfValidDiscount = view.findViewById(R.id.frg_doutlets_detail_txv_validdiscount_sxgyfpromo);
        txvCartCount = view.findViewById(R.id.frg_doutlets_detail_txv_cartcount);
        txvOrignalPrice = view.findViewById(R.id.frg_doutlets_detail_txv_orignal_price);
        txvDiscountedPrice = view.findViewById(R.id.frg_doutlets_detail_txv_discounted_price);

        txvHowItWorks.setOnClickListener(this);

        // The image is loaded only when a path is present. The URL is the thumbs base URL followed
        // by the stored relative path, and the banner placeholder shows both while loading and on
        // error.
        if ((AppConfig.getInstance().mDOutletDetialInfo.getOutletImage()) != null) {
            Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + AppConfig.getInstance().mDOutletDetialInfo.getOutletImage())
                    .error(R.drawable.icn_plceholder_banner)
                    .placeholder(R.drawable.icn_plceholder_banner)
                    .into(imvOutlet);
        }

        if ((AppConfig.getInstance().mDOutletDetialInfo.getOutletLogo()) != null) {
            Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + AppConfig.getInstance().mDOutletDetialInfo.getOutletLogo())
                    .error(R.drawable.icn_plceholder_banner)
                    .placeholder(R.drawable.icn_plceholder_banner)
                    .into(imvLogo);
        }

        // Starts from the cached favourite flag; it changes again only after the server confirms a
        // toggle in showOutletParentAsFavoriteResult.
        chbFavorite.setChecked(AppConfig.getInstance().mDOutletDetialInfo.isFavourite());

        String deliveryTime = AppConfig.getInstance().mDOutletDetialInfo.getDeliveryTime();

        txvOutletName.setText(AppConfig.getInstance().mDOutletDetialInfo.getOutletName());
        // Fee and minimum order are numbers formatted by priceToCurrLang; the delivery time is
        // shown as the raw stored string.
        txvDeliveryFee.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().mDOutletDetialInfo.getDeliveryFee()));
        txvMinimumOrder.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().mDOutletDetialInfo.getMinimumOrder()));
        txvDeliveryTime.setText(deliveryTime);

        llPromoSxgyfParent = view.findViewById(R.id.frg_doutlets_detail_ll_promosxgyf_parent);
        llPromoSxgyfUsed = view.findViewById(R.id.frg_doutlets_detail_ll_promosxgyf_useagain);

        // Both sxgyf blocks start hidden; updatePromoSxgyfList decides which of them to show once
        // the response arrives.
        llPromoSxgyfParent.setVisibility(View.GONE);
        llPromoSxgyfUsed.setVisibility(View.GONE);

        rcvPromoSxgyf = view.findViewById(R.id.frg_doutlets_detail_rcv_promosxgyf);

        tabStripMainMenu = view.findViewById(R.id.frg_doutlets_detail_pgr_tbstrip_menu);
        vwPagrMainMenu = view.findViewById(R.id.frg_doutlets_detail_pgr_menu);

        // The listener is registered on the tab strip before setViewPager is called in
        // updateMenuList.
        tabStripMainMenu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Collapses the app bar with animation so the scrolled-to group is not covered by
                // the header.
                appBar.setExpanded(false, true);

                // Each page selection turns onScroll syncing back on; a tab tap below turns it off
                // again for the scroll it starts.
                shouldHandleTouchScroll = true;

                // A page change caused by the list's own scroll (isMenuScrolling) or coming inside
                // an earlier tap's window (isMenuClick) is only logged, so the list is not
                // scrolled back in response to itself.
                if (!isMenuScrolling && !isMenuClick) {
                    Log.d("positionLstScroll", "onPageSelected Success Position: " + position);
                    isMenuClick = true;
                    shouldHandleTouchScroll = false;
                    // Records the chosen category name through ctSelectMenuCategory; the position
                    // must be inside lstMainMenuTitle.
                    CleverTapHelperUtility.getInstance().ctSelectMenuCategory(AppConfig.getInstance().mDOutletDetialInfo.getOutletName(), lstMainMenuTitle.get(position));

                    // getGroupPosition turns the group index into the flat list position of the
                    // group header. The -10 offset is in pixels from the top of the list.
                    expLsvMenu.smoothScrollToPositionFromTop(getGroupPosition(expLsvMenu, dOutletMenuExpandableAdapter, position), -10);

                    // Handler() is bound to the looper of the current thread, so the flag is
                    // cleared on the UI thread 60 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isMenuClick = false;
                        }
                    }, onClickScrollingTime);
                } else {
                    Log.d("positionLstScroll", "onPageSelected failure Position: " + position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        expLsvMenu.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // The group of the first visible row is used as the page index, even when that row
                // is a child item.
                int position = getFirstVisibleGroup();

                // Sets isMenuScrolling before moving the pager, so the onPageSelected call that
                // follows is ignored instead of scrolling the list again.
                if (!isMenuScrolling && !isMenuClick) {
                    Log.d("positionLstScroll", "setOnScrollListener Success Position: " + position + " | " + scrollState);

                    isMenuScrolling = true;
                    vwPagrMainMenu.setCurrentItem(position, true);
                } else {
                    Log.d("positionLstScroll", "setOnScrollListener Failure Position: " + position + " | " + scrollState);
                }

                // When the list comes to rest, the pager is moved once more to the final group.
                // The flag is released 20 ms later, so the selection caused by this move is still
                // ignored.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.d("positionLstScroll", "setOnScrollListener nt scrolling: " + position);

                    vwPagrMainMenu.setCurrentItem(position, true);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isMenuScrolling = false;
                        }
                    }, onScrollScrollingTime);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times during a fling. Syncing here is skipped while a
                // tab-driven scroll is running, so the pager does not jump through the groups
                // being passed.
                if (shouldHandleTouchScroll) {
                    vwPagrMainMenu.setCurrentItem(getFirstVisibleGroup(), true);
                }
            }
        });
        expLsvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Promotion groups and menu groups lead to different requests and dialogs.
                if (lstMainMenu.get(groupPosition).isPromotionType()) {

                    // Promotion rows that were added only to show "used" or "expires" text carry
                    // isCanAvail false, and a tap on them does nothing.
                    if (lstMainMenu.get(groupPosition).getChild().get(childPosition).isCanAvail()) {
                        // A promotion item already in the cart is refused with a toast, without
                        // any request being sent.
                        if (!AppConfig.getInstance().mCart.hasPromoBgfItem(lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemId())) {
                            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

                            // Promotions that could not be shown were skipped when the group was
                            // built, so the displayed child position is not a response index. The
                            // response b1g1f index is looked up by item id instead. For example,
                            // id 17 at response index 2 gives 2. If no id matches, the previous
                            // index is kept.
                            for (int i = 0; i < DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().size(); i++) {
                                if (lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemId() == DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getId()) {
                                    promoBgfLvlAListGroupIndex = i;
                                    break;
                                }
                            }
                            // The displayed child position itself is stored as the child index
                            // passed to the promotion dialog.
                            promoBgfLvlAListChildIndex = childPosition;

                            requestGetSubMenuPromoBgf(
                                    lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemId(),
                                    lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemName(),
                                    lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemDesc()
                            );
                        } else {
                            CustomToast.showToastMessage(getActivity(), getResources().getString(R.string.cart_data_already_added), 0, 0);
                        }
                    }
                } else {
                    Log.d("chkMenu", "Else case: 324");
                    // An item whose timing count is the string "0" opens the timings dialog
                    // instead of the item. A null count falls through to the normal item path.
                    if (lstMainMenu.get(groupPosition).getChild().get(childPosition).getMenuTimingCount() != null && lstMainMenu.get(groupPosition).getChild().get(childPosition).getMenuTimingCount().equalsIgnoreCase("0")) {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestViewMenuTimmings(lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemId());
                    } else {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);


                        // Menus without items are skipped when groups are built, and a Promotions
                        // group may come first. Because of this, the displayed group index cannot
                        // be used against the response, so the response menu holding this item id
                        // at the child position is looked up instead.
                        menuSearch:
                        for (int i = 0; i < DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().size(); i++) {
                            // For example, with a Promotions group shown first, displayed group 1
                            // child 2 with id 40 matches the response menu whose item at index 2
                            // has id 40, say menu 0, so mainMenuListGroupIndex becomes 0. If there
                            // is no match, the previous index is kept.
                            for (int j = 0; j < DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().size(); j++) {
                                if (j == childPosition && lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemId() == DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getId()) {
                                    mainMenuListGroupIndex = i;
                                    break menuSearch;
                                }
                            }
                        }
                        // The child position is stored unchanged because, as the search requires,
                        // it equals the item's index inside the matched response menu.
                        mainMenuListChildIndex = childPosition;
                        // Records the item name and price through ctSelectMenuItem before the
                        // sub-menu request is sent.
                        CleverTapHelperUtility.getInstance().ctSelectMenuItem(AppConfig.getInstance().mDOutletDetialInfo.getOutletName(), lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemName(), lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemPrice());
                        requestGetSubMenuMainMenu(
                                lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemId(),
                                lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemImage(),
                                lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemName(),
                                lstMainMenu.get(groupPosition).getChild().get(childPosition).getItemDesc()
                        );
                    }

                }
                // Returning false reports the click as not handled, leaving any default handling
                // of the list in place.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_doutlet_detail_rl_back:
                if (getActivity() != null && isAdded()) {
                    // Pops this fragment's back-stack entry right away, only while it is still
                    // attached.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
                break;
            case R.id.frg_doutlet_detail_rl_favourite:
                // The loader started here is stopped in showOutletParentAsFavoriteResult for
                // success, failure and exception alike.
                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getActivity().getString(R.string.please_wait), false);
                CleverTapHelperUtility.getInstance().ctFavoriteBrand(AppConfig.getInstance().mDOutletDetialInfo.getOutletName());
                requestSetOutletParentAsFavorite();
                break;
            case R.id.frg_doutlets_detail_rl_cartview:
                // When the back-stack entry just below the top is named "DOutletDetailFragment",
                // the cart bar pops the stack instead of adding another CartFragment.
                if (returnStackFragmentTag().equalsIgnoreCase("DOutletDetailFragment")) {
                    if (getActivity() != null && isAdded()) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                } else {
                    navToCartFragment();
                }
                break;
            case R.id.frg_doutlets_detail_txv_promosxgy_help:
                CleverTapHelperUtility.getInstance().ctViewHowItWorks();
                showHowItWorksAlertDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds both group lists from the stored menu response. It sets the serving-status banners
     * first, then adds the promotions group, then the menu groups, then shows the out-of-zone
     * alert, then builds the titles and finally the adapters. New lists are created, so an old
     * adapter keeps its own copy until it is replaced.
     */
    private void updateMenuList() {

        lstMainMenu = new ArrayList<>();
        lstMainMenuTitle = new ArrayList<>();

        // A status of "busy" or "closed" (any case) shows that banner together with a bottom
        // dialog using the matching text. Any other value hides both banners.
        String status = AppConfig.getInstance().mDOutletDetialInfo.getOutletServingStatus();
        if (status.equalsIgnoreCase("busy")) {
            rlBusy.setVisibility(View.VISIBLE);
            rlClosed.setVisibility(View.GONE);
            showOutletBusyAlertDialog(AppConfig.getInstance().mDOutletDetialInfo.getOutletName(), true);
        } else if (status.equalsIgnoreCase("closed")) {
            rlBusy.setVisibility(View.GONE);
            rlClosed.setVisibility(View.VISIBLE);
            showOutletBusyAlertDialog(AppConfig.getInstance().mDOutletDetialInfo.getOutletName(), false);
        } else {
            rlBusy.setVisibility(View.GONE);
            rlClosed.setVisibility(View.GONE);
        }

        // Without response data, both lists stay empty and the not-found text is shown below.
        if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject != null &&
                DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData() != null) {

            if ((DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions() != null) &&
                    (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f() != null) &&
                    (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().size() > 0)) {

                // Each b1g1f promotion becomes at most one child row of the single Promotions
                // group.
                lstMenuChild = new ArrayList<>();
                for (int i = 0; i < DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().size(); i++) {

                    boolean isCanAvail = false;
                    boolean shouldAdd = false;
                    String description = "";

                    // A promotion that can be used is shown tappable, with ';' in its description
                    // replaced by ','.
                    if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData() != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData().isCanAvail()) {
                        shouldAdd = true;
                        isCanAvail = true;
                        description = DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getDescription().replace(";", ",");
                    } else if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData() != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData().getRenew() != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData().getRenew().equalsIgnoreCase("1")) {
                        shouldAdd = true;
                        isCanAvail = false;
                        if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData().getNextRenewal() != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData().getNextRenewal().length() > 0) {
                            description = getString(R.string.frg_doutletdetail_outlet_offer_used) + " " + getCustomDateString2(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData().getNextRenewal());
                        } else {
                            description = getString(R.string.frg_doutletdetail_outlet_offer_expires) + " " + getCustomDateString(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getData().getToDateTime());
                        }
                    }

                    // A missing image becomes an empty string so the adapter receives a non-null
                    // path.
                    String itemImage = DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getImage() != null ? DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getImage() : "";
                    if (shouldAdd) {
                        // Promotion children are built with the base-price flag true and timing
                        // count "1". Taps on them go down the promotion branch, so the timing
                        // check is never reached for them.
                        lstMenuChild.add(new Child(
                                DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getId(),
                                DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getName(),
                                description,
                                itemImage,
                                DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getB1g1f().get(i).getPrice(),
                                true,
                                isCanAvail,
                                "1")
                        );
                    }

                }
                // The Promotions group, with id -1 and the promotion type flag, is added only when
                // at least one row survived, and it is always group 0 when present.
                if (lstMenuChild.size() > 0) {
                    lstMainMenu.add(new DModel_DOutletMenu(-1, "Promotions", true, lstMenuChild));
                }
            }

            if ((DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus() != null) &&
                    (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().size() > 0)) {
                for (int i = 0; i < DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().size(); i++) {
                    // Menus with a null or empty item list get no group. For example, with menus
                    // [A with no items, B with 3] and no promotions, B is displayed group 0 while
                    // its response index is 1. This is the offset the child-click search works
                    // around.
                    if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems() != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().size() > 0) {
                        lstMenuChild = new ArrayList<>();
                        for (int j = 0; j < DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().size(); j++) {

                            String childItemImage = DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getImage() != null ? DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getImage() : "";

                            // The description is used without a null check, with ';' replaced by
                            // ','.
                            String description = DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getDescription().replace(";", ",");

                            lstMenuChild.add(new Child(
                                    DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getId(),
                                    DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getName(),
                                    description,
                                    childItemImage,
                                    DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getPrice(),
                                    DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getIsBasePrice().equalsIgnoreCase("yes"),
                                    true,
                                    DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getMainMenuItems().get(j).getMenuTimingCount())
                            );
                        }
                        lstMainMenu.add(new DModel_DOutletMenu(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getId(),
                                DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(i).getName(),
                                false,
                                lstMenuChild));
                    }
                }
            }

            // The out-of-zone message is shown as a plain cancelable alert on top of the menu,
            // which is still built.
            if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getDeliveryZone().isOutOfZone()) {
                showAlertDialog(null,
                        DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getDeliveryZone().getZoneMessage(),
                        null, null, false, true, null);
            }

            // Titles are copied in group order so that pager page i names list group i.
            for (int i = 0; i < lstMainMenu.size(); i++) {
                lstMainMenuTitle.add(lstMainMenu.get(i).getMainMenuName());
            }

        }

        // The adapters are created only when there is at least one group. Otherwise the list is
        // hidden and the not-found text shown, and the pager keeps any earlier adapter.
        if (lstMainMenu.size() > 0) {
            expLsvMenu.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);
            dOutletMenuExpandableAdapter = new DOutletMenuExpandableAdapter(getContext(), DOutletDetailFragment.this, lstMainMenu);
            expLsvMenu.setAdapter(dOutletMenuExpandableAdapter);
            // Every group is expanded, so the flat positions computed by getGroupPosition include
            // all child rows.
            expandAllMenuChilds(dOutletMenuExpandableAdapter);

            // The child fragment manager is used because the pages belong to this fragment.
            adapterMainMenu = new DOutletMenuPagerAdapter(getChildFragmentManager(), lstMainMenuTitle);
            vwPagrMainMenu.setAdapter(adapterMainMenu);
            tabStripMainMenu.setViewPager(vwPagrMainMenu);
        } else {
            expLsvMenu.setVisibility(View.GONE);
            txvNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first sxgyf promotion in the response is used. Its tiers are listed when it can be
     * used; when it was used and renews, the use-again text is built instead.
     */
    private void updatePromoSxgyfList() {
        lstPromoSxgyfItems = new ArrayList<>();
        String useAgainText = "";

        if ((DOutletDetail_WebHit_Get_menusWithPromotions.responseObject != null) &&
                (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData() != null) &&
                (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions() != null) &&
                (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().size() > 0) && (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData() != null) && (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getPromotionSxgyf().size() > 0)) {
            // Every tier of the promotion is copied into the list backing the horizontal
            // RecyclerView.
            if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData().isCanAvail()) {
                for (int i = 0; i < DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getPromotionSxgyf().size(); i++) {
                    lstPromoSxgyfItems.add(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getPromotionSxgyf().get(i));
                }
            } else if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData().getRenew() != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData().getRenew().equalsIgnoreCase("1")) {
                // A next-renewal date gives a "used" title and a use-again date; otherwise the
                // title says "expires" and the text is only the formatted toDateTime.
                if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData().getNextRenewal() != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData().getNextRenewal().length() > 0) {
                    txvSxgyfUseAgainTitle.setText(getString(R.string.frg_doutletdetail_outlet_sxgyf_offer_used));
                    useAgainText = getString(R.string.frg_doutletdetail_outlet_sxgyf_offer_use_again) + " " + getCustomDateString2(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData().getNextRenewal());
                } else {
                    txvSxgyfUseAgainTitle.setText(getString(R.string.frg_doutletdetail_outlet_offer_expires));
                    useAgainText = getCustomDateString(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData().getToDateTime());
                }
            }
        }

        // Exactly one of three outcomes follows: tiers shown with the use-again block hidden, the
        // use-again block alone, or the whole panel hidden.
        if (lstPromoSxgyfItems.size() > 0) {
            dOutletPromoSxgyfRecyAdapter = new DOutletPromoSxgyfRecyAdapter(new IAdapterCallback() {
                @Override
                public void onAdapterEventFired(int remainingCount, int resultCode) {

                }
            }, getActivity(), lstPromoSxgyfItems);

            rcvPromoSxgyf.setAdapter(dOutletPromoSxgyfRecyAdapter);
            // Horizontal layout with no reversal, so the tiers read in response order.
            rcvPromoSxgyf.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

            llPromoSxgyfParent.setVisibility(View.VISIBLE);
            llPromoSxgyfUsed.setVisibility(View.GONE);

        } else if (useAgainText.length() > 0) {
            llPromoSxgyfParent.setVisibility(View.VISIBLE);
            llPromoSxgyfUsed.setVisibility(View.VISIBLE);
            txvSxgyfUseAgain.setText(useAgainText);
        } else
            llPromoSxgyfParent.setVisibility(View.GONE);
    }

    /**
     * Only a non-empty cart of this same outlet is changed. It gets the first sxgyf promotion
     * attached when that promotion can be used, and any attached one removed otherwise. Because an
     * empty cart is skipped, callers must add items first.
     */
    private void updateSxgyfInCart(int outletId) {
        if (!AppConfig.getInstance().mCart.isEmpty()) {
            if (AppConfig.getInstance().mCart.getParentOutletId() == outletId) {
                if ((DOutletDetail_WebHit_Get_menusWithPromotions.responseObject != null) &&
                        (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData() != null) &&
                        (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions() != null) &&
                        (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().size() > 0) &&
                        (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData() != null) &&
                        (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0).getData().isCanAvail()) &&
                        (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().size() > 0)) {
                    AppConfig.getInstance().mCart.setPromoSxgyfItem(
                            DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0)
                    );
                } else {
                    AppConfig.getInstance().mCart.removePromoSxgyfItem();
                }
            }
        }
    }

    /**
     * Redraws the cart bar from the shared cart. The count reads "1 item" and uses the plural for
     * more than one. The eligibility line is updated even when the cart is empty and the bar
     * hidden.
     */
    private void updateViewCart() {
        if (AppConfig.getInstance().mCart.isEmpty()) {
            rlCartView.setVisibility(View.GONE);
        } else {
            txvCartCount.setText(AppConfig.getInstance().mCart.getCartSize() + " " + (AppConfig.getInstance().mCart.getCartSize() > 1 ? getResources().getString(R.string.cartfrg_items) : getResources().getString(R.string.cartfrg_item)));

            rlCartView.setVisibility(View.VISIBLE);

            // With tiers (spendX 80, getYf 100) and (160, 200) and main items worth 120, the
            // savings is 100 - 80 = 20. With a cart amount of 120, the shown discounted total is
            // then 100.
            if (getSavingsPromoSxgyf() > 0.0) {
                // OR-ing in the strike-through flag keeps the other paint flags of the text.
                txvOrignalPrice.setPaintFlags(txvOrignalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                double discountedAmount = AppConfig.getInstance().mCart.getCartAmount() - getSavingsPromoSxgyf();
                txvDiscountedPrice.setText(AppConfig.getInstance().priceToCurrLang(discountedAmount));
                txvDiscountedPrice.setVisibility(View.VISIBLE);
            } else {
                // Only the strike-through flag is cleared; the other paint flags stay.
                txvOrignalPrice.setPaintFlags(txvOrignalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                txvDiscountedPrice.setVisibility(View.GONE);
            }

            txvOrignalPrice.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().mCart.getCartAmount()));
        }

        // getPromoSxgyfEligibilityReq must run before the format below, since it also writes
        // strsxgyfValidDiscount and shows or hides the eligibility container.
        String unavailPrice = AppConfig.getInstance().priceToCurrLang(getPromoSxgyfEligibilityReq());
        // The format string takes two values: the amount still needed to reach the tier, then the
        // discount that tier gives.
        String sxgyfEligibility = String.format(getString(R.string.frg_doutletdetail_outlet_sxgyf_eligibilty), unavailPrice, strsxgyfValidDiscount);

        txvsxgyfValidDiscount.setText(sxgyfEligibility);
    }

    /**
     * Returns the name of the back-stack entry one below the top, or an empty string when fewer
     * than two entries exist.
     */
    private String returnStackFragmentTag() {
        String lastEntryTag = "";
        FragmentManager fm = getFragmentManager();
        int count = fm.getBackStackEntryCount();
        int lastEntryPosition = count - 2;

        if (lastEntryPosition >= 0) {
            lastEntryTag = fm.getBackStackEntryAt(lastEntryPosition).getName();
        }
        return lastEntryTag;
    }

    /**
     * Returns how much more the main menu items must cost to reach a sxgyf tier, or 0. Only the
     * cart's promotion counts, and only when it can be used.
     */
    private double getPromoSxgyfEligibilityReq() {

        double discount = 0;
        ArrayList<RModel_MenusPromotions.PromotionSxgyfItem> lstPromoSxgyfItems = new ArrayList<>();
        if ((AppConfig.getInstance().mCart.getPromoSxgyfItem() != null) &&
                (AppConfig.getInstance().mCart.getPromoSxgyfItem().getData() != null) &&
                (AppConfig.getInstance().mCart.getPromoSxgyfItem().getData().isCanAvail()) &&
                (AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().size() > 0)) {
            for (int i = 0; i < AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().size(); i++) {
                lstPromoSxgyfItems.add(AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().get(i));
            }
        }

        // Only main menu items count toward the tiers, not the whole cart amount.
        double cartAmount = AppConfig.getInstance().mCart.getMainMenuItemsAmount();

        if (lstPromoSxgyfItems.size() > 0) {
            // The first tier in list order with 0 < amount <= getYf wins. With tiers (80, 100) and
            // (160, 200): 70 gives 30 needed and a discount text of 20; 150 gives 50 and 40; 250
            // or 0 hides the container and returns 0. With tiers ordered by ascending getYf, this
            // is the nearest tier.
            for (int i = 0; i <= lstPromoSxgyfItems.size() - 1; i++) {
                if (cartAmount > 0 && cartAmount <= lstPromoSxgyfItems.get(i).getGetYf()) {
                    discount = lstPromoSxgyfItems.get(i).getGetYf() - cartAmount;
                    strsxgyfValidDiscount = AppConfig.getInstance().priceToCurrLang(lstPromoSxgyfItems.get(i).getGetYf() - lstPromoSxgyfItems.get(i).getSpendX());
                    Log.d("updateViewCart", "discount: " + strsxgyfValidDiscount);
                    rlsxgyfValidDiscountCntnr.setVisibility(View.VISIBLE);
                    break;
                } else {
                    // Tiers that do not match hide the container; a later match shows it again, so
                    // the last assignment decides.
                    rlsxgyfValidDiscountCntnr.setVisibility(View.GONE);
                }
            }
        } else {
            rlsxgyfValidDiscountCntnr.setVisibility(View.GONE);
        }
        return discount;
    }

    /**
     * Walks the tiers from last to first and returns getYf - spendX for the first tier whose getYf
     * the main items amount has reached. For example, with tiers (80, 100) and (160, 200), an
     * amount of 210 returns 40 and 120 returns 20. Below every threshold it returns 0.
     */
    private double getSavingsPromoSxgyf() {
        double discount = 0;

        ArrayList<RModel_MenusPromotions.PromotionSxgyfItem> lstPromoSxgyfItems = new ArrayList<>();

        if ((AppConfig.getInstance().mCart.getPromoSxgyfItem() != null) &&
                (AppConfig.getInstance().mCart.getPromoSxgyfItem().getData() != null) &&
                (AppConfig.getInstance().mCart.getPromoSxgyfItem().getData().isCanAvail()) &&
                (AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().size() > 0)) {
            for (int i = 0; i < AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().size(); i++) {
                lstPromoSxgyfItems.add(AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().get(i));
            }
        }

        double cartAmount = AppConfig.getInstance().mCart.getMainMenuItemsAmount();
        if (lstPromoSxgyfItems.size() > 0) {
            for (int i = lstPromoSxgyfItems.size() - 1; i >= 0; i--) {
                if (cartAmount >= lstPromoSxgyfItems.get(i).getGetYf()) {
                    return (lstPromoSxgyfItems.get(i).getGetYf() - lstPromoSxgyfItems.get(i).getSpendX());
                }
            }
        }
        return discount;
    }

    /**
     * Reads a "yyyy-MM-dd'T'HH:mm:ss" value as UTC and formats it as "MMMM dd, yyyy" in the device
     * zone and locale. If parsing fails, the stack trace is printed and the current date is
     * formatted instead.
     */
    public static String getCustomDateString(String str) {
        Date date = new Date();
        try {
            @SuppressLint("SimpleDateFormat") DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            originalFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            date = originalFormat.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        @SuppressLint("SimpleDateFormat") DateFormat yearFormat = new SimpleDateFormat("MMMM dd, yyyy");
        String fYear = yearFormat.format(date);

        return fYear;
    }

    /**
     * Same as getCustomDateString, but the input holds only "yyyy-MM-dd" read as UTC midnight and
     * also formatted in UTC, so the shown day matches the input in any device zone. A parse
     * failure falls back to the current date.
     */
    public static String getCustomDateString2(String str) {
        Date date = new Date();
        try {
            @SuppressLint("SimpleDateFormat") DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            originalFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            date = originalFormat.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        @SuppressLint("SimpleDateFormat") DateFormat yearFormat = new SimpleDateFormat("MMMM dd, yyyy");
        yearFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        String fYear = yearFormat.format(date);

        return fYear;
    }

    /**
     * Turns "HH:mm:ss" into "h:mm a"; for example, "18:30:00" becomes "6:30 PM", with the AM/PM
     * marker taken from the default locale. Both steps use the default zone, so the hour does not
     * shift. If parsing fails, the current time is formatted.
     */
    public static String getCustomTimeString(String str) {
        Log.d("getCustomTimeString", "getCustomTimeString: " + str);
        Date date1 = new Date();
        try {
            SimpleDateFormat fmtOut = new SimpleDateFormat("HH:mm:ss");
            date1 = fmtOut.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat fmtOut = new SimpleDateFormat("h:mm a");
        String fTime = fmtOut.format(date1);
        return fTime;
    }

    /**
     * Writes the new favourite flag (1 or 0) into the cached outlet listing and search responses,
     * on the first entry with this id in each, so those lists show it without another fetch.
     */
    private void validateDOutletsListingData(int outletId, int isFavorite) {

        if ((DOutlets_WebHit_Get_GetOutlets.responseObject != null) && (DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null) && (DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() > 0)) {
            for (int i = 0; i < DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size(); i++) {
                if (DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(i).getId() == outletId) {
                    DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(i).setIsFavorite(isFavorite);
                    break;
                }
            }
        }

        if ((DOutlets_WebHit_Get_GetSearchedOutlets.responseObject != null) && (DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData() != null) && (DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().size() > 0)) {
            for (int i = 0; i < DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().size(); i++) {
                if (DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(i).getId() == outletId) {
                    DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(i).setIsFavorite(isFavorite);
                    break;
                }
            }
        }
    }

    /**
     * i runs from 1 to count and i - 1 is expanded, so groups 0 to count - 1 are all opened before
     * the adapter is notified.
     */
    private void expandAllMenuChilds(DOutletMenuExpandableAdapter mExpandableAdapter) {
        int count = mExpandableAdapter.getGroupCount();
        for (int i = 1; i <= count; i++)
            expLsvMenu.expandGroup(i - 1);
        mExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * Adds CartFragment over this fragment in the main content frame and hides this one, so
     * popping the "CartFragment" entry shows this fragment again through onHiddenChanged.
     */
    private void navToCartFragment() {
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        CartFragment mCartFragment = new CartFragment();
        mFragmentTransaction.add(R.id.main_act_content_frame, mCartFragment, "CartFragment");
        mFragmentTransaction.addToBackStack("CartFragment");
        mFragmentTransaction.hide(this);
        mFragmentTransaction.commit();
    }

    /**
     * Turns the flat position of the first visible row into a packed position and returns its
     * group, so a visible child row reports the group it belongs to.
     */
    private int getFirstVisibleGroup() {
        int mFirstPos = expLsvMenu.getFirstVisiblePosition();
        long packedPos = expLsvMenu.getExpandableListPosition(mFirstPos);
        int firstVisibleGroupPos = ExpandableListView.getPackedPositionGroup(packedPos);
        return firstVisibleGroupPos;
    }

    /**
     * Flat position of a group header: one row for each earlier group, plus its children when that
     * group is expanded. With child counts 3 and 5, group 2 is at 1 + 3 + 1 + 5 = 10.
     */
    private int getGroupPosition(ExpandableListView mExpandableListView, DOutletMenuExpandableAdapter expandableListAdapter, int groupPosition) {
        int pos = 0;
        for (int i = 0; i < groupPosition; i++) {
            pos++;
            if (mExpandableListView.isGroupExpanded(i)) {
                pos += expandableListAdapter.getChildrenCount(i);
            }
        }
        return pos;
    }

    /**
     * Shows the how-it-works layout in a cancelable bottom sheet with only an OK button; both
     * callbacks do nothing.
     */
    private void showHowItWorksAlertDialog() {
        if (getActivity() != null) {
            CustomAlertConfirmationInterface cb = new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                }

                @Override
                public void callConfirmationDialogNegative() {
                }
            };

            RelativeLayout mRelativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.how_it_work_layout, null);

            CustomBottomSheetDialog alertDialog = new CustomBottomSheetDialog(getActivity(),
                    getContext().getResources().getString(R.string.btn_okay),
                    "", false, cb, mRelativeLayout);
            alertDialog.show();

            alertDialog.setCancelable(true);
        }
    }

    /**
     * Fills the busy or closed text into the dialog layout and titles it with the app name; both
     * callbacks do nothing.
     */
    private void showOutletBusyAlertDialog(String outletName, boolean isCheckBusy) {
        if (getActivity() != null) {
            CustomAlertConfirmationInterface cb = new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                }

                @Override
                public void callConfirmationDialogNegative() {
                }
            };

            RelativeLayout mRelativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.outlet_busy_layout, null);

            TextView txvTitle = mRelativeLayout.findViewById(R.id.dlg_outletbusy_txv_title);
            TextView txvNotAccepting = mRelativeLayout.findViewById(R.id.dlg_outletbusy_txv_nt_acepting);

            String content = isCheckBusy ? getContext().getResources().getString(R.string.busyoutlet_dialog_nt_acepting_busy) : getContext().getResources().getString(R.string.busyoutlet_dialog_nt_acepting_closed);
            txvTitle.setText(getContext().getString(R.string.app_name));
            txvNotAccepting.setText(content);

            CustomBottomSheetDialog alertDialog = new CustomBottomSheetDialog(getContext(),
                    getResources().getString(R.string.btn_okay),
                    "", false, cb, mRelativeLayout);
            alertDialog.show();
            alertDialog.setCancelable(true);
        }
    }

    /**
     * An empty first range replaces both range rows with the "timing today" message in txvTime0.
     * An empty second range hides only the second row.
     */
    private void showMenuTimmingAlertDialog(String time1, String time2) {
        if (getActivity() != null) {
            CustomAlertConfirmationInterface cb = new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                }

                @Override
                public void callConfirmationDialogNegative() {
                }
            };

            RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.menu_timing_layout, null);

            TextView txvTime0 = relativeLayout.findViewById(R.id.dlg_menutimming_txv_time_0);
            TextView txvTime1 = relativeLayout.findViewById(R.id.dlg_menutimming_txv_time_1);
            TextView txvTime2 = relativeLayout.findViewById(R.id.dlg_menutimming_txv_time_2);

            if (time1 != null && time1.length() > 0) {
                txvTime1.setText(time1);
                if (time2 != null && time2.length() > 0) {
                    txvTime2.setText(time2);
                } else {
                    txvTime2.setVisibility(View.GONE);
                }
            } else {
                txvTime0.setText(getContext().getResources().getString(R.string.menutimming_dialog_timing_today));
                txvTime1.setVisibility(View.GONE);
                txvTime2.setVisibility(View.GONE);
            }

            CustomBottomSheetDialog alertDialog = new CustomBottomSheetDialog(getContext(),
                    getResources().getString(R.string.btn_okay),
                    "", false, cb, relativeLayout);
            alertDialog.show();
            alertDialog.setCancelable(true);
        }
    }

    /**
     * The boolean passed to the dialog is true when the sub-menu list has entries and false when
     * it is empty; a missing list shows a toast instead. On close, any result code other than 1
     * reloads the cart from storage before the bar is redrawn.
     */
    private void showSubMenuMainMenuDialog(String itemImage, String itemName, String description) {

        if ((DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject != null) &&
                (DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData() != null)) {
            if (DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().size() > 0) {
                new SubMenuMainMenuBottomDialog(getActivity(),
                        true,
                        AppConfig.getInstance().mDOutletDetialInfo.isPickUp(),
                        itemImage,
                        itemName,
                        description,
                        AppConfig.getInstance().mDOutletDetialInfo.getOutletId(),
                        AppConfig.getInstance().mDOutletDetialInfo.getOutletName(),
                        mainMenuListGroupIndex,
                        mainMenuListChildIndex,
                        new IDialogCallback() {
                            @Override
                            public void onDialogResult(int resultCode) {
                                if (resultCode != 1) {
                                    AppConfig.getInstance().loadCart();
                                }
                                updateViewCart();
                            }
                        }).show();
            } else {

                new SubMenuMainMenuBottomDialog(getActivity(),
                        false,
                        AppConfig.getInstance().mDOutletDetialInfo.isPickUp(),
                        itemImage,
                        itemName,
                        description,
                        AppConfig.getInstance().mDOutletDetialInfo.getOutletId(),
                        AppConfig.getInstance().mDOutletDetialInfo.getOutletName(),
                        mainMenuListGroupIndex,
                        mainMenuListChildIndex,
                        new IDialogCallback() {
                            @Override
                            public void onDialogResult(int resultCode) {
                                if (resultCode != 1) {
                                    AppConfig.getInstance().loadCart();
                                }
                                updateViewCart();
                            }
                        }).show();
            }
        } else {
            CustomToast.showToastMessage(getActivity(), getResources().getString(R.string.outletmenu_data_incomplete), 0, 0);
        }
    }

    /**
     * The dialog opens only when the promotion details hold a promotion and non-empty lists of
     * items to buy and free items. Otherwise a data-incomplete toast is shown.
     */
    private void showSubMenuPromoBgfLvlADialog(String itemName, String description) {
        if (getActivity() != null &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject != null &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData() != null &&
                (DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getPromotion()) != null &&
                (DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase()) != null &&
                (DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().size() > 0) &&
                (DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree()) != null &&
                (DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().size()) > 0) {

            new SubMenuPromoBgfLvlADialog(getActivity(),
                    itemName,
                    description,
                    AppConfig.getInstance().mDOutletDetialInfo.getOutletName(),
                    AppConfig.getInstance().mDOutletDetialInfo.getOutletId(),
                    AppConfig.getInstance().mDOutletDetialInfo.isPickUp(),
                    promoBgfLvlAListGroupIndex,
                    promoBgfLvlAListChildIndex,
                    new IDialogCallback() {
                        @Override
                        public void onDialogResult(int resultCode) {
                            if (resultCode != 1) {
                                AppConfig.getInstance().loadCart();
                            }
                            updateViewCart();
                        }
                    }).show();
        } else {
            CustomToast.showToastMessage(getActivity(), getResources().getString(R.string.outletmenu_data_incomplete), 0, 0);
        }
    }

    /**
     * On success, the cart's sxgyf promotion is first synced to the new response, then the sxgyf
     * panel is built, then the menu groups. On failure or exception, the list is replaced by the
     * not-found text and an alert is shown.
     */
    private void requestGetOutletMenu(int outletID) {
        DOutletDetail_WebHit_Get_menusWithPromotions mWebHit = new DOutletDetail_WebHit_Get_menusWithPromotions();
        mWebHit.getMenusWithPromotions(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                expLsvMenu.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
                // The exception message is turned into user-facing text by
                // getNetworkExceptionMessage before it is shown.
                String message = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());

                showAlertDialog(null, message, null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean result, String message) {
                progressDilogue.stopiOSLoader();
                if (result) {
                    updateSxgyfInCart(outletID);
                    updatePromoSxgyfList();
                    updateMenuList();
                } else {
                    llPromoSxgyfParent.setVisibility(View.GONE);

                    expLsvMenu.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }
        }, outletID);
    }

    /**
     * On success, the cart is reloaded from storage while the fragment is attached, so the dialog
     * sees the saved cart. The dialog then reads the sub-menu response stored by the request.
     */
    private void requestGetSubMenuMainMenu(int menuItemId, String itemImage, String itemName, String description) {

        Log.d("chkMenu", "Else case: 957");
        DOutletDetail_WebHit_Get_viewParentOutletSubMenu mWebHit = new DOutletDetail_WebHit_Get_viewParentOutletSubMenu();
        mWebHit.getOutletMenu(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String message = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());

                showAlertDialog(null, message, null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean result, String message) {
                progressDilogue.stopiOSLoader();

                if (result) {

                    if (getActivity() != null && isAdded()) {
                        AppConfig.getInstance().loadCart();
                    }

                    showSubMenuMainMenuDialog(itemImage, itemName, description);
                } else {
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }
        }, menuItemId);
    }

    /**
     * On success, the promotion dialog reads the promotion details stored by this request, using
     * the indices set in the child click.
     */
    private void requestGetSubMenuPromoBgf(int menuItemId, String itemName, String description) {
        DOutletDetail_WebHit_Get_getPromotionDetailsData mWebHit = new DOutletDetail_WebHit_Get_getPromotionDetailsData();
        mWebHit.getPromotionDetails(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String message = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());

                showAlertDialog(null, message, null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean result, String message) {
                progressDilogue.stopiOSLoader();
                if (result) {
                    showSubMenuPromoBgfLvlADialog(itemName, description);
                } else {
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }
        }, menuItemId);
    }

    /**
     * Shows up to two ranges, each built as "start - end" from the first two timing entries; an
     * empty or missing list shows the "timing today" form. A failed result also has its message
     * passed through getNetworkExceptionMessage.
     */
    private void requestViewMenuTimmings(int menuItemId) {
        DOutletDetail_Webhit_Get_viewMenusTimings mWebHit = new DOutletDetail_Webhit_Get_viewMenusTimings();
        mWebHit.viewTimmings(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                String message = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());

                showAlertDialog(null, message, null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean result, String message) {
                progressDilogue.stopiOSLoader();
                if (result) {
                    if (DOutletDetail_Webhit_Get_viewMenusTimings.responseObject != null &&
                            DOutletDetail_Webhit_Get_viewMenusTimings.responseObject.getData() != null &&
                            DOutletDetail_Webhit_Get_viewMenusTimings.responseObject.getData().size() > 0) {
                        showMenuTimmingAlertDialog(getCustomTimeString(DOutletDetail_Webhit_Get_viewMenusTimings.responseObject.getData().get(0).getStartTime()) + " - " + getCustomTimeString(DOutletDetail_Webhit_Get_viewMenusTimings.responseObject.getData().get(0).getEndTime()),
                                DOutletDetail_Webhit_Get_viewMenusTimings.responseObject.getData().size() > 1 ? getCustomTimeString(DOutletDetail_Webhit_Get_viewMenusTimings.responseObject.getData().get(1).getStartTime()) + " - " + getCustomTimeString(DOutletDetail_Webhit_Get_viewMenusTimings.responseObject.getData().get(1).getEndTime()) : ""
                        );
                    } else {
                        showMenuTimmingAlertDialog("", "");
                    }
                } else {
                    String message1 = AppConfig.getInstance().getNetworkExceptionMessage(message);
                    showAlertDialog(null, message1, null, null, false, true, null);
                }
            }
        }, menuItemId);
    }

    /**
     * Asks the server for the opposite of the cached favourite flag; index 0 is passed in and is
     * not read by the callbacks.
     */
    private void requestSetOutletParentAsFavorite() {
        DOutlets_WebHit_Get_setOutletParentAsFavorite mWebHit = new DOutlets_WebHit_Get_setOutletParentAsFavorite();
        mWebHit.requestSetOutletParentFavorite(getActivity(), new IWebIndexedCallback() {
            @Override
            public void onWebException(Exception ex, int indexPassed) {
                String message = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showOutletParentAsFavoriteResult(false, message);
            }

            @Override
            public void onWebResult(boolean result, String message, int indexPassed) {
                showOutletParentAsFavoriteResult(result, message);
            }
        }, !AppConfig.getInstance().mDOutletDetialInfo.isFavourite(), AppConfig.getInstance().mDOutletDetialInfo.getOutletId(), 0);
    }

    /**
     * The cached flag is flipped only on success. The outlet lists and the checkbox then copy the
     * new value, so a failed request leaves all three unchanged.
     */
    private void showOutletParentAsFavoriteResult(boolean result, String message) {
        progressDilogue.stopiOSLoader();
        if (result) {
            AppConfig.getInstance().mDOutletDetialInfo.setFavourite(!AppConfig.getInstance().mDOutletDetialInfo.isFavourite());
            validateDOutletsListingData(AppConfig.getInstance().mDOutletDetialInfo.getOutletId(), AppConfig.getInstance().mDOutletDetialInfo.isFavourite() ? 1 : 0);
            chbFavorite.setChecked(AppConfig.getInstance().mDOutletDetialInfo.isFavourite());
        } else {
            showAlertDialog(null, message, null, null, false, true, null);
        }
    }

    //------------------Adds the selected main menu item to the cart, or offers to clear a cart of another outlet---------------------
    private void addEmptyMenuItemtoCart() {
        // When mCart.isValidParentOutletId accepts this outlet, the item is priced from both
        // responses and added. Otherwise the user is asked whether to clear the cart; Yes clears
        // it and calls this method again.
        if (AppConfig.getInstance().mCart.isValidParentOutletId(AppConfig.getInstance().mDOutletDetialInfo.getOutletId())) {

            // Reads the response menu and item at the indices stored by the last child click, and
            // also uses the stored sub-menu response; the price is saved on the item with quantity
            // 1.
            DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedPrice(AppConfig.getInstance().calculateMainMenuItemPrice(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject, mainMenuListGroupIndex, mainMenuListChildIndex, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject));
            DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedQuantity(1);

            // Added with an empty sub-item list, together with the id of the response menu the
            // item belongs to.
            AppConfig.getInstance().mCart.addMainMenuItem(
                    AppConfig.getInstance().mDOutletDetialInfo.getOutletId(),
                    AppConfig.getInstance().mDOutletDetialInfo.getOutletName(),
                    AppConfig.getInstance().mDOutletDetialInfo.isPickUp(),
                    DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getId(),
                    DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex),
                    new ArrayList<>());

            // Runs after the add because updateSxgyfInCart does nothing on an empty cart.
            updateSxgyfInCart(AppConfig.getInstance().mDOutletDetialInfo.getOutletId());

            //Command to store cart items
            AppConfig.getInstance().saveCart();

            updateViewCart();
            CustomToast.showToastMessage(getActivity(), getResources().getString(R.string.cart_data_added), 0, 1);

        } else {
            showAlertDialog(getActivity().getResources().getString(R.string.dlg_cart_clear_title),
                    getActivity().getResources().getString(R.string.dlg_cart_clear_message),
                    getActivity().getResources().getString(R.string.btn_yes),
                    getActivity().getResources().getString(R.string.btn_no),
                    true, true);
        }

    }


    /**
     * The positive button of this overload always clears the cart and retries
     * addEmptyMenuItemtoCart; the negative button does nothing.
     */
    private void showAlertDialog(String title, String message, String posButtonText, String negButtonText, boolean showNegButton, boolean isCancelable) {
        if (getActivity() != null) {
            CustomAlertConfirmationInterface cb = new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                    AppConfig.getInstance().clearCart();
                    addEmptyMenuItemtoCart();
                }

                @Override
                public void callConfirmationDialogNegative() {
                }
            };

            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, message, posButtonText, negButtonText, showNegButton, cb);
            alertDialog.show();
            alertDialog.setCancelable(isCancelable);
        }
    }

    /**
     * Shows the alert with the caller's callback; every call shown passes null, giving a plain
     * message alert.
     */
    private void showAlertDialog(String title, String message, String posButtonText, String negButtonText, boolean showNegButton, boolean isCancelable, CustomAlertConfirmationInterface cb) {
        if (getActivity() != null) {

            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, message, posButtonText, negButtonText, showNegButton, cb);
            alertDialog.show();
            alertDialog.setCancelable(isCancelable);
        }
    }

}
