/*
 * Binds a list of outlet offers to rows that show a category logo, offer name, merchant, savings
 * text, favourite state and an optional festival badge. The constructor reads five festival names
 * from string resources once and keeps the fragment only if it is an OffersFragment or a
 * SavedOffersFragment. getView compares each offer's festival text with those names to pick a
 * badge drawable. Favourite and share taps go, with the row position, to whichever of the two
 * fragments was kept; with any other fragment type the taps do nothing.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.CommonFragments.DModelOutletOffers;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.OffersFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SavedOffersFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.Constant;

import java.util.List;

public class OffersAdapter extends BaseAdapter {

    Context context;
    List<DModelOutletOffers> offers;
    private boolean isSubscribed;
    LayoutInflater inflater;
    /**
     * At most one of these two is non-null, as set by the constructor's type check. The click
     * handlers test them in this order.
     */
    private OffersFragment offersFragment;
    private SavedOffersFragment savedOffersFragment;
    /**
     * Localized festival names, compared case-insensitively with each offer's festival field.
     */
    private String festivalRamdan, festivalBurger, festivalBiryani, festivalDelivery, festivalFestive;


    public OffersAdapter(Context context, Fragment fragment , List<DModelOutletOffers> offers) {
        this.context = context;
        this.offers = offers;
        this.isSubscribed = isSubscribed;
        // Read once here, so each bind compares against these cached strings instead of querying
        // resources.
        festivalRamdan = context.getResources().getString(R.string.festival_ramadan);
        festivalBurger = context.getResources().getString(R.string.festival_burger);
        festivalBiryani = context.getResources().getString(R.string.festival_biryani);
        festivalDelivery = context.getResources().getString(R.string.festival_food_delivery);
        festivalFestive = context.getResources().getString(R.string.festival_festive);
        // A fragment of any other type leaves both references null.
        if(fragment instanceof OffersFragment) {
            offersFragment = (OffersFragment)fragment;
        }else if(fragment instanceof SavedOffersFragment){
            savedOffersFragment = (SavedOffersFragment)fragment;
        }
            inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the offer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        View rowview = convertview;
        final ViewHolder holder;

        // A new row has its child views looked up once and stored in the tag. A recycled row
        // reuses the holder it already carries.
        if (null == convertview) {
            holder = new ViewHolder();
            rowview = inflater.inflate(R.layout.adptr_offers, null);

            holder.categoryLogoView = rowview.findViewById(R.id.adptr_fav_imv_category_logo);
            holder.lockIcon = rowview.findViewById(R.id.foodShowLockOffersIcon);
            holder.festivalIcon = rowview.findViewById(R.id.newOffersFestivalIcon);
            holder.favCheckBox = rowview.findViewById(R.id.adptr_fav_chkbx_fav);
            holder.shareButton = rowview.findViewById(R.id.adptr_fav_imv_share);
            holder.nameView = rowview.findViewById(R.id.adptr_fav_txv_offr_name);
            holder.addressView = rowview.findViewById(R.id.adptr_fav_txv_merchant_address);
            holder.savingsView = rowview.findViewById(R.id.adptr_fav_txv_approx_savings);
            holder.favLayout = rowview.findViewById(R.id.adptr_fav_rl_fav);


            rowview.setTag(holder);
        } else {
            holder = (ViewHolder) rowview.getTag();
        }


        if(isSubscribed){
            holder.lockIcon.setVisibility(View.GONE);
        }else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        // Set on every bind so a recycled row does not keep the previous offer's checked state.
        holder.favCheckBox.setChecked(offers.get(position).isFav());

        // The badge shows only when special equals "1", ignoring case. A festival that is empty or
        // matches none of the five names gets the generic "other" icon. getSpecial and getFestival
        // must be non-null here, since equalsIgnoreCase and length are called on them.
        if (offers.get(position).getSpecial().equalsIgnoreCase("1")){
            holder.festivalIcon.setVisibility(View.VISIBLE);
            if (offers.get(position).getFestival().length() > 0){
                if (offers.get(position).getFestival().equalsIgnoreCase(festivalRamdan)){
                    Constant.getInstance().loadImagePicasso(context, R.drawable.icn_special_ramadan, holder.festivalIcon);
                }else if (offers.get(position).getFestival().equalsIgnoreCase(festivalBiryani)){
                    Constant.getInstance().loadImagePicasso(context, R.drawable.icn_special_biryani, holder.festivalIcon);
                }else if (offers.get(position).getFestival().equalsIgnoreCase(festivalBurger)){
                    Constant.getInstance().loadImagePicasso(context, R.drawable.icn_special_burger, holder.festivalIcon);
                }else if (offers.get(position).getFestival().equalsIgnoreCase(festivalDelivery)){
                    Constant.getInstance().loadImagePicasso(context, R.drawable.icn_special_delivery, holder.festivalIcon);
                }else if (offers.get(position).getFestival().equalsIgnoreCase(festivalFestive)){
                    Constant.getInstance().loadImagePicasso(context, R.drawable.icn_special_festive, holder.festivalIcon);
                }else{
                    Constant.getInstance().loadImagePicasso(context, R.drawable.icn_special_other, holder.festivalIcon);
                }
            }else {
                Constant.getInstance().loadImagePicasso(context, R.drawable.icn_special_other, holder.festivalIcon);
            }
        }else {
            holder.festivalIcon.setVisibility(View.GONE);
        }

        // An empty logo cancels any pending load and shows the placeholder icon.
        if (offers.get(position).getCategoryLogo().length()>0){
            // A non-empty logo is a path appended to the thumbnail base URL, with the placeholder
            // shown while loading and on failure. A null logo would throw at the length check.
            Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + offers.get(position).getCategoryLogo()).error(R.drawable.icn_plceholder_icon).placeholder(R.drawable.icn_plceholder_icon).into(holder.categoryLogoView);
        }else {
            Picasso.get().cancelRequest(holder.categoryLogoView);
            holder.categoryLogoView.setImageResource(R.drawable.icn_plceholder_icon);
        }
        holder.nameView.setText(offers.get(position).getOfferName());
        holder.addressView.setText(offers.get(position).getMerchantName());
        // Discount type "0" shows the save label, a space and the approximate savings. Type "1"
        // shows the percentage followed by the percentage label. Any other type leaves the view's
        // text as it was.
        if(offers.get(position).getDiscountType().equalsIgnoreCase("0")) {
            holder.savingsView.setText(context.getString(R.string.adptr_expendible_merchintlst_save) + " " + offers.get(position).getApproxSavings());
        } else if(offers.get(position).getDiscountType().equalsIgnoreCase("1")){
            holder.savingsView.setText(offers.get(position).getApproxSavingPercentage() + context.getString(R.string.adptr_expendible_merchintlst_percentage));
        }


        // Toggles the favourite. The click sends the negation of the offer's current flag, the
        // offer id parsed as an int, and a fixed 0 as the second argument. A non-numeric id throws
        // NumberFormatException inside the click. The list itself is not changed here.
        holder.favLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                if (offersFragment != null ) {
                    boolean favBoolean = !offers.get(position).isFav();
                    int merchantId = Integer.parseInt(offers.get(position).getId());
                    offersFragment.requestAddToFav(position, 0, merchantId, favBoolean);
                }else if (savedOffersFragment != null){
                    boolean favBoolean = !offers.get(position).isFav();
                    int merchantId = Integer.parseInt(offers.get(position).getId());
                    savedOffersFragment.requestAddToFav(position, 0, merchantId, favBoolean);
                }
            }
        });

        // Passes the description, offer name, merchant name and approximate savings, in that
        // order, to the kept fragment's calShare.
        holder.shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (offersFragment != null){
                    offersFragment.calShare(offers.get(position).getOfferDescription(), offers.get(position).getOfferName(), offers.get(position).getMerchantName(), offers.get(position).getApproxSavings());
                }else if (savedOffersFragment != null){
                    savedOffersFragment.calShare(offers.get(position).getOfferDescription(), offers.get(position).getOfferName(), offers.get(position).getMerchantName(), offers.get(position).getApproxSavings());
                }
            }
        });


        return rowview;
    }

    /**
     * Holds one row's child views, filled once when the row is first inflated.
     */
    public static class ViewHolder {
        ImageView categoryLogoView;
        ImageView lockIcon;
        ImageView festivalIcon;
        CheckBox favCheckBox;
        ImageView shareButton;
        TextView nameView;
        TextView addressView;
        TextView savingsView;
        RelativeLayout favLayout;
    }
}
