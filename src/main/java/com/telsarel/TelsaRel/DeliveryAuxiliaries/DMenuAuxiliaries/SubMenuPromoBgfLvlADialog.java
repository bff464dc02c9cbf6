/*
 * Shows a full-screen bottom sheet for a promotion whose purchase and free items are read from,
 * and written back to, the static response held by
 * DOutletDetail_WebHit_Get_getPromotionDetailsData. Tapping a child in the expandable list makes
 * that item the only checked one in its list and, when the item has sub-menu choices, opens
 * SubMenuPromoBgfLvlBDialog. The constructor's group and child indices are passed on to that
 * dialog together with the ones chosen here. The shown total is AppConfig's computed promotion
 * price times the item counter. Confirming adds the promotion to the shared cart and saves it, and
 * any dismissal reports a result code to the caller's IDialogCallback.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.content.DialogInterface;
import com.telsarel.TelsaRel.Utils.ViewHelper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_getPromotionDetailsData;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_menusWithPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_MenusPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuPromoBgf;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IDialogCallback;

import java.util.Objects;

public class SubMenuPromoBgfLvlADialog extends BottomSheetDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * Used for building alerts, toasts, resources and the level B dialog; those steps are skipped
     * when it is null.
     */
    private Context mContext;

    /**
     * Item quantity, kept between 1 and 99 by updateItemCounter and used to multiply the shown
     * price.
     */
    private int mCounter;
    /**
     * Code passed to the callback on dismissal: 4 when nothing else sets it, 1 after a confirmed
     * add, 2 after the back button.
     */
    private int result;
    /**
     * Position handed in by the constructor and forwarded unchanged to the level B dialog.
     */
    private int promoBgfLvlAListGroupIndex, promoBgfLvlAListChildIndex;
    /**
     * Set by the click handlers: group 0 for a purchase item, group 1 for a free item, plus the
     * tapped child.
     */
    private int promoBgfLvlBListGroupIndex, promoBgfLvlBListChildIndex;

    private RelativeLayout rlParent, rlBack, rlConfirm;
    private ExpandableListView expLsvSubMenu;
    private ImageView imvOutlet;
    private TextView txvTitle, txvDesc, txvAdd, txvTotalPrice;
    private LinearLayout llCounterParent, llCounterFooterView;
    private TextView txvCounter;
    private Button btnCounterMinus, btnCounterPlus;

    /**
     * Built in updateSubMenuList only when purchase data exists; the child click listener relies
     * on it.
     */
    private DOutletPromoBgfLvlAExpandableAdapter dOutletPromoBgfLvlAExpandableAdapter;

    private String mParentOutletName;
    private int mParentOutletId;
    private boolean isPickUp;


    /**
     * Steps run in a fixed order: the counter is set to 1 before bindViews, because bindViews
     * calls updateItemCounter. The list is filled only after the views are bound.
     */
    public SubMenuPromoBgfLvlADialog(@NonNull Context context, String menuName, String menuDesc, String parentOutletName, int parentOutletId, boolean pickup, int groupIndex, int childIndex, final IDialogCallback callback) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_submenu);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Window window = getWindow();
        Objects.requireNonNull(window);
        ViewHelper.setWindowBackground(-1644035582, window);

        // Stays 4 if the sheet is closed in any way other than the back or confirm buttons.
        result = 4;
        // Every dismissal, including the ones from onClick, goes through this listener, so the
        // caller always receives the current result.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                callback.onDialogResult(result);
            }
        });

        mContext = context;
        mCounter = 1;

        mParentOutletName = parentOutletName;
        mParentOutletId = parentOutletId;
        isPickUp = pickup;

        promoBgfLvlAListGroupIndex = groupIndex;
        promoBgfLvlAListChildIndex = childIndex;

        initData();
        bindViews();
        // Called directly rather than through a show listener, so the sheet state is set while the
        // dialog is being built.
        onShow(this);

        updateSubMenuList(menuName, menuDesc);
    }

    private void bindViews() {
        rlParent = findViewById(R.id.dlg_submenu_rl_parent);
        rlBack = findViewById(R.id.dlg_submenu_rl_back);
        rlConfirm = findViewById(R.id.dlg_submenu_rl_confirm);

        imvOutlet = (ImageView) findViewById(R.id.dlg_submenu_imv_outlet);

        txvTitle = findViewById(R.id.dlg_submenu_txv_menu_name);
        txvDesc = findViewById(R.id.dlg_submenu_txv_menu_desc);
        txvAdd = findViewById(R.id.dlg_submenu_txv_add);
        txvTotalPrice = findViewById(R.id.dlg_submenu_txv_price);
        // Stays blank until updateItemPrice fills it.
        txvTotalPrice.setText("");

        imvOutlet.setVisibility(View.GONE);

        rlBack.setOnClickListener(this);
        rlConfirm.setOnClickListener(this);

        llCounterParent = findViewById(R.id.laycounter_ll_parent);
        txvCounter = findViewById(R.id.laycounter_txv_counter);
        btnCounterMinus = findViewById(R.id.laycounter_btn_minus);
        btnCounterPlus = findViewById(R.id.laycounter_btn_plus);
        btnCounterMinus.setOnClickListener(this);
        btnCounterPlus.setOnClickListener(this);
        // With mCounter at 1 this leaves the count unchanged, disables minus, shows "1" and
        // computes the first price.
        updateItemCounter(false);

        llCounterParent.setVisibility(View.GONE);
        llCounterFooterView = (LinearLayout) findViewById(R.id.dlg_submenu_ll_footer);

        expLsvSubMenu = (ExpandableListView) findViewById(R.id.dlg_submenu_explsv_submenu);
        // Group 0 holds the items for purchase and any other group holds the free items; after
        // either handler runs, the list is redrawn and the total is recomputed.
        expLsvSubMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (groupPosition == 0) {
                    handleClickPurchases(groupPosition, childPosition);
                } else {
                    handleClickFreebies(groupPosition, childPosition);
                }
                dOutletPromoBgfLvlAExpandableAdapter.notifyDataSetChanged();
                updateItemPrice();
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    /**
     * Loops 1..count but expands position - 1, so it expands groups 0 to count-1; for 2 groups it
     * expands 0 and 1.
     */
    private void expandAllSubMenuChilds(DOutletPromoBgfLvlAExpandableAdapter adapter) {
        int count = adapter.getGroupCount();
        for (int position = 1; position <= count; position++)
            expLsvSubMenu.expandGroup(position - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * groupIndex is not read; the free list is always group 1 of the level B indices.
     */
    private void handleClickFreebies(int groupIndex, int childIndex) {
        final int count = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().size();
        // Single choice: an unchecked tap clears every free item and checks only this one. Tapping
        // an item that is already checked leaves the list unchanged.
        if (!DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().get(childIndex).isChecked()) {
            for (int i = 0; i < count; i++) {
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().get(i).setIsChecked(false);
            }
            DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().get(childIndex).setIsChecked(true);
        }

        promoBgfLvlBListGroupIndex = 1;
        promoBgfLvlBListChildIndex = childIndex;

        // Only the first sub-menu group is inspected: the level B dialog opens when that group has
        // at least one item, and otherwise no second dialog appears.
        int groupCount = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().get(promoBgfLvlBListChildIndex).getSubMenu().size();
        boolean mustShow = false;
        if (groupCount > 0) {
            int childCount = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().get(promoBgfLvlBListChildIndex).getSubMenu().get(0).getSubMenuItems().size();
            if (childCount > 0)
                mustShow = true;
        }

        if (mustShow) {
            // The current title text is passed on as the level B sub-menu title, together with the
            // chosen item's image and name.
            showSubMenuPromoBgfLvlBDialog(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().get(promoBgfLvlBListChildIndex).getImage(),
                    txvTitle.getText().toString(), DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().get(promoBgfLvlBListChildIndex).getName());
        }
    }

    /**
     * Same flow as handleClickFreebies, but for the purchase list, with level B group 0.
     */
    private void handleClickPurchases(int groupIndex, int childIndex) {
        final int count = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().size();
        // Keeps exactly one purchase item checked once any item has been tapped; repeated taps on
        // the checked item change nothing.
        if (!DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().get(childIndex).isChecked()) {
            for (int i = 0; i < count; i++) {
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().get(i).setIsChecked(false);
            }
            DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().get(childIndex).setIsChecked(true);
        }

        promoBgfLvlBListGroupIndex = 0;
        promoBgfLvlBListChildIndex = childIndex;

        int groupCount = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().get(promoBgfLvlBListChildIndex).getSubMenu().size();
        boolean mustShow = false;
        if (groupCount > 0) {
            int childCount = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().get(promoBgfLvlBListChildIndex).getSubMenu().get(0).getSubMenuItems().size();
            if (childCount > 0)
                mustShow = true;
        }

        if (mustShow) {
            showSubMenuPromoBgfLvlBDialog(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().get(promoBgfLvlBListChildIndex).getImage(),
                    txvTitle.getText().toString(), DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().get(promoBgfLvlBListChildIndex).getName());
        }
    }

    private void initData() {
    }

    /**
     * The positive button clears the whole cart and then clicks confirm again, so the add is
     * retried. The negative button does nothing.
     */
    private void showAlertDialog(String title, String message, String positiveText, String negativeText, boolean showNegativeButton, boolean cancelable) {
        if (mContext != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(mContext, title, message, positiveText, negativeText, showNegativeButton, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                    AppConfig.getInstance().clearCart();
                    rlConfirm.performClick();
                }

                @Override
                public void callConfirmationDialogNegative() {

                }
            });
            dialog.show();
            // Applied after show(), setting whether the alert can be dismissed without choosing a
            // button.
            dialog.setCancelable(cancelable);
        }
    }

    private void showSubMenuPromoBgfLvlBDialog(String imageUrl, String submenuTitle, String promoName) {
        // The level B dialog opens only when the promotion and both item lists are present and
        // non-empty; otherwise a data-incomplete toast is shown.
        if (mContext != null &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject != null &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData() != null &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getPromotion() != null &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase() != null && DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().size() > 0 &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree() != null && DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().size() > 0) {
            SubMenuPromoBgfLvlBDialog dialog = new SubMenuPromoBgfLvlBDialog(mContext, imageUrl, submenuTitle, promoName, promoBgfLvlAListGroupIndex, promoBgfLvlAListChildIndex, promoBgfLvlBListGroupIndex, promoBgfLvlBListChildIndex, new IDialogCallback() {
                @Override
                public void onDialogResult(int result) {
                    // When level B returns, the label is set from a freshly computed promotion
                    // price, because choices made there can change it.
                    txvTotalPrice.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().calculatePromoBgfItemPrice(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject)));
                }
            });
            dialog.show();
        } else {
            CustomToast.showToastMessage(mContext, mContext.getResources().getString(R.string.outletmenu_data_incomplete), 0, 0);
        }
    }

    /**
     * isAdd true raises and false lowers the count within 1..99. At either bound, the button that
     * would cross it is disabled. Example: at 98 a plus tap gives 99 and disables plus, and a
     * later minus gives 98 and re-enables it.
     */
    private void updateItemCounter(boolean isAdd) {
        if (isAdd) {
            if (mCounter < 99)
                mCounter++;
        } else {
            if (mCounter > 1)
                mCounter--;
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

        // Concatenating with an empty string turns the int into text for the label.
        txvCounter.setText("" + mCounter);

        updateItemPrice();
    }

    /**
     * Price is recomputed from the current checked state on each call, not cached. Example: a
     * computed price of 12.5 with mCounter 3 displays 37.5 in the app's currency format.
     */
    private void updateItemPrice() {
        double totalPrice = AppConfig.getInstance().calculatePromoBgfItemPrice(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject);
        totalPrice *= (mCounter);
        txvTotalPrice.setText(AppConfig.getInstance().priceToCurrLang(totalPrice));
    }

    /**
     * Requires at least one purchase item; when there is none, the list stays as laid out, the
     * title and description are not set, and a toast is shown.
     */
    private void updateSubMenuList(String menuName, String menuDesc) {
        if (DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject != null &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData() != null &&
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase() != null && DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().size() > 0) {
            expLsvSubMenu.setVisibility(View.VISIBLE);
            dOutletPromoBgfLvlAExpandableAdapter = new DOutletPromoBgfLvlAExpandableAdapter(mContext, DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData());
            expLsvSubMenu.setAdapter(dOutletPromoBgfLvlAExpandableAdapter);
            // Every group is opened, so both the purchase and free choices are visible without
            // tapping a header.
            expandAllSubMenuChilds(dOutletPromoBgfLvlAExpandableAdapter);

            txvTitle.setText(menuName);
            txvDesc.setText(menuDesc);
            updateItemPrice();
        } else {
            CustomToast.showToastMessage(mContext, mContext.getResources().getString(R.string.outletmenu_data_incomplete), 0, 0);
        }
    }

    /**
     * Only acts when the cart is non-empty and belongs to this outlet. It then puts the first
     * sxgyf promotion from the menus response into the cart, or removes the cart's sxgyf item when
     * that response has none.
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

    /**
     * Confirm, back and the two counter buttons share this handler, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_submenu_rl_confirm: {
                // When the cart cannot take items from this outlet, the user is asked to clear it
                // instead of adding.
                if (AppConfig.getInstance().mCart.isValidParentOutletId(mParentOutletId)) {
                    // The unmultiplied promotion price and the counter are stored on the shared
                    // promotion object before it is added, so the cart receives both values.
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getPromotion().setCalculatedPrice(AppConfig.getInstance().calculatePromoBgfItemPrice(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject));
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getPromotion().setCalculatedQuantity(mCounter);

                    AppConfig.getInstance().mCart.addPromoBgfItem(mParentOutletId, mParentOutletName, isPickUp, DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData());
                    // Runs after the add, so the sxgyf check sees the cart that now holds this
                    // promotion.
                    updateSxgyfInCart(mParentOutletId);
                    AppConfig.getInstance().saveCart();

                    // Set before dismiss, since the dismiss listener reads it when calling back.
                    result = 1;
                    dismiss();
                } else {
                    showAlertDialog(mContext.getResources().getString(R.string.dlg_cart_clear_title), mContext.getResources().getString(R.string.dlg_cart_clear_message), mContext.getResources().getString(R.string.btn_yes), mContext.getResources().getString(R.string.btn_no), true, true);
                }
            }
            break;
            case R.id.dlg_submenu_rl_back: {
                result = 2;
                dismiss();
            }
            break;
            case R.id.laycounter_btn_minus: {
                updateItemCounter(false);
            }
            break;
            case R.id.laycounter_btn_plus: {
                updateItemCounter(true);
            }
            break;
        }
    }

    /**
     * Finds the Material bottom sheet container, opens it fully and sets skipCollapsed so the
     * sheet does not stop at the collapsed height.
     */
    @Override
    public void onShow(DialogInterface dialog1) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialog1;
        Log.d("chkBtmdlg", "onShow");
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
    }
}
