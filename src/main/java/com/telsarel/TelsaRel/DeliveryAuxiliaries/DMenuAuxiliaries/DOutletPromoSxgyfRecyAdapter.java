/*
 * Binds promotion items that pair a spend amount with a reward amount to RecyclerView cards. Each
 * card's thumbnail is tinted from a five-colour ramp indexed by position. The first and last cards
 * get extra start and end margins. The reward text is prefixed with a string resource read once in
 * the constructor. onCreateViewHolder inflates the card, and the holder keeps the layout params it
 * was inflated with so that middle positions can restore them after recycling.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_MenusPromotions;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class DOutletPromoSxgyfRecyAdapter extends RecyclerView.Adapter<DOutletPromoSxgyfRecyAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private LayoutInflater inflater;
    private ArrayList<RModel_MenusPromotions.PromotionSxgyfItem> mData;
    private float cornerRadius;
    private Context mContext;
    private String strWorthPrefix;
    /**
     * Equals the colour array length. Positions at or beyond it reuse the last colour.
     */
    private int tempPromoSxgyfSizeCap;
    private int[] mColor;

    /**
     * The callback is stored but not used while binding. The worth prefix is resolved here once
     * rather than on each bind.
     */
    public DOutletPromoSxgyfRecyAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<RModel_MenusPromotions.PromotionSxgyfItem> data) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
        // At density 2 this gives 32 px, which each holder applies to its thumbnail.
        this.cornerRadius = dpToPx(context,16);
        this.mContext = context;
        strWorthPrefix = mContext.getResources().getString(R.string.frg_doutletdetail_order_worth);

        // Raising this cap without filling more colours below leaves the extra array entries at 0.
        tempPromoSxgyfSizeCap = 5;
        mColor = new int[tempPromoSxgyfSizeCap];
        mColor[0] = Color.parseColor("#FD9EA7");
        mColor[1] = Color.parseColor("#FB3D50");
        mColor[2] = Color.parseColor("#D20818");
        mColor[3] = Color.parseColor("#960611");
        mColor[4] = Color.parseColor("#710211");
    }

    public int dpToPx(Context context, int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp*displayMetrics.density);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Fresh params are built on every bind so that one card's margins are never shared with
        // another card. Both use WRAP_CONTENT with a 10 dp margin on one side.
        RelativeLayout.LayoutParams lpStartMargin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpStartMargin.setMarginStart(dpToPx(mContext,10));
        RelativeLayout.LayoutParams lpEndMargin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpEndMargin.setMarginEnd(dpToPx(mContext,10));

        // Position 0 is tested first, so a one-item list gets only the start margin. In a list of
        // 4, position 3 gets the end margin and positions 1 and 2 get the inflated params.
        if(position==0){
            holder.rlParent.setLayoutParams(lpStartMargin);
        }else if(position==mData.size()-1){
            holder.rlParent.setLayoutParams(lpEndMargin);
        }else{
            // Restoring the inflated params is needed because a recycled holder may still carry
            // the first or last card's margins.
            holder.rlParent.setLayoutParams(holder.lpInflated);
        }

        // For example, position 2 is tinted with the third colour, and position 7 falls to the
        // last colour.
        if(position<tempPromoSxgyfSizeCap){
            holder.imvThumbnail.setColorFilter((mColor[position]));
        } else {
            holder.imvThumbnail.setColorFilter((mColor[tempPromoSxgyfSizeCap-1]));
        }

        // Casting to int drops any fractional part; for example, 49.9 shows as "49". The
        // empty-string concatenation turns the number into text.
        holder.txvSavingAmount.setText(""+(int)(mData.get(position).getSpendX()));
        // Gives the prefix, a space, then the reward formatted by the app's currency and language
        // settings.
        holder.txvWorth.setText(strWorthPrefix +" "+ AppConfig.getInstance().priceToCurrLang(mData.get(position).getGetYf()));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the layout's params from the parent
        // without attaching the card, which RecyclerView does itself.
        View view = inflater.inflate(R.layout.lay_promosxgyf_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * An inner class that reads the adapter's cornerRadius, so the radius must be set before any
     * holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rlParent;
        private ViewGroup.LayoutParams lpInflated;
        private RoundedCornerImageView imvThumbnail;
        private TextView txvSavingAmount;
        private TextView txvWorth;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlParent = (RelativeLayout) itemView.findViewById(R.id.laypromosxgyf_parent);
            // Captured right after inflation, before any bind swaps in margin params.
            lpInflated = rlParent.getLayoutParams();
            imvThumbnail = (RoundedCornerImageView) itemView.findViewById(R.id.laypromosxgyf_imv_thumbnail);
            imvThumbnail.setRadius(cornerRadius);
            imvThumbnail.setRadius(cornerRadius,true,true,true,true);
            txvSavingAmount = (TextView) itemView.findViewById(R.id.laypromosxgyf_txv_savingamount);
            txvWorth = (TextView) itemView.findViewById(R.id.laypromosxgyf_txv_worth);

        }
    }
}
