/*
 * Draws one vertical bar for each previous month of savings. The constructor reverses the month
 * list. onCreateViewHolder inflates the graph_bar layout. onBindViewHolder labels each bar with a
 * localized month name and the whole-number amount, then sizes and animates the filled part
 * against averageValue. A month that saves exactly the average fills the whole unfilled track.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.Savings_Webhit_Get_viewSavings;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SavingsGraphRecyAdapter extends RecyclerView.Adapter<SavingsGraphRecyAdapter.MyViewHolder>{

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Month entries from the savings response, held as the caller's own list rather than a copy.
     */
    private List<Savings_Webhit_Get_viewSavings.ResponseModel.Data.PreviousMonthsData> mData;
    private String strCurrency;
    /**
     * Savings value that maps to a full-height bar; any month above it is capped at full height.
     */
    private double averageValue;

    public SavingsGraphRecyAdapter(Context mContext, String strCurrency, double averageValue, List<Savings_Webhit_Get_viewSavings.ResponseModel.Data.PreviousMonthsData> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.inflater = LayoutInflater.from(mContext);
        this.strCurrency = strCurrency;
        this.averageValue = averageValue;
        // Reverses the caller's list in place, so the previous-months list inside the response
        // object is reordered too, and a second adapter built over the same list would reverse it
        // back.
        Collections.reverse(this.mData);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, final int position) {

        // The two arrays are paired by index: the English name that matches getMonth()
        // case-insensitively picks the display name at the same position; if none matches, the
        // label keeps whatever text it already had.
        List<String> arrMonthsName_Eng = Arrays.asList(mContext.getResources().getStringArray(R.array.frg_savings_months_eng));
        List<String> arrMonthsName = Arrays.asList(mContext.getResources().getStringArray(R.array.frg_savings_months));
        for(int i = 0; i < arrMonthsName_Eng.size(); i++) {
            if(arrMonthsName_Eng.get(i).equalsIgnoreCase(mData.get(position).getMonth())) {
                viewHolder.txvMonthName.setText(arrMonthsName.get(i));
                break;
            }
        }
        // The cast drops the fraction, so savings of 12.9 show as the currency followed by 12.
        viewHolder.txvAmountSpent.setText("" + strCurrency + " " + (int) mData.get(position).getSavings());

        // Posted so it runs after layout, when unfilledBar has its measured height; before layout
        // getHeight() returns 0.
        viewHolder.itemView.post(new Runnable() {
            @Override
            public void run() {

                // bar height is proportional to the savings, capped at the full bar height
                int move;
                // Example: with an average of 100, a 200 px track and savings of 50, the bar is 50
                // * 200 / 100 = 100 px; savings of 150 exceed the average and get the full 200 px.
                // With an average of 0, any positive saving gets the full height.
                if(mData.get(position).getSavings() > averageValue)
                    move = viewHolder.unfilledBar.getHeight();
                else
                    move = (int) (mData.get(position).getSavings() * viewHolder.unfilledBar.getHeight() / averageValue);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, move);
                // Pinning the filled bar to the track's bottom makes it grow upward.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                viewHolder.filledBar.setLayoutParams(params);

                AppConfig.getInstance();
                AppConfig.slideView(viewHolder.filledBar, 0, move, 600L);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView = inflater.inflate(R.layout.graph_bar, parent, false);

        return new MyViewHolder(mView);
    }

    /**
     * Holds the amount and month labels plus the two bar views from graph_bar; unfilledBar is the
     * full-height track whose height sets the scale, and filledBar is the part resized in
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txvAmountSpent, txvMonthName;
        private View filledBar, unfilledBar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txvAmountSpent = itemView.findViewById(R.id.txv_amount_spent);
            txvMonthName = itemView.findViewById(R.id.txv_month_name);
            filledBar = itemView.findViewById(R.id.progress_bar_filled);
            unfilledBar = itemView.findViewById(R.id.progress_bar_unfilled);
        }
    }
}
