/*
 * A bottom-sheet dialog for ticking the sub-menu options of one entry in a buy-and-get-free
 * promotion, whose data sits in the static responseObject of
 * DOutletDetail_WebHit_Get_getPromotionDetailsData. The constructor stores the list positions,
 * binds the views and opens the sheet fully expanded. It then builds an expandable list over that
 * entry's sub-menu groups, taken from either the purchase list or the free list. Each child click
 * changes isChecked flags directly in the shared response, following per-group selection rules,
 * then redraws the list and recomputes the total price. The back and confirm buttons set a result
 * code and dismiss the sheet, and the dismiss listener passes that code to the caller's callback.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import com.telsarel.TelsaRel.Utils.ViewHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.DOutletDetail_WebHit_Get_getPromotionDetailsData;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuPromoBgf;
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IDialogCallback;

import java.util.Objects;

/**
 * Serves as its own click listener for the back and confirm buttons and as its own show listener;
 * its onShow is also run straight from the constructor.
 */
public class SubMenuPromoBgfLvlBDialog extends BottomSheetDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Used for colours, strings, toasts and the adapter; set before bindViews runs, because
     * bindViews reads colours and strings from it.
     */
    private Context mContext;

    private RelativeLayout rlParent;
    private RelativeLayout rlBack;
    private RelativeLayout rlConfirm;
    private ImageView imvOutlet;
    private TextView txvTitle;
    private TextView txvDesc;
    private TextView txvAdd;
    private TextView txvTotalPrice;

    private LinearLayout llCounterParent;

    private int promoBgfLvlAListGroupIndex;
    private int promoBgfLvlAListChildIndex;
    /**
     * The LvlB group index picks the list that is shown and edited: 0 is the purchase list and any
     * other value the free list. The LvlB child index picks the entry in that list whose sub-menu
     * groups fill this dialog.
     */
    private int promoBgfLvlBListGroupIndex;
    private int promoBgfLvlBListChildIndex;

    private LinearLayout llCounterFooterView;
    private ExpandableListView expLsvSubMenu;
    /**
     * Built on the same subMenu list object taken from the shared response, so the flags the click
     * handlers change are exactly what it draws after notifyDataSetChanged.
     */
    private DOutletPromoBgfLvlBExpandableAdapter dOutletPromoBgfLvlBExpandableAdapter;

    /**
     * Code sent to the callback on dismissal: 1 after confirm, 2 after back, and still 4 when the
     * sheet is closed any other way.
     */
    private int result = 4;


    public SubMenuPromoBgfLvlBDialog(@NonNull final Context context, String dialogParamResourceId,
                                     final String dialogParamResourceName, String subMenuItemParamId,
                                     final int promoBgfLvlAListGroupIndex, final int promoBgfLvlAListChildIndex,
                                     final int promoBgfLvlBListGroupIndex, final int promoBgfLvlBListChildIndex,
                                     final IDialogCallback callback) {
        super (context, R.style.SubMenuBottomSheetDialogTheme );
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_submenu);
        // Stretches the dialog window to the full width and height of the screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Removes the dim behind the dialog; ViewHelper then gives the window its background from
        // the fixed colour value.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Window window = this.getWindow();
        Objects.requireNonNull(window);
        ViewHelper.setWindowBackground(-1644035582, window);

        // Runs on every dismissal, whatever caused it, and hands over the current result. Any code
        // path must therefore set result before calling dismiss(), as onClick does.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                callback.onDialogResult(result);
            }
        });

        mContext = context;

        // Stored before the helper calls below, because updateSubMenuList and the click handlers
        // read these indexes.
        this.promoBgfLvlAListGroupIndex = promoBgfLvlAListGroupIndex;
        this.promoBgfLvlAListChildIndex = promoBgfLvlAListChildIndex;
        this.promoBgfLvlBListGroupIndex = promoBgfLvlBListGroupIndex;
        this.promoBgfLvlBListChildIndex = promoBgfLvlBListChildIndex;

        // Order matters: the layout set above must exist before bindViews looks up ids, and
        // bindViews must run before updateSubMenuList fills the list and labels.
        initData();
        bindViews();
        // Called directly with this dialog so the sheet starts fully expanded, with the collapsed
        // state skipped.
        onShow(this);
        // The title ends up showing the second argument, and the description shows the third with
        // a "> " prefix.
        updateSubMenuList(dialogParamResourceId, dialogParamResourceName,subMenuItemParamId);
    }

    /**
     * Looks up the views of dialog_submenu and adapts the shared layout for option picking: the
     * outlet image and the quantity counter are hidden, the description is bold black, and the
     * confirm label reads done.
     */
    private void bindViews() {
        rlParent = (RelativeLayout) findViewById(R.id.dlg_submenu_rl_parent);
        rlBack = (RelativeLayout) findViewById(R.id.dlg_submenu_rl_back);
        rlConfirm = (RelativeLayout) findViewById(R.id.dlg_submenu_rl_confirm);
        imvOutlet = (ImageView) findViewById(R.id.dlg_submenu_imv_outlet);
        txvTitle = (TextView) findViewById(R.id.dlg_submenu_txv_menu_name);
        txvDesc = (TextView) findViewById(R.id.dlg_submenu_txv_menu_desc);
        txvAdd = (TextView) findViewById(R.id.dlg_submenu_txv_add);
        txvTotalPrice = (TextView) findViewById(R.id.dlg_submenu_txv_price);

        // Stays blank until updateSubMenuList or a child click works out the price.
        txvTotalPrice.setText("");

        imvOutlet.setVisibility(View.GONE);

        rlBack.setOnClickListener(this);
        rlConfirm.setOnClickListener(this);

        llCounterParent = (LinearLayout) findViewById(R.id.laycounter_ll_parent);
        llCounterParent.setVisibility(View.GONE);

        txvDesc.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        txvDesc.setTypeface(txvDesc.getTypeface(), Typeface.BOLD);
        txvAdd.setText(mContext.getResources().getString(R.string.done));

        llCounterFooterView = (LinearLayout) findViewById(R.id.dlg_submenu_ll_footer);
        expLsvSubMenu = (ExpandableListView) findViewById(R.id.dlg_submenu_explsv_submenu);

        // Each child click updates the data first, then the display, and then the price, in that
        // order, so the redraw and the total both use the new flags.
        expLsvSubMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {

                // Group 0 holds the items to purchase, any other group the free items
                if (SubMenuPromoBgfLvlBDialog.this.promoBgfLvlBListGroupIndex == 0) {
                    handleClickPurchases(groupPosition, childPosition);
                } else {
                    handleClickFreebies(groupPosition, childPosition);
                }

                dOutletPromoBgfLvlBExpandableAdapter.notifyDataSetChanged();
                // The price comes from the whole shared response passed to
                // calculatePromoBgfItemPrice, not only from the groups shown in this dialog.
                txvTotalPrice.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().calculatePromoBgfItemPrice(
                        DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject)));
                // Returning false tells ExpandableListView the click was not consumed, so its
                // default child-click handling still runs.
                return false;
            }
        });
    }

    /**
     * Expands every group so all options are visible without tapping the headers. The loop runs i
     * from 1 to the count and expands i - 1, so with 3 groups it expands 0, 1 and 2, and with no
     * groups it does nothing.
     */
    private void expandAllSubMenuChilds(DOutletPromoBgfLvlBExpandableAdapter expandableAdapter) {
        int numberOfCategories = expandableAdapter.getGroupCount();

        for(int i = 1; i <= numberOfCategories; i++)
        {
            expLsvSubMenu.expandGroup(i - 1);
        }
        expandableAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the selection rules to sub-menu group groupItemClicked of free entry
     * promoBgfLvlBListChildIndex. The group's selectionType ("multiple", case-insensitive) and
     * menuType ("mandatory") choose one of four cases. isChecked is read once up front, so every
     * case works from the state before the click.
     */
    private void handleClickFreebies(final int groupItemClicked, final int childItemClicked) {
        int itemSize = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).getSubMenuItems().size();
        boolean isChecked = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                 get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                getSubMenuItems().get(childItemClicked).isChecked();
        boolean isMultiple = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).getSelectionType().
                equalsIgnoreCase("multiple");
        boolean isMandatory = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).getMenuType().
                equalsIgnoreCase("mandatory");
        // Set by the scan below when any item in the group is still ticked after the toggle.
        boolean hasChecked = false;

        // Multiple and mandatory: toggle, but never leave the group empty. Example: items A and B
        // with only A ticked; a click on A unticks it, the scan finds nothing ticked, and A is
        // ticked again. Multiple and optional: plain toggle.
        if(isMultiple){
            if(isMandatory){
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                        get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                        getSubMenuItems().get(childItemClicked).setIsChecked(!isChecked);

                for(int i = 0; i < itemSize; i++){
                    if(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                            get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                            getSubMenuItems().get(i).isChecked()) {
                        hasChecked = true;
                        break;
                    }
                }

                if(!hasChecked){
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                            get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                            getSubMenuItems().get(childItemClicked).setIsChecked(true);
                }

            }else{
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                        get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                        getSubMenuItems().get(childItemClicked).setIsChecked(!isChecked);
            }
        }else{
            if(isMandatory){
                if(!isChecked){
                    for(int i = 0; i < itemSize; i++){
                        DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                                getSubMenuItems().get(i).setIsChecked(false);
                    }
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                            get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                            getSubMenuItems().get(childItemClicked).setIsChecked(true);
                }
            }else{
                for(int i = 0; i < itemSize; i++){
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                            get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                            getSubMenuItems().get(i).setIsChecked(false);
                }
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().
                        get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                        getSubMenuItems().get(childItemClicked).setIsChecked(!isChecked);
            }
        }
    }

    /**
     * Applies the same four selection rules as handleClickFreebies, but to sub-menu group
     * groupItemClicked of purchase entry promoBgfLvlBListChildIndex in getItemsForPurchase.
     */
    private void handleClickPurchases(final int groupItemClicked, final int childItemClicked) {
        int itemSize = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).getSubMenuItems().size();
        boolean isChecked = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                getSubMenuItems().get(childItemClicked).isChecked();
        boolean isMultiple = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).getSelectionType().
                equalsIgnoreCase("multiple");
        boolean isMandatory = DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).getMenuType().
                equalsIgnoreCase("mandatory");
        boolean hasChecked = false;

        // Multiple and mandatory keeps at least one item ticked by re-ticking the clicked item
        // when the toggle leaves none; multiple and optional just toggles.
        if(isMultiple){
            if(isMandatory){
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                        get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                        getSubMenuItems().get(childItemClicked).setIsChecked(!isChecked);

                for(int i = 0; i < itemSize; i++){
                    if(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                            get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).getSubMenuItems().get(i).isChecked()) {
                        hasChecked = true;
                        break;
                    }
                }

                if(!hasChecked){
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                            get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                            getSubMenuItems().get(childItemClicked).setIsChecked(true);
                }

            }else{
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                        get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                        getSubMenuItems().get(childItemClicked).setIsChecked(!isChecked);
            }
        }else{
            // Single and mandatory selects like a radio button and ignores a click on the ticked
            // item. Single and optional clears the group and then sets the clicked item to the
            // opposite of its earlier state, so it can be deselected.
            if(isMandatory){
                if(!isChecked){
                    for(int i = 0; i < itemSize; i++){
                        DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                                get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                                getSubMenuItems().get(i).setIsChecked(false);
                    }
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                            get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                            getSubMenuItems().get(childItemClicked).setIsChecked(true);
                }
            }else{
                for(int i = 0; i < itemSize; i++){
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                            get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                            getSubMenuItems().get(i).setIsChecked(false);
                }
                DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().
                        get(promoBgfLvlBListChildIndex).getSubMenu().get(groupItemClicked).
                        getSubMenuItems().get(childItemClicked).setIsChecked(!isChecked);
            }
        }
    }


    private void initData() {
    }

    /**
     * Fills the list with the sub-menu groups of entry promoBgfLvlBListChildIndex from the list
     * chosen by promoBgfLvlBListGroupIndex, then sets the title, the description and the starting
     * total.
     */
    private void updateSubMenuList(String menuNameDisplay, String menuNameLocalized,
                                   String menuDescLocalized) {
        if (promoBgfLvlBListGroupIndex == 0) {
            // Checks that the response, its data and the purchase list exist and that the list is
            // not empty before reading from it.
            if (DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject != null &&
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData() != null &&
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase() != null &&
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase().size() > 0 ){

                dOutletPromoBgfLvlBExpandableAdapter = new DOutletPromoBgfLvlBExpandableAdapter(mContext,
                        DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForPurchase()
                        .get(promoBgfLvlBListChildIndex).getSubMenu());
                expLsvSubMenu.setAdapter(dOutletPromoBgfLvlBExpandableAdapter);
                expLsvSubMenu.setVisibility(View.VISIBLE);
                // Runs after setAdapter, because expandGroup and getGroupCount rely on the adapter
                // being attached.
                expandAllSubMenuChilds(dOutletPromoBgfLvlBExpandableAdapter);

                txvTitle.setText(menuNameLocalized);
                txvDesc.setText( "> " + menuDescLocalized);

                txvTotalPrice.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().
                        calculatePromoBgfItemPrice(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject)));

            }else{
                // When the data is missing or empty, only a toast is shown; no adapter is set and
                // the labels keep their layout defaults.
                CustomToast.showToastMessage(mContext, mContext.getResources().getString(R.string.outletmenu_data_incomplete),
                        0, 0);
            }

        } else {

            // The free-list branch makes the same checks and setup as the purchase branch, but
            // reads getItemsForFree.
            if (DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject != null &&
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData() != null &&
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree() != null &&
                    DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree().size() > 0 ){

                dOutletPromoBgfLvlBExpandableAdapter = new DOutletPromoBgfLvlBExpandableAdapter(mContext,
                        DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject.getData().getItemsForFree()
                                .get(promoBgfLvlBListChildIndex).getSubMenu());
                expLsvSubMenu.setAdapter(dOutletPromoBgfLvlBExpandableAdapter);
                expandAllSubMenuChilds(dOutletPromoBgfLvlBExpandableAdapter);
                expLsvSubMenu.setVisibility(View.VISIBLE);

                txvTitle.setText(menuNameLocalized);
                txvDesc.setText( "> " + menuDescLocalized);

                txvTotalPrice.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().
                        calculatePromoBgfItemPrice(DOutletDetail_WebHit_Get_getPromotionDetailsData.responseObject)));
            }else{
                CustomToast.showToastMessage(mContext, mContext.getResources().getString(R.string.outletmenu_data_incomplete),
                        0, 0);
            }
        }
    }

    /**
     * Both buttons set result before dismiss(), because the dismiss listener reads result when it
     * reports to the callback.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dlg_submenu_rl_back:
                result = 2;
                dismiss();
                break;
            case R.id.dlg_submenu_rl_confirm:
                result = 1;
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Called from the constructor with the dialog itself; the cast relies on the argument being a
     * BottomSheetDialog.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        Log.d("chkBtmdlg", "onShow");
        // Looks up the container that BottomSheetDialog wraps around the content, which carries
        // the BottomSheetBehavior.
        FrameLayout sheet = dialog.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior.from(sheet)
                .setState(BottomSheetBehavior.STATE_EXPANDED);
        // With collapse skipped, dragging the sheet down hides it instead of stopping at the peek
        // height, and the dismiss then reports result 4.
        BottomSheetBehavior.from(sheet).setSkipCollapsed(true);
    }
}
