/*
 * Renders CleverTap native display units in a RecyclerView, using the shared native-display
 * layout. At bind time, each item's CTDisplayUnitType picks which blocks and text views are
 * visible and where the media goes. All five handled types show the carousel block and hide the
 * simple and message-icon blocks. CAROUSEL and SIMPLE also show a title and message, while the
 * other three show only the image. Holders are sized once, at creation, from the item count. Taps
 * on the carousel block send event 1 with the position to IAdapterCallback.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.displayunits.CTDisplayUnitType;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class CTNativeDisplayAdapter extends RecyclerView.Adapter<CTNativeDisplayAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private IAdapterCallback iAdapterCallback;
    private CTDisplayUnitType ctDisplayUnitType;
    private Context mContext;
    private ArrayList<DModel_CTNativeDisplayUnitContent> mData;
    private float cornerRadius;

    public CTNativeDisplayAdapter(CTDisplayUnitType ctDisplayUnitType, IAdapterCallback iAdapterCallback, Context mContext
            , ArrayList<DModel_CTNativeDisplayUnitContent> mData) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(mContext);
        this.mData = mData;
        // Runs before mContext is set, which works because dpToPx uses its parameter. At density
        // 3.0, 12 dp gives 36 px.
        this.cornerRadius = (float) dpToPx(mContext, 12);
        this.ctDisplayUnitType = ctDisplayUnitType;
        this.mContext = mContext;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param context => Context
     * @param dp      => A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return => An int value to represent px equivalent to dp depending on device density
     */
    public int dpToPx(Context context, int dp) {
        // This uses the logical density. For example, with density 2, 12 dp is 24 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A type not listed here leaves the three blocks as the layout or an earlier bind set
        // them.
        switch (mData.get(position).getType()) {
            case CAROUSEL:
            case CAROUSEL_WITH_IMAGE:
            case SIMPLE:
            case SIMPLE_WITH_IMAGE:
            case MESSAGE_WITH_ICON:
                holder.rlMessageIconUnitParent.setVisibility(View.GONE);
                holder.rlCarouselUnitParent.setVisibility(View.VISIBLE);
                holder.rlSimpleUnitParent.setVisibility(View.GONE);
                break;
        }

        // This resets the text views to visible before the next switch hides any empty ones.
        // Without it, a recycled holder that hid an empty title would stay hidden for an item that
        // has one.
        switch (mData.get(position).getType()) {
            case CAROUSEL:
            case SIMPLE:
                holder.txvCarouselUnitTitle.setVisibility(View.VISIBLE);
                holder.txvCarouselUnitMessage.setVisibility(View.VISIBLE);
                break;
            case CAROUSEL_WITH_IMAGE:
            case SIMPLE_WITH_IMAGE:
            case MESSAGE_WITH_ICON:
                holder.txvCarouselUnitTitle.setVisibility(View.GONE);
                holder.txvCarouselUnitMessage.setVisibility(View.GONE);
                break;
        }

        switch (mData.get(position).getType()) {
            case CAROUSEL:
            case SIMPLE:
                holder.txvCarouselUnitTitle.setText(mData.get(position).getTitle());
                // The text is set first, then an empty title hides the view, so an item with no
                // title takes no space.
                if (mData.get(position).getTitle().equalsIgnoreCase(""))
                    holder.txvCarouselUnitTitle.setVisibility(View.GONE);
                holder.txvCarouselUnitMessage.setText(mData.get(position).getMessage());
                // The message follows the same rule as the title.
                if (mData.get(position).getMessage().equalsIgnoreCase(""))
                    holder.txvCarouselUnitMessage.setVisibility(View.GONE);
                // Media is loaded only when non-null and non-empty. Otherwise the image view is
                // cleared.
                if (mData.get(position).getMedia() != null && !mData.get(position).getMedia().equals(""))
                    Picasso.get().load(mData.get(position).getMedia()).error(R.color.white).into(holder.imvCarouselUnitMedia);
                else {
                    // Cancelling stops a pending load for the previous item from filling this
                    // recycled view after it is cleared.
                    Picasso.get().cancelRequest(holder.imvCarouselUnitMedia);
                    holder.imvCarouselUnitMedia.setImageDrawable(null);
                }
                break;
            case CAROUSEL_WITH_IMAGE:
            case SIMPLE_WITH_IMAGE:
            case MESSAGE_WITH_ICON:
                // Image-only types load their media into the same carousel image view, using the
                // same empty check.
                if (mData.get(position).getMedia() != null && !mData.get(position).getMedia().equals(""))
                    Picasso.get().load(mData.get(position).getMedia()).error(R.color.white).into(holder.imvCarouselUnitMedia);
                else {
                    Picasso.get().cancelRequest(holder.imvCarouselUnitMedia);
                    holder.imvCarouselUnitMedia.setImageDrawable(null);
                }
                break;
        }

        holder.rlCarouselUnitParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time.
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_clevertap_native_display, parent, false);
        // The item count passed here decides the holder's sizing branch.
        return new MyViewHolder(view, mData.size());
    }

    /**
     * An inner class, so it can read cornerRadius and mContext and call dpToPx.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlMainParent,
                rlCarouselUnitParent, rlSimpleUnitParent, rlMessageIconUnitParent;
        private RoundedCornerImageView imvCarouselUnitMedia, imvSimpleUnitMedia, imvMessageIconUnitIcon;
        private TextView txvCarouselUnitTitle, txvCarouselUnitMessage, txvSimpleUnitTitle
                , txvSimpleUnitMessage, txvMessageIconUnitTitle, txvMessageIconUnitMessage;

        public MyViewHolder(View itemView, int size) {
            super(itemView);
            rlMainParent = itemView.findViewById(R.id.lay_clevertap_native_rl_parent);
            rlSimpleUnitParent = itemView.findViewById(R.id.lay_itm_rl_simple);
            imvSimpleUnitMedia = itemView.findViewById(R.id.lay_itm_imv_simple_media);
            txvSimpleUnitTitle = itemView.findViewById(R.id.lay_itm_txv_simple_title);
            txvSimpleUnitMessage = itemView.findViewById(R.id.lay_itm_txv_simple_message);
            // The simple and carousel images are rounded on all four corners with the 12 dp
            // radius.
            imvSimpleUnitMedia.setRadius(cornerRadius, true, true, true, true);
            rlCarouselUnitParent = itemView.findViewById(R.id.lay_itm_rl_carousel);
            imvCarouselUnitMedia = itemView.findViewById(R.id.lay_itm_imv_carousel_media);
            txvCarouselUnitTitle = itemView.findViewById(R.id.lay_itm_txv_carousel_title);
            txvCarouselUnitMessage = itemView.findViewById(R.id.lay_itm_txv_carousel_message);
            imvCarouselUnitMedia.setRadius(cornerRadius, true, true, true, true);

            // One item fills the screen. At density 2.0 and width 1080 px, the card is 1080 - 20 =
            // 1060 px, and the image is 1050 by 1060 * 2 / 3 = 706 px. With 0 items neither branch
            // runs.
            if (size == 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels - dpToPx(mContext, 10), RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlCarouselUnitParent.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels - dpToPx(mContext, 15), (mContext.getResources().getDisplayMetrics().widthPixels - dpToPx(mContext, 10)) * 2 / 3);
                imvCarouselUnitMedia.setLayoutParams(layoutParams1);
            } else if (size > 1) {
                // Several items get fixed cards: at density 2.0 the card is 760 px wide and the
                // image 740 by 534 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(mContext, 380), RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlCarouselUnitParent.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(dpToPx(mContext, 370), dpToPx(mContext, 267));
                imvCarouselUnitMedia.setLayoutParams(layoutParams1);
            }

            rlMessageIconUnitParent = itemView.findViewById(R.id.lay_itm_rl_msg_icon);
            imvMessageIconUnitIcon = itemView.findViewById(R.id.lay_itm_imv_msg_icon_icon);
            txvMessageIconUnitTitle = itemView.findViewById(R.id.lay_itm_txv_msg_icon_title);
            txvMessageIconUnitMessage = itemView.findViewById(R.id.lay_itm_txv_msg_icon_message);
            // The icon uses the same radius, but only the corners selected by the first and fourth
            // flags are rounded.
            imvMessageIconUnitIcon.setRadius(cornerRadius, true, false, false, true);
        }
    }
}
