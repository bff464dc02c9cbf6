/*
 * Shows one main menu item in a full-screen bottom sheet, where the user picks a quantity from 1
 * to 99 and, when the item has sub-menus, ticks options in an expandable list while the total
 * price is kept up to date. The option data lives in the static response of
 * DOutletDetail_WebHit_Get_viewParentOutletSubMenu, and click handling edits its checked flags in
 * place. The main item is read from the static response of
 * DOutletDetail_WebHit_Get_menusWithPromotions by group and child index, and that response must be
 * loaded before construction because the price is computed during view binding. On confirm the
 * item's calculated price and quantity are written onto it, the item is added to the shared cart,
 * the sxgyf promotion is refreshed, the cart is saved and the dialog is dismissed. Every dismissal
 * reports result to the callback: 1 after an add, 2 from a back button, and otherwise the initial
 * 4.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_menusWithPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_viewParentOutletSubMenu;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_MenusPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuMainMenu;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IDialogCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

/**
 * The dialog is its own click listener for the back, counter and confirm views, and its own show
 * listener for expanding the sheet.
 */
public class SubMenuMainMenuBottomDialog extends BottomSheetDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private Context mContext;
    private RelativeLayout rlParent, rlBack, rlConfirm, rlBackHeader;
    private LinearLayout rlTop, llCounterParent, llCounterFooterView;
    private RoundedCornerImageView imvOutlet, imvOutletHeader;
    private TextView txvTitle, txvDesc, txvTitleHeader, txvDescHeader;
    private TextView txvAdd, txvTotalPrice;
    private ExpandableListView expLsvSubMenu;
    private DOutletSubMenuExpandableAdapter dOutletSubMenuExpandableAdapter;
    private View lsvHeaderView;

    private TextView txvCounter;
    private Button btnCounterMinus, btnCounterPlus;
    /**
     * mCounter is the quantity, kept between 1 and 99. result is the code handed to the callback
     * when the dialog is dismissed.
     */
    private int mCounter, result;
    /**
     * The group and child indices select the main menu item inside the menus list of the
     * menusWithPromotions response.
     */
    private int mParentOutletId, mainMenuListGroupIndex, mainMenuListChildIndex;
    /**
     * isMenuExist selects the sub-menu path, which uses the option list and the sub-menu pricing,
     * instead of the plain item path.
     */
    private boolean isMenuExist, isPickUp;
    private String mParentOutletName;
    /**
     * imgUrl must be non-null because equals and length are called on it. callback must be
     * non-null because the dismiss listener calls it unconditionally.
     */
    public SubMenuMainMenuBottomDialog(@NonNull Context context, boolean isMenuExist, boolean isPickUp, String imgUrl, String menuTitle, String menuDesc, int parentOutletId, String parentOutletName, int mainMenuGroupIndex, int mainMenuListChildIndex, IDialogCallback callback) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_submenu);
        // The window is stretched to match its parent in both directions, so the sheet can open at
        // full height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.8f);
        // The default code of 4 is what a dismissal reports when it comes neither from a back
        // button nor from a successful add, for example a swipe or an outside tap.
        result = 4;

        // Every path that closes the dialog passes through this listener, so result must be set
        // before dismiss() is called for the right code to reach the caller.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                callback.onDialogResult(result);
            }
        });

        mContext = context;
        // The counter and the indices are set before bindViews. bindViews calls updateItemCounter,
        // and that reaches updateItemPrice, which reads them.
        mCounter = 1;
        this.mParentOutletId = parentOutletId;
        this.mParentOutletName = parentOutletName;
        this.mainMenuListGroupIndex = mainMenuGroupIndex;
        this.mainMenuListChildIndex = mainMenuListChildIndex;
        this.isMenuExist = isMenuExist;
        this.isPickUp = isPickUp;
        initData();
        bindViews();

        // The footer holding the counter and the confirm button is pinned to the bottom of the
        // parent RelativeLayout.
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llCounterFooterView.setLayoutParams(linearLayoutParams);
        // onShow is called directly here, so the sheet behavior is set to expanded and
        // skip-collapsed during construction.
        onShow(this);

        // With an empty URL both image views are hidden, and the later loads are skipped by their
        // own length checks.
        if (imgUrl.equals("")) {
            imvOutlet.setVisibility(View.GONE);
            imvOutletHeader.setVisibility(View.GONE);
        }

        updateSubMenuListOLD(imgUrl, menuTitle, menuDesc);
    }

    private void initData() {

    }

    private void bindViews() {
        // The header is inflated with no parent. It only becomes visible if it is added to the
        // list as a header on the sub-menu path.
        lsvHeaderView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lay_dialog_submenu_header, null, false);

        rlParent = findViewById(R.id.dlg_submenu_rl_parent);
        rlTop = findViewById(R.id.dlg_submenu_ll_top_cntnr);
        rlBack = findViewById(R.id.dlg_submenu_rl_back);
        imvOutlet = findViewById(R.id.dlg_submenu_imv_outlet);
        imvOutlet.setRadius(dpToPx(getContext(), 15), true, true, false, false);
        txvTitle = findViewById(R.id.dlg_submenu_txv_menu_name);
        txvDesc = findViewById(R.id.dlg_submenu_txv_menu_desc);


        rlBackHeader = lsvHeaderView.findViewById(R.id.dlg_submenu_headervw_rl_back);
        imvOutletHeader = lsvHeaderView.findViewById(R.id.dlg_submenu_headervw_imv_outlet);
        imvOutletHeader.setRadius(dpToPx(getContext(), 15), true, true, false, false);
        txvTitleHeader = lsvHeaderView.findViewById(R.id.dlg_submenu_headervw_txv_menu_name);
        txvDescHeader = lsvHeaderView.findViewById(R.id.dlg_submenu_headervw_txv_menu_desc);
        rlConfirm = findViewById(R.id.dlg_submenu_rl_confirm);
        txvAdd = findViewById(R.id.dlg_submenu_txv_add);
        txvTotalPrice = findViewById(R.id.dlg_submenu_txv_price);
        // The price text starts empty and is filled in a few lines below, when updateItemCounter
        // reprices the item.
        txvTotalPrice.setText("");

        rlBack.setOnClickListener(this);
        rlBackHeader.setOnClickListener(this);
        rlConfirm.setOnClickListener(this);

        llCounterParent = findViewById(R.id.laycounter_ll_parent);
        txvCounter = findViewById(R.id.laycounter_txv_counter);
        btnCounterMinus = findViewById(R.id.laycounter_btn_minus);
        btnCounterPlus = findViewById(R.id.laycounter_btn_plus);
        btnCounterMinus.setOnClickListener(this);
        btnCounterPlus.setOnClickListener(this);
        // With mCounter at 1 nothing is decremented. The minus button is disabled, "1" is shown
        // and the first price is computed.
        updateItemCounter(false);

        llCounterFooterView = findViewById(R.id.dlg_submenu_ll_footer);

        expLsvSubMenu = findViewById(R.id.dlg_submenu_explsv_submenu);

        // The adapter is built on the same response data list, so the group index i and child
        // index i1 match the positions in responseObject.getData().
        expLsvSubMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                int subMenuGroupSize = DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().size();
                boolean isChecked = DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(i1).isChecked();

                boolean isMultipleSelectionType = DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSelectionType().equalsIgnoreCase("multiple");
                boolean isMandatoryMenuType = DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getMenuType().equalsIgnoreCase("mandatory");

                // Four selection rules follow, chosen by selection type and menu type. Both type
                // strings are compared without regard to case.
                if (isMultipleSelectionType) {
                    if (isMandatoryMenuType){
                        // Multiple and mandatory: the clicked item is toggled, then the check
                        // below reverts the change if it left the group empty. Example: A is
                        // checked and B is not; clicking A unchecks it, the scan finds nothing
                        // checked, and A is checked again.
                        DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(i1).setIsChecked(!isChecked);

                        // a mandatory group must keep at least one item checked
                        boolean isAnyItemChecked = false;
                        // The scan stops at the first checked item, because one is enough to
                        // satisfy the rule.
                        for (int j = 0; j < subMenuGroupSize; j++) {
                            if (DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(j).isChecked()){
                                isAnyItemChecked = true;
                                break;
                            }
                        }

                        if (!isAnyItemChecked){
                            DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(i1).setIsChecked(true);
                        }
                    }else{
                        // Multiple and optional: a plain toggle, so any number of items from zero
                        // up can stay checked.
                        DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(i1).setIsChecked(!isChecked);
                    }
                }else{
                    if (isMandatoryMenuType){
                        // Single and mandatory acts like a radio group. Clicking the item that is
                        // already checked changes nothing, so the group never becomes empty.
                        if (!isChecked){
                            for (int j = 0; j < subMenuGroupSize; j++) {
                                DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(j).setIsChecked(false);
                            }
                            DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(i1).setIsChecked(true);
                        }
                    }else{
                        // Single and optional: the group is cleared, then the clicked item is set
                        // to the opposite of its old state. Example: A is checked and the user
                        // clicks A, so everything is cleared and A stays unchecked, leaving no
                        // selection.
                        for (int j = 0; j < subMenuGroupSize; j++) {
                            DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(j).setIsChecked(false);
                        }
                        DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(i).getSubMenuItems().get(i1).setIsChecked(!isChecked);
                    }
                }

                // The list is redrawn first so the check marks match the data. The item is then
                // repriced because the sub-menu price reads the checked flags in the same
                // response.
                dOutletSubMenuExpandableAdapter.notifyDataSetChanged();
                updateItemPrice();
                return false;
            }
        });
    }

    /**
     * This variant shows the plain top views and, when sub-menu data exists, moves rlTop into the
     * list as its header instead of using the separately inflated header view.
     */
    private void updateSubMenuList(String imgUrl, String menuTitle, String menuDesc) {
        if (imgUrl.length() > 0) {
            Picasso.get()
                    .load(AppConfig.getInstance().getBaseUrlImage() + imgUrl)
                    .error(R.drawable.icn_plceholder_icon)
                    .placeholder(R.drawable.icn_plceholder_icon)
                    .into(imvOutlet);
        }

        expLsvSubMenu.setVisibility(View.GONE);
        txvTitle.setText(menuTitle);
        txvDesc.setText(menuDesc);
        if (isMenuExist) {
            if (DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject != null &&
                    DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData() != null &&
                    DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().size() > 0) {

                dOutletSubMenuExpandableAdapter = new DOutletSubMenuExpandableAdapter(mContext, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData());
                expLsvSubMenu.setAdapter(dOutletSubMenuExpandableAdapter);

                ((ViewGroup) rlTop.getParent()).removeView(rlTop);
                // rlTop was detached from its layout parent on the line above because a view can
                // have only one parent before it can be added as a list header.
                expLsvSubMenu.addHeaderView(rlTop);
                expandAllSubMenuChilds(dOutletSubMenuExpandableAdapter);

                updateItemPrice();
                expLsvSubMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The constructor uses this method. With sub-menu data present, the title, description and
     * image go into the list header and the top container is hidden. In every other case the top
     * container is shown and the list is hidden.
     */
    private void updateSubMenuListOLD(String imgUrl, String menuTitle, String menuDesc) {
        if (isMenuExist) {
            if (DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject != null &&
                    DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData() != null &&
                    DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().size() > 0) {

                // Putting these texts in the header view makes them scroll together with the
                // options.
                txvDescHeader.setText(menuDesc);
                txvTitleHeader.setText(menuTitle);
                if (imgUrl.length() > 0) {
                    Picasso.get()
                            .load(AppConfig.getInstance().getBaseUrlImage() + imgUrl)
                            .error(R.drawable.icn_plceholder_icon)
                            .placeholder(R.drawable.icn_plceholder_icon)
                            .into(imvOutletHeader);
                }
                dOutletSubMenuExpandableAdapter = new DOutletSubMenuExpandableAdapter(mContext, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData());
                expLsvSubMenu.setAdapter(dOutletSubMenuExpandableAdapter);

                expLsvSubMenu.addHeaderView(lsvHeaderView);
                expandAllSubMenuChilds(dOutletSubMenuExpandableAdapter);

                updateItemPrice();
                // rlTop is hidden because the list header now shows the same image, title and
                // description.
                rlTop.setVisibility(View.GONE);
            } else {
                if (imgUrl.length() > 0) {
                    Picasso.get()
                            .load(AppConfig.getInstance().getBaseUrlImage() + imgUrl)
                            .error(R.drawable.icn_plceholder_icon)
                            .placeholder(R.drawable.icn_plceholder_icon)
                            .into(imvOutlet);
                }
                rlTop.setVisibility(View.VISIBLE);
                expLsvSubMenu.setVisibility(View.GONE);
                txvTitle.setText(menuTitle);
                txvDesc.setText(menuDesc);
            }
        } else {
            if (imgUrl.length() > 0) {
                Picasso.get()
                        .load(AppConfig.getInstance().getBaseUrlImage() + imgUrl)
                        .error(R.drawable.icn_plceholder_icon)
                        .placeholder(R.drawable.icn_plceholder_icon)
                        .into(imvOutlet);
            }
            rlTop.setVisibility(View.VISIBLE);
            expLsvSubMenu.setVisibility(View.GONE);
            txvTitle.setText(menuTitle);
            txvDesc.setText(menuDesc);
        }
    }

    /**
     * Every group is expanded so all options are visible at once. The loop runs i from 1 to the
     * count and expands i - 1, so a count of 3 expands groups 0, 1 and 2.
     */
    private void expandAllSubMenuChilds(DOutletSubMenuExpandableAdapter dOutletSubMenuExpandableAdapter) {
        int sizeRows = dOutletSubMenuExpandableAdapter.getGroupCount();
        for (int i = 1; i <= sizeRows; i++) {
            expLsvSubMenu.expandGroup(i - 1);
        }
        dOutletSubMenuExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * The counter is clamped to 1..99 and the buttons are enabled to match. Example: at 98 an
     * increment gives 99 and disables plus; at 1 a decrement leaves it at 1.
     */
    private void updateItemCounter(boolean isIncrement) {
        if (isIncrement) {
            if (mCounter < 99) {
                mCounter++;
            }
        } else {
            if (mCounter > 1) {
                mCounter--;
            }
        }

        if (mCounter == 1) {
            btnCounterMinus.setEnabled(false);
            btnCounterPlus.setEnabled(true);
        } else if (mCounter == 99) {
            btnCounterMinus.setEnabled(true);
            btnCounterPlus.setEnabled(false);
        } else {
            btnCounterMinus.setEnabled(true);
            btnCounterPlus.setEnabled(true);
        }

        // Appending an empty string turns the int into text; at the end the item is repriced for
        // the new quantity.
        txvCounter.setText(mCounter + "");
        updateItemPrice();
    }

    private void updateItemPrice() {
        // With sub-menus the unit price comes from calculateMainMenuItemPrice over both responses,
        // which includes the checked options. Otherwise it is the main item's own price.
        double basePrice = isMenuExist ? AppConfig.getInstance().calculateMainMenuItemPrice(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject, mainMenuListGroupIndex, mainMenuListChildIndex, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject) : DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).getPrice();

        // The unit price is multiplied by the quantity before formatting. Example: a base of 2.5
        // with mCounter 3 gives 7.5, which priceToCurrLang then formats.
        double itemPriceTimesQuantity = basePrice * mCounter;
        txvTotalPrice.setText(AppConfig.getInstance().priceToCurrLang(itemPriceTimesQuantity));
    }

    /**
     * This alert is shown when the cart rejects the outlet. Choosing yes clears the cart and
     * clicks confirm again, so the add is retried through onClick. Choosing no does nothing.
     */
    private void showAlertDialog(String title, String message, String btnPositiveText, String btnNegativeText, boolean hasNegative, boolean isCancellable) {
        if (mContext != null) {
            CustomAlertDialog alert = new CustomAlertDialog(mContext, title, message, btnPositiveText, btnNegativeText, hasNegative, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                    AppConfig.getInstance().clearCart();
                    rlConfirm.performClick();
                }

                @Override
                public void callConfirmationDialogNegative() {

                }
            });
            alert.show();
            // Cancelability is applied after show, using the flag passed in, and both callers pass
            // true.
            alert.setCancelable(isCancellable);
        }
    }

    /**
     * Converts using the screen's logical density. At density 2, 15 dp gives
     * 30 px.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The cast drops the fraction rather than rounding it. At density 1.5, 15 dp gives 22.5,
        // which becomes 22 px.
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Adds the item with an empty sub-menu list. The outlet id, name and pickup flag are read from
     * mDOutletDetialInfo, not from the constructor arguments. As on the sub-menu path, result is
     * set to 1 after a successful add.
     */
    private void addEmptyMenuItemtoCart() {
        if (AppConfig.getInstance().mCart.isValidParentOutletId(AppConfig.getInstance().mDOutletDetialInfo.getOutletId())) {
            // The calculated price and quantity are written onto the shared main item before it is
            // passed to addMainMenuItem, so the cart receives them with it.
            DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedPrice(AppConfig.getInstance().calculateMainMenuItemPrice(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject, mainMenuListGroupIndex, mainMenuListChildIndex, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject));
            DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedQuantity(mCounter);
            // The empty list passed last means this cart entry has no sub-menu options.
            AppConfig.getInstance().mCart.addMainMenuItem(AppConfig.getInstance().mDOutletDetialInfo.getOutletId(), AppConfig.getInstance().mDOutletDetialInfo.getOutletName(), AppConfig.getInstance().mDOutletDetialInfo.isPickUp(), DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getId(), DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex), new ArrayList<>());
            updateSxgyfInCart(AppConfig.getInstance().mDOutletDetialInfo.getOutletId());
            AppConfig.getInstance().saveCart();
            result = 1;
            dismiss();
        } else {
            // Same cart-clear prompt as on the sub-menu path. Its yes button clicks confirm, which
            // comes back to this method.
            showAlertDialog(mContext.getResources().getString(R.string.dlg_cart_clear_title), mContext.getResources().getString(R.string.dlg_cart_clear_message), mContext.getResources().getString(R.string.btn_yes), mContext.getResources().getString(R.string.btn_no), true, true);
        }
    }

    /**
     * The sxgyf promotion is only updated when the cart is non-empty and belongs to the given
     * outlet. The first sxgyf entry is set when one exists, and otherwise any stored one is
     * removed.
     */
    private void updateSxgyfInCart(int parentOutletId) {
        if (!AppConfig.getInstance().mCart.isEmpty()) {
            if (AppConfig.getInstance().mCart.getParentOutletId() == parentOutletId) {
                if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject != null &&
                        DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData() != null &&
                        DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions() != null &&
                        DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().size() > 0) {

                    AppConfig.getInstance().mCart.setPromoSxgyfItem(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0));
                } else {
                    AppConfig.getInstance().mCart.removePromoSxgyfItem();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both back views set result 2 before dismissing. The counter buttons only change the
        // quantity and the price.
        switch (view.getId()) {
            case R.id.dlg_submenu_rl_back:
            case R.id.dlg_submenu_headervw_rl_back:
                result = 2;
                dismiss();
                break;
            case R.id.laycounter_btn_minus:
                updateItemCounter(false);
                break;
            case R.id.laycounter_btn_plus:
                updateItemCounter(true);
                break;
            case R.id.dlg_submenu_rl_confirm:

                if (isMenuExist) {
                    // The cart accepts the item only for a valid parent outlet id. Otherwise the
                    // prompt offers to clear the cart and retry.
                    if (AppConfig.getInstance().mCart.isValidParentOutletId(mParentOutletId)) {
                        DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedPrice(AppConfig.getInstance().calculateMainMenuItemPrice(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject, mainMenuListGroupIndex, mainMenuListChildIndex, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject));
                        DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedQuantity(mCounter);

                        // The whole sub-menu data list is passed with its current checked flags,
                        // so the cart entry reflects the options the user ticked.
                        AppConfig.getInstance().mCart.addMainMenuItem(mParentOutletId, mParentOutletName, isPickUp, DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getId(), DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex), DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData());
                        updateSxgyfInCart(mParentOutletId);
                        AppConfig.getInstance().saveCart();
                        // result is set before dismiss because the dismiss listener reads it, and
                        // the caller then receives 1 for a completed add.
                        result = 1;
                        dismiss();
                    } else {
                        showAlertDialog(mContext.getResources().getString(R.string.dlg_cart_clear_title), mContext.getResources().getString(R.string.dlg_cart_clear_message), mContext.getResources().getString(R.string.btn_yes), mContext.getResources().getString(R.string.btn_no), true, true);
                    }
                } else {
                    addEmptyMenuItemtoCart();
                }
                break;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        Log.d("chkBtmdlg", "onShow");
        // show the bottom sheet fully expanded
        View view = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_EXPANDED);
        BottomSheetBehavior.from(view).setSkipCollapsed(true);
    }
}
