/*
 * Shows outlet rows in a list and lets the user toggle each outlet's favourite flag on the server.
 * getView binds one RModel_Outlets.DataItem from the shared list into a recycled row. It wires a
 * row tap to the callback and a favourite tap to requestSetOutletParentAsFavorite. A successful
 * toggle flips the flag in the list and in the static response held by
 * DOutlets_WebHit_Get_GetOutlets. It then refreshes the rows and reports the change through the
 * callback, so both copies stay in step.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_GetOutlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_setOutletParentAsFavorite;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.RModel_Outlets;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.IWebIndexedCallback;

import java.util.ArrayList;

public class DOutletsListAdapter extends BaseAdapter {

    //region "Parameters/Variables (Adapter)"
    private IAdapterCallback   iAdapterCallback;

    Context mContext;

    /**
     * Held by reference, not copied, so favourite changes made here are seen by whoever owns the
     * list.
     */
    ArrayList<RModel_Outlets.DataItem> myData;
    private LayoutInflater mInflater;
    /**
     * A single loader is shared by all rows; it is started before each favourite request and
     * stopped in both web callbacks.
     */
    ProgressDilogue progressDilogue;

    //endregion

    private String prefixDelivery, prefixMinimum;
    /**
     * When true, un-favouriting asks for confirmation first, since the item would leave a
     * favourites-only list.
     */
    boolean isFavouriteDataOnly;

    public DOutletsListAdapter(IAdapterCallback iAdapterCallback, Context c, ArrayList<RModel_Outlets.DataItem> myData, boolean favouriteDataOnly) {

        this.iAdapterCallback       = iAdapterCallback;
        this.mContext               = c;
        this.myData                 = myData;
        this.isFavouriteDataOnly    = favouriteDataOnly;
        mInflater                   = (LayoutInflater) mContext
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both prefixes are read from resources once, with a trailing space, so each bind only
        // appends the formatted price.
        prefixDelivery = mContext.getResources().getString(R.string.doutlets_delivery_charges) + " ";
        prefixMinimum = mContext.getResources().getString(R.string.doutlets_min_charges) + " ";
        progressDilogue = new ProgressDilogue();
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    public class Holder {
        RelativeLayout parentLayout;
        CircularImageView outletLogo;
        TextView nameText, titleText, isNewText, specialOfferText, deliveryChargesText, deliveryTimeText, minChargesText, collectionTypeText;
        LinearLayout favoriteLayout;
        CheckBox favoriteCheckBox;
    }

    @Override
    public int getCount() {

        return myData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the data item, so callers get an Integer index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // Inflates and caches the holder only for a new row; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.fragment_doutlets_lstitem,
                    null);

            holder = new Holder();

            holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.ffrg_doutlets_lstitm_rl_parent);
            holder.outletLogo = (CircularImageView) convertView.findViewById(R.id.frg_doutlets_lstitm_imv_outletlogo);
            holder.nameText = (TextView) convertView.findViewById(R.id.frg_doutlets_lstitm_txv_name);
            holder.titleText = (TextView) convertView.findViewById(R.id.frg_doutlets_lstitm_txv_title);
            holder.isNewText = (TextView) convertView.findViewById(R.id.frg_doutlets_lstitm_txv_isnew);
            holder.specialOfferText = (TextView) convertView.findViewById(R.id.frg_doutlets_lstitm_txv_isspcloffer);
            holder.deliveryChargesText = (TextView) convertView.findViewById(R.id.frg_doutlets_lstitm_txv_dlvry_charges);
            holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.frg_doutlets_lstitm_txv_dlvry_time);
            holder.minChargesText = (TextView) convertView.findViewById(R.id.frg_doutlets_lstitm_txv_dlvry_min);
            holder.collectionTypeText = (TextView) convertView.findViewById(R.id.frg_doutlets_lstitm_txv_collection_type);
            holder.favoriteLayout = (LinearLayout) convertView.findViewById(R.id.frg_doutlets_lstitm_ll_isfavorite);
            holder.favoriteCheckBox = (CheckBox) convertView.findViewById(R.id.frg_doutlets_lstitm_chb_isfavorite);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Listeners are set again on every bind because a recycled row would otherwise keep the
        // previous row's captured position.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Code 1 marks a plain row tap.
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });

        //Loading Outlet Logo
        StringBuilder logoUrl = new StringBuilder();
        // The image base URL is written into the builder first, and the outlet's logo path is
        // appended after it.
        AppHelper.appendImageBaseUrl(logoUrl);
        Picasso.get()
                .load(logoUrl.append(myData.get(position).getLogo()).toString())
                .error(R.drawable.rmv_place_holder)
                .placeholder(R.drawable.rmv_place_holder)
                .into(holder.outletLogo);


        // String concatenation converts the value to text before it is passed to setText.
        holder.nameText.setText("" + myData.get(position).getName());
        holder.titleText.setText("" + myData.get(position).getTitle());

        // isNew is compared as an int and special as the string "1"; the label shows only on an
        // exact match.
        holder.isNewText.setVisibility(myData.get(position).getIsNew() == 1? View.VISIBLE : View.GONE);
        holder.specialOfferText.setVisibility(myData.get(position).getSpecial().equals("1") ? View.VISIBLE : View.GONE);

        // Only the collection ids "57" and "56" map to a label text and colour; any other id, or
        // none, hides the label.
        if (myData.get(position).getCollectionId() != null) {

            holder.collectionTypeText.setVisibility(View.VISIBLE);

            if (myData.get(position).getCollectionId().equalsIgnoreCase("57")) {

                holder.collectionTypeText.setText(mContext.getResources().getString(R.string.collection_b1g1));
                AppHelper.setTextColor(mContext, R.color.thm_red_delivery, holder.collectionTypeText);
            } else if (myData.get(position).getCollectionId().equalsIgnoreCase("56")) {

                holder.collectionTypeText.setText(mContext.getResources().getString(R.string.collection_save50qar));
                AppHelper.setTextColor(mContext, R.color.thm_accent_cyan, holder.collectionTypeText);
            } else {

                holder.collectionTypeText.setVisibility(View.GONE);
            }
        } else {

            holder.collectionTypeText.setVisibility(View.GONE);
        }

        // Prices go through AppConfig.priceToCurrLang before the resource prefix is added.
        holder.deliveryChargesText.setText(prefixDelivery + AppConfig.getInstance().priceToCurrLang(myData.get(position).getDeliveryCharges()));
        holder.deliveryTimeText.setText("60 - 80 mins");
        holder.minChargesText.setText(prefixMinimum + AppConfig.getInstance().priceToCurrLang(myData.get(position).getMinOrderCharges()));

        // The checkbox is reset on every bind so a recycled row does not show another outlet's
        // state.
        holder.favoriteCheckBox.setChecked(myData.get(position).getIsFavorite() == 1);

        holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // A confirmation dialog appears only when removing a favourite from a
                // favourites-only list; every other tap sends the request at once.
                if (isFavouriteDataOnly && myData.get(position).getIsFavorite() == 1) {

                    showAlertDialog(null, mContext.getResources().getString(R.string.remove_faves_confirm_message),
                            mContext.getResources().getString(R.string.btn_yes),
                            mContext.getResources().getString(R.string.btn_no),
                            true,
                            true, new CustomAlertConfirmationInterface() {
                                @Override
                                public void callConfirmationDialogNegative() {

                                }

                                @Override
                                public void callConfirmationDialogPositive() {

                                    // The loader starts before the request and is stopped in the
                                    // web callbacks, not here.
                                    progressDilogue.startiOSLoader(mContext, R.drawable.image_for_rotation, mContext.getString(R.string.please_wait), false);
                                    requestSetOutletParentAsFavorite(position);
                                }
                            });
                } else {

                    progressDilogue.startiOSLoader(mContext, R.drawable.image_for_rotation, mContext.getString(R.string.please_wait), false);
                    requestSetOutletParentAsFavorite(position);
                }
            }
        });

        return convertView;
    }

    //region "Web Methods"
    final void requestSetOutletParentAsFavorite(final int position) {

        final DOutlets_WebHit_Get_setOutletParentAsFavorite setMainFavoriteOutlet = new DOutlets_WebHit_Get_setOutletParentAsFavorite();

        // The boolean argument is true when the outlet is not yet a favourite (add) and false when
        // it is (remove). Position is passed as the callback index.
        setMainFavoriteOutlet.requestSetOutletParentFavorite(mContext, new IWebIndexedCallback() {
            @Override
            public void onWebException(Exception exception, int index) {

                progressDilogue.stopiOSLoader();

                showAlertDialog(null,
                        AppConfig.getInstance().getNetworkExceptionMessage(exception.getMessage()),
                        null, null,
                        false,
                        true,
                        null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message, int index) {

                progressDilogue.stopiOSLoader();

                if (isSuccess) {

                    // The flag is flipped locally only after the server reports success, e.g. 1
                    // becomes 0 and 0 becomes 1.
                    myData.get(position).setIsFavorite(myData.get(position).getIsFavorite() == 1? 0 : 1);

                    // Writes the new flag into the static cached response so data rebuilt from it
                    // matches this list.
                    validateDOutletsListingData(
                            myData.get(position).getId(),
                            myData.get(position).getIsFavorite());

                    // Redraws the rows so the checkbox reflects the flipped flag.
                    notifyDataSetChanged();

                    // Code 2 tells the owner that the favourite state of this position changed.
                    iAdapterCallback.onAdapterEventFired(2, position);
                } else {

                    showAlertDialog(null,
                            message,
                            null, null,
                            false,
                            true,
                            null);
                }
            }
        }, myData.get(position).getIsFavorite() != 1? true : false, myData.get(position).getId(), position);
    }
    //endregion
    //region "Methods"
    final void showAlertDialog(String title, String description, String positiveBtnText, String negativeBtnText,
                                      boolean isPositiveButton, boolean isCancelable, final CustomAlertConfirmationInterface parentInterface) {

        // Without a context no dialog is built, and the message is dropped.
        if (mContext != null) {

            CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, title, description,
                    positiveBtnText, negativeBtnText, isPositiveButton, parentInterface);
            customAlertDialog.show();
            // Cancelability is applied after show, on the already created dialog.
            customAlertDialog.setCancelable(isCancelable);
        }
    }

    private void validateDOutletsListingData(int objectId, int isFavourite) {

        // Each step is checked before indexing, so an absent or empty cached response leaves it
        // untouched.
        if(DOutlets_WebHit_Get_GetOutlets.responseObject != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() > 0) {

            for(int i = 0; i < DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size(); i++) {


                // Ids are compared as ints, and only the first matching entry is updated before
                // the loop stops.
                if(DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(i).getId() == objectId) {

                    DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(i).setIsFavorite(isFavourite);
                    break;
                }
            }
        }
    }
    //endregion
}
