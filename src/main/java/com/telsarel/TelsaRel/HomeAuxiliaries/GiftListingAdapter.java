/*
 * Binds gift rows in a RecyclerView, where each DModel_Gift supplies an image, outlet name, offer
 * title and a "Sent to" or "Received from" line with a date. The item's own isSentGift flag picks
 * the branch. Sent gifts hide the savings line. Received gifts show expiry, used state or
 * approximate saving, and taps on them are reported to IAdapterCallback with event code 1 and the
 * row position.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

import java.util.ArrayList;

public class GiftListingAdapter extends RecyclerView.Adapter<GiftListingAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private LayoutInflater inflater;
    private ArrayList<DModel_Gift> mData;

    private Context mContext;
    private boolean isSentGift;

    public GiftListingAdapter(IAdapterCallback iAdapterCallback, ArrayList<DModel_Gift> mData, Context mContext, boolean isSentGift) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mContext = mContext;
        this.isSentGift = isSentGift;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The image URL is the AppConfig base_url followed by the gift's image path, with the
        // banner placeholder used while loading and on error.
        Picasso.get().load(AppConfig.getInstance().base_url + mData.get(position).getImage())
                .error(R.drawable.icn_plceholder_banner)
                .placeholder(R.drawable.icn_plceholder_banner)
                .into(holder.logo);
        holder.merchantName.setText(mData.get(position).getOutletName());
        holder.offerName.setText(mData.get(position).getOfferTitle());

        if (mData.get(position).isSentGift()) {
            holder.savings.setVisibility(View.GONE);
            String primaryText = "Sent to " + mData.get(position).getReceiverName();
            String textColored = " on " + mData.get(position).getReceivedDate();
            SpannableString sentTo = new SpannableString(primaryText + textColored);
            // The bold span runs from 0 to the length of primaryText, so "Sent to " plus the
            // receiver name is bold and " on " plus the date stays regular.
            sentTo.setSpan(new StyleSpan(Typeface.BOLD), 0, primaryText.length(), 256);
            holder.senderName.setText(sentTo);
        } else {
            holder.savings.setVisibility(View.VISIBLE);
            // Expiry is checked before use, so a gift that is both expired and used shows "Offer
            // Expired" with its expiry date. Only a gift that is neither shows the approximate
            // saving, in the red colour instead of light gray.
            if (mData.get(position).isGiftExpired()) {
                holder.savings.setText("Offer Expired" + " " + mData.get(position).getGiftExpiryDate());
                holder.savings.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_light_delivery));
            } else if (mData.get(position).isUsed()) {

                holder.savings.setText("USED");
                holder.savings.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_light_delivery));
            } else {
                holder.savings.setText(mContext.getString(R.string.dlg_offer_detail_save_approx) + " " + mData.get(position).getApproxSaving());
                holder.savings.setTextColor(ContextCompat.getColor(mContext, R.color.thm_red_delivery));
            }

            String primaryText = "Received from " + mData.get(position).getSenderName();
            String textColored = " on " + mData.get(position).getReceivedDate();
            SpannableString receivedFrom = new SpannableString(primaryText + textColored);
            receivedFrom.setSpan(new StyleSpan(Typeface.BOLD), 0, primaryText.length(), 256);
            holder.senderName.setText(receivedFrom);

            // Only received gifts get a click listener. It captures the position at bind time and
            // reports event 1 for it.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iAdapterCallback.onAdapterEventFired(1, position);
                }
            });

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adptr_gift_listing, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated layout so that binds only set content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImageView logo;
        TextView merchantName, offerName, savings, senderName;
        RelativeLayout parent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.rl_parent);
            logo = itemView.findViewById(R.id.adptr_gift_listing_imv_logo);
            merchantName = itemView.findViewById(R.id.adptr_gift_listing_txv_merchant_name);
            offerName = itemView.findViewById(R.id.adptr_gift_listing_txv_offer_name);
            savings = itemView.findViewById(R.id.adptr_gift_listing_txv_savings);
            senderName = itemView.findViewById(R.id.adptr_gift_listing_txv_sender_name);
        }
    }
}
