/*
 * Shows a full-screen dialog where the user picks options for one main-menu item, sets a quantity
 * from 1 to 99 and adds the item to the cart. The item is found by a group and child index into
 * the static menusWithPromotions response. The option groups come from the static
 * viewParentOutletSubMenu response, and option clicks change the checked flags in that shared
 * response directly, repricing the item after each change. On confirm the item goes into the cart
 * only when the cart accepts the outlet; otherwise a prompt offers to clear the cart and try
 * again. Every dismissal passes the current result code to the caller's callback.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_menusWithPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_viewParentOutletSubMenu;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IDialogCallback;

import java.util.ArrayList;
import java.util.Objects;

public class SubMenuMainMenuDialog extends Dialog implements View.OnClickListener
{
    private RelativeLayout rlParent,rlBack, rlConfirm, rlBackHeader;
    private LinearLayout llCounterParent, llTop;
    private ExpandableListView expLsvSubMenu;
    private View lsvHeaderView;

    private ImageView imvOutlet, imvOutletHeader;
    private TextView txvTitle, txvTitleHeader, txvDesc, txvDescHeader, txvAdd, txvTotalPrice;
    private Button btnCounterMinus, btnCounterPlus;
    private TextView txvCounter;

    private Context mContext;
    /**
     * mCounter is the quantity and stays between 1 and 99; it starts at 1 and only
     * updateItemCounter changes it.
     */
    private int mCounter, mParentOutletId;
    private String mParentOutletName;
    /**
     * Together with mainMenuListChildIndex, this gives the menu and item position in the
     * menusWithPromotions data, which is used for pricing and for the cart entry.
     */
    private int mainMenuListGroupIndex;
    private int mainMenuListChildIndex;
    /**
     * isMenuExist picks the layout and the confirm path: option list plus parent outlet id, or
     * plain item plus the current outlet details.
     */
    private boolean isMenuExist, isPickUp;

    private DOutletSubMenuExpandableAdapter dOutletSubMenuExpandableAdapter;

    /**
     * The value passed to the callback on dismiss; it stays 4 unless the back buttons set 2 or a
     * confirm with options sets 1.
     */
    private int result = 4; // 2=cancel, 1=success

    /**
     * menuImage must not be null, because updateSubMenuList reads its length before loading the
     * image.
     */
    public SubMenuMainMenuDialog(@NonNull Context context, boolean isMenuExist,  boolean isPickUp, String menuImage, String menuTitle, String menuDesc, int mParentOutletId, String mParentOutletName, int mainMenuListGroupIndex, int mainMenuListChildIndex, IDialogCallback iDialogCallback)
    {
        super(context, R.style.AppTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_submenu);
        Window window = getWindow();
        // Fills the screen and drops the dim so only the dialog's own transparent-backed layout
        // shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Every dismissal, from any path, goes through this listener, so the callback always
        // receives the result set before dismiss was called.
        setOnDismissListener(new OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                SubMenuMainMenuDialog.this.dismiss();
                iDialogCallback.onDialogResult(result);
            }
        });

        this.mContext = context;
        this.mCounter = 1;

        this.mParentOutletId = mParentOutletId;
        this.mParentOutletName = mParentOutletName;
        this.mainMenuListGroupIndex = mainMenuListGroupIndex;
        this.mainMenuListChildIndex = mainMenuListChildIndex;
        this.isMenuExist = isMenuExist;
        this.isPickUp = isPickUp;

        initData();

        bindViews();


        updateSubMenuList(menuImage, menuTitle, menuDesc);
    }


    private void initData()
    {
    }

    private void bindViews()
    {
        // The header is inflated with no parent; it is attached to the list only when options
        // exist, and its own back button is wired below.
        lsvHeaderView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lay_dialog_submenu_header,null,false);

        rlParent = findViewById(R.id.dlg_submenu_rl_parent);

        // rl_top or lsv_header shown in mutual exclusive between menuExist without submenus
        llTop = findViewById(R.id.dlg_submenu_ll_top_cntnr);
        rlBack = findViewById(R.id.dlg_submenu_rl_back);
        imvOutlet = findViewById(R.id.dlg_submenu_imv_outlet);
        txvTitle = findViewById(R.id.dlg_submenu_txv_menu_name);
        txvDesc = findViewById(R.id.dlg_submenu_txv_menu_desc);

        rlBackHeader = lsvHeaderView.findViewById(R.id.dlg_submenu_headervw_rl_back);
        imvOutletHeader = lsvHeaderView.findViewById(R.id.dlg_submenu_headervw_imv_outlet);
        txvTitleHeader = lsvHeaderView.findViewById(R.id.dlg_submenu_headervw_txv_menu_name);
        txvDescHeader = lsvHeaderView.findViewById(R.id.dlg_submenu_headervw_txv_menu_desc);

        rlConfirm = findViewById(R.id.dlg_submenu_rl_confirm);
        txvAdd = findViewById(R.id.dlg_submenu_txv_add);
        txvTotalPrice = findViewById(R.id.dlg_submenu_txv_price);
        // Cleared until updateItemPrice writes the first formatted price.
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

        // Passing false with mCounter at 1 leaves it at 1, disables minus, shows "1" and computes
        // the first price.
        updateItemCounter(false);


        expLsvSubMenu = findViewById(R.id.dlg_submenu_explsv_submenu);
        // Applies the selection rules to the shared response objects, so the adapter, the price
        // calculation and the cart all see the same checked flags.
        expLsvSubMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                /*
                    Multiple selection: toggle the clicked item; if the group is mandatory, at least one item stays checked.
                    Single selection, mandatory: an unchecked item becomes the only checked one; a checked item stays checked.
                    Single selection, optional: uncheck all, then toggle the clicked item.
                 */
                int siblingSubMenuItemCount = DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().size();
                boolean clkSubMenuItemChksTate = DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(childPosition).isChecked();
                boolean isMultipleSelection = DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSelectionType().equalsIgnoreCase("multiple");
                boolean isMandatory = DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getMenuType().equalsIgnoreCase("mandatory");
                boolean isSelectedStateFound = false;
                if(isMultipleSelection)
                {
                    if(isMandatory)
                    {
                        // Example: a mandatory multiple group where only item 2 is checked.
                        // Clicking item 2 unchecks it, the scan finds nothing checked, and item 2
                        // is checked again.
                        DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(childPosition).setIsChecked(!clkSubMenuItemChksTate);
                        for(int i=0;i<siblingSubMenuItemCount;i++)
                        {
                            if(DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(i).isChecked())
                            {
                                isSelectedStateFound=true;
                                break;
                            }
                        }
                        // if not found any menu with checked state set to true
                        if(!isSelectedStateFound)
                        {
                            // reset custom cachedMenuItemCheck to original state (true)
                            DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(childPosition).setIsChecked(true);
                        }
                    }
                    else
                    {
                        // Optional multiple selection applies no limit, so every item in the group
                        // can end up unchecked.
                        DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(childPosition).setIsChecked(!clkSubMenuItemChksTate);
                    }
                }
                else
                {
                    if(isMandatory)
                    {
                        // Clicking the item that is already checked changes nothing, so a
                        // mandatory single group keeps exactly its current choice.
                        if(!clkSubMenuItemChksTate)
                        {
                            for(int i=0;i<siblingSubMenuItemCount;i++)
                            {
                                DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(i).setIsChecked(false);
                            }
                            DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(childPosition).setIsChecked(true);
                        }
                    }
                    else
                    {
                        for(int i=0;i<siblingSubMenuItemCount;i++)
                        {
                            DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(i).setIsChecked(false);
                        }
                        // The clicked item's old state was read before the reset, so clicking a
                        // checked item leaves the whole group unchecked, and clicking an unchecked
                        // item leaves it as the only one checked.
                        DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().get(groupPosition).getSubMenuItems().get(childPosition).setIsChecked(!clkSubMenuItemChksTate);
                    }
                }

                // Redraws the check marks from the changed flags before the price is recomputed
                // from the same data.
                dOutletSubMenuExpandableAdapter.notifyDataSetChanged();

                updateItemPrice();
                // Returning false lets the list run its default child-click handling as well.
                return false;
            }
        });
    }


    /**
     * Builds the option list only when isMenuExist is true and the response has at least one
     * group; otherwise it shows the plain top panel with title and description.
     */
    private void updateSubMenuList(String menuImage, String menuTitle, String menuDesc)
    {
        if(isMenuExist && DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject!=null && DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData()!=null && DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData().size()>0)
        {
            /* Sub menus exist */
            txvDescHeader.setText(menuDesc);
            txvTitleHeader.setText(menuTitle);
            // An empty image path skips loading and keeps the layout's default image; the same
            // check guards the plain branch.
            if(menuImage.length()>0)
            Picasso
                    .get()
                    .load(AppConfig.getInstance().getBaseUrlImage() + menuImage)
                    .error(R.drawable.icn_plceholder_icon)
                    .placeholder(R.drawable.icn_plceholder_icon)
                    .into(imvOutletHeader);

            dOutletSubMenuExpandableAdapter = new DOutletSubMenuExpandableAdapter(mContext, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData());
            expLsvSubMenu.setAdapter(dOutletSubMenuExpandableAdapter);

            // The header carries title, image and back button, so it scrolls with the options
            // instead of sitting above them.
            expLsvSubMenu.addHeaderView(lsvHeaderView);


            expandAllSubMenuChilds(dOutletSubMenuExpandableAdapter);

            updateItemPrice();

            // The top panel and the list header show the same content, so only one of them is left
            // visible.
            llTop.setVisibility(View.GONE);
        }
        else
        {
            /* Sub menus do not exist */
            if(menuImage.length()>0)
                Picasso
                    .get()
                    .load(AppConfig.getInstance().getBaseUrlImage() + menuImage)
                    .error(R.drawable.icn_plceholder_icon)
                    .placeholder(R.drawable.icn_plceholder_icon)
                    .into(imvOutlet);

            llTop.setVisibility(View.VISIBLE);
            // With no options the list is hidden, the header is never attached, and the adapter
            // stays unset.
            expLsvSubMenu.setVisibility(View.GONE);

            txvTitle.setText(menuTitle);
            txvDesc.setText(menuDesc);
        }


    }


    private void expandAllSubMenuChilds(DOutletSubMenuExpandableAdapter expandableAdapter)
    {
        int groupCount = expandableAdapter.getGroupCount();
        // The loop runs from 1 to the group count but expands position i - 1, so 3 groups expand
        // 0, 1 and 2.
        for (int i = 1; i <= groupCount; i++)
        {
            expLsvSubMenu.expandGroup(i - 1);
        }
        expandableAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the quantity one step within 1 to 99, then updates the button states, the counter text
     * and the total price.
     */
    private void updateItemCounter(boolean isIncrease)
    {

        if(isIncrease)
        {
            // At the limits the step is skipped, so extra presses on plus at 99 or minus at 1
            // leave the count unchanged.
            if(mCounter<99)mCounter++;
        }
        else
        {
            if (mCounter > 1) mCounter--;
        }

        // The button at the reached limit is disabled; for example 98 plus one gives 99, which
        // disables plus and enables minus.
        if(mCounter==1)
        {
            btnCounterMinus.setEnabled(false);
            btnCounterPlus.setEnabled(true);
        }
        else if(mCounter==99)
        {
            btnCounterMinus.setEnabled(true);
            btnCounterPlus.setEnabled(false);
        }
        else
        {
            btnCounterMinus.setEnabled(true);
            btnCounterPlus.setEnabled(true);
        }


        txvCounter.setText(""+mCounter);

        updateItemPrice();

    }

    /**
     * Gets the unit price from the item and the current option flags, then multiplies it by the
     * quantity; for example 2.5 with mCounter 3 shows 7.5 in the app's currency format.
     */
    private void updateItemPrice()
    {

        double price = AppConfig.getInstance().calculateMainMenuItemPrice(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject, mainMenuListGroupIndex, mainMenuListChildIndex, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject);
        price = price*mCounter;
        txvTotalPrice.setText(AppConfig.getInstance().priceToCurrLang(price));

    }


    /**
     * Confirm path when isMenuExist is false: adds the item with an empty option list under the
     * outlet held in AppConfig, not under the parent outlet fields.
     */
    private void addEmptyMenuItemtoCart()
    {
        // The cart decides whether this outlet may be added; if it refuses, the user is asked
        // whether to clear the cart.
        if(AppConfig.getInstance().mCart.isValidParentOutletId(AppConfig.getInstance().mDOutletDetialInfo.getOutletId()))
        {

            //Once user is validated, just set quantity of current menuItem and add to cart

            DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedPrice(AppConfig.getInstance().calculateMainMenuItemPrice(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject, mainMenuListGroupIndex, mainMenuListChildIndex, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject));
            // The price and quantity are stored on the shared menu item before the cart receives
            // that item.
            DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedQuantity(mCounter);

            // An empty list is passed as the options, so no option data from the
            // viewParentOutletSubMenu response goes into this cart entry.
            AppConfig.getInstance().mCart.addMainMenuItem(AppConfig.getInstance().mDOutletDetialInfo.getOutletId(), AppConfig.getInstance().mDOutletDetialInfo.getOutletName(), AppConfig.getInstance().mDOutletDetialInfo.isPickUp(),DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getId(), DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex),new ArrayList<>());
            // reset promo SXGYF if found
            updateSxgyfInCart(AppConfig.getInstance().mDOutletDetialInfo.getOutletId());
            // Saves only after the promotion update so the stored cart includes it.
            AppConfig.getInstance().saveCart();

            // result is not set on this path, so the callback receives whatever value result held.
            dismiss();
        }
        else
        {
            showAlertDialog(mContext.getResources().getString(R.string.dlg_cart_clear_title), mContext.getResources().getString(R.string.dlg_cart_clear_message), mContext.getResources().getString(R.string.btn_yes), mContext.getResources().getString(R.string.btn_no), true, true);

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){

            case R.id.dlg_submenu_rl_back:
            case R.id.dlg_submenu_headervw_rl_back:
                // Both the top-panel and header back buttons close the dialog with result 2.
                result = 2;
                SubMenuMainMenuDialog.this.dismiss();
                break;

            case R.id.dlg_submenu_rl_confirm:

                // ======= DEFAULT ADDING OF PARENT OUTLET'S DEFAULT MENU_ITEM TO CART ======
                if(isMenuExist)
                {
                    // Uses the parent outlet id given to the constructor, unlike the empty-menu
                    // path, which reads the outlet from AppConfig.
                    if(AppConfig.getInstance().mCart.isValidParentOutletId(mParentOutletId))
                    {

                        //Once user is validated, just set quantity of current menuItem and add to cart

                        DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedPrice(AppConfig.getInstance().calculateMainMenuItemPrice(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject, mainMenuListGroupIndex, mainMenuListChildIndex, DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject));
                        DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex).setCalculatedQuantity(mCounter);

                        // Passes the full option group list, including the checked flags set by
                        // the child clicks, as the options for this cart entry.
                        AppConfig.getInstance().mCart.addMainMenuItem(mParentOutletId, mParentOutletName, isPickUp, DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getId(), DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getMenus().get(mainMenuListGroupIndex).getMainMenuItems().get(mainMenuListChildIndex),DOutletDetail_WebHit_Get_viewParentOutletSubMenu.responseObject.getData());
                        // reset promo SXGYF if found
                        updateSxgyfInCart(mParentOutletId);
                        AppConfig.getInstance().saveCart();
                        // Set before dismiss so the dismiss listener reports 1.
                        result = 1;
                        SubMenuMainMenuDialog.this.dismiss();
                    }
                    else
                    {
                        showAlertDialog(mContext.getResources().getString(R.string.dlg_cart_clear_title), mContext.getResources().getString(R.string.dlg_cart_clear_message), mContext.getResources().getString(R.string.btn_yes), mContext.getResources().getString(R.string.btn_no), true, true);

                    }
                }
                else
                {
                    // Without options the whole add runs in addEmptyMenuItemtoCart, including its
                    // own dismiss.
                    addEmptyMenuItemtoCart();
                }


                break;

            // The minus and plus buttons come from the counter layout and only move the quantity.
            case R.id.laycounter_btn_minus:

                updateItemCounter(false);

                break;
            case R.id.laycounter_btn_plus:

                updateItemCounter(true);

                break;


        }
    }

    /**
     * Runs only when the cart is not empty and already belongs to the given outlet; it then sets
     * the first SXGYF promotion from the menu response, or removes the promotion when none is
     * available.
     */
    private void updateSxgyfInCart(int otletId)
    {
        if(!AppConfig.getInstance().mCart.isEmpty() && AppConfig.getInstance().mCart.getParentOutletId()==otletId)
        {
            // Each link of the chain is null-checked before size is read; an empty promotion list
            // counts as none.
            if (DOutletDetail_WebHit_Get_menusWithPromotions.responseObject != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData() != null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions()!=null && DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().size()>0)
                AppConfig.getInstance().mCart.setPromoSxgyfItem(DOutletDetail_WebHit_Get_menusWithPromotions.responseObject.getData().getPromotions().getSxgyf().get(0));
            else
                AppConfig.getInstance().mCart.removePromoSxgyfItem();
        }
    }

    /**
     * Builds the cart-clear prompt; its positive action depends on rlConfirm, which bindViews has
     * already set.
     */
    private void showAlertDialog(String title, String message, String positiveBtnTxt, String negativeBtnTxt, final boolean isPositiveBtnVisible, boolean isCancellable)
    {
        // With no context no prompt is shown, and the confirm does nothing more.
        if(mContext==null) return;
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, title, message, positiveBtnTxt, negativeBtnTxt, isPositiveBtnVisible, new CustomAlertConfirmationInterface() {
            @Override
            public void callConfirmationDialogPositive() {

                // After the cart is cleared, clicking confirm again runs the whole confirm branch
                // against the emptied cart.
                AppConfig.getInstance().clearCart();
                rlConfirm.performClick();

            }

            @Override
            public void callConfirmationDialogNegative() {

            }
        });
        customAlertDialog.show();
        // Cancellability is set after show, so a tap outside or the back key can close the prompt
        // without clearing the cart.
        customAlertDialog.setCancelable(isCancellable);
    }



}
