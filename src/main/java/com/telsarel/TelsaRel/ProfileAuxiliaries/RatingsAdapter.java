/*
 * Backs a list of DModelRatings rows. Each getView inflates a fresh row, fills the merchant,
 * offer, date and saving texts, and loads the merchant logo with Picasso from AppConfig's thumbs
 * base URL. A change on the row's rating bar looks up the fragment tagged "RatingsFragment" in
 * MainActivity's fragment manager. It passes that row's order, offer, outlet and parent ids, the
 * rating and the position to requestAddReview.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.util.ArrayList;

public class RatingsAdapter extends BaseAdapter{
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list itself, so later changes to
     * that list are what the adapter shows.
     */
    ArrayList<DModelRatings> ratings = new ArrayList<>();

    public RatingsAdapter(Context context,ArrayList<DModelRatings> ratings){
        this.context = context;
        this.ratings = ratings;
     }

    @Override
    public int getCount() {
        return ratings.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the model, so callers of getItem receive an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Takes the parent's context, which the rating listener later casts to MainActivity.
        context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // The recycled view passed in is ignored; a new row is inflated on every call.
        view = inflater.inflate(R.layout.adptr_ratings, null);

        TextView merchant = view.findViewById(R.id.adptr_rate_order_txv_merchant);
        final TextView offerName = view.findViewById(R.id.adptr_rate_order_txv_offer_name);

        TextView savedTv = view.findViewById(R.id.adptr_rate_order_txv_saved);
        TextView dateTv = view.findViewById(R.id.adptr_rate_order_txv_date);

        CircularImageView merchantImage = view.findViewById(R.id.adptr_rate_order_imv_merchnt_logo);
        RatingBar ratingBar = view.findViewById(R.id.adptr_rate_order_ratingbar);

        // Null model fields leave the layout's default text in place.
        if (ratings.get(position).getMerchantName() != null) {
            merchant.setText(ratings.get(position).getMerchantName());
        }

        if (ratings.get(position).getOfferName() != null) {
            offerName.setText(ratings.get(position).getOfferName());
        }

        if (ratings.get(position).getPurchaseDate() != null) {
            dateTv.setText(ratings.get(position).getPurchaseDate());
        }

        if (ratings.get(position).getApproxSaved() != null )
        {
            // getDiscountType must be non-null here. "0" shows the approximate saved value as is,
            // and "1" shows the saving percentage followed by the percentage suffix string. Any
            // other type leaves the view untouched.
            if (ratings.get(position).getDiscountType().equalsIgnoreCase("0")) {
                savedTv.setText(ratings.get(position).getApproxSaved());
            }
            else if (ratings.get(position).getDiscountType().equalsIgnoreCase("1")){
                savedTv.setText(ratings.get(position).getApproxSavingPercentage()+context.getString(R.string.adptr_expendible_merchintlst_percentage));
            }
        }

        if (ratings.get(position).getImage() != null){
            // The image path is appended to the thumbs base URL, and the placeholder covers both
            // loading and errors.
            Picasso.get()
                    .load(AppConfig.getInstance().getBaseUrlThumbs() + ratings.get(position).getImage())
                    .error(R.drawable.rmv_place_holder)
                    .placeholder(R.drawable.rmv_place_holder)
                    .into(merchantImage);
        }else {
            merchantImage.setImageResource(R.drawable.rmv_place_holder);
        }


        // Runs on every change of the bar, whatever fromUser is.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                String orderId = ratings.get(position).getOrderId();
                String offerId = ratings.get(position).getOfferId();

                String outletId = ratings.get(position).getOutletId();
                String parentId = ratings.get(position).getParentId();

                // The float rating becomes its string form, for example 4.0f becomes "4.0".
                String review = rating+"";
                Log.d("safdsadf","navToRequestAddRevweive: "+orderId+"review: "+review);
                // Requires the context to be MainActivity and a fragment tagged "RatingsFragment"
                // to be attached. The position is handed over so the fragment can tell which row
                // was rated.
                MainActivity mainActivity = (MainActivity) context;
                RatingsFragment fragm = (RatingsFragment) mainActivity.getSupportFragmentManager()
                        .findFragmentByTag("RatingsFragment");
                fragm.requestAddReview(orderId,offerId,outletId,parentId,review,position);
            }
        });

        return view;
    }
}
