/*
 * Binds offers the user can use again to lay_homespcloffers_item rows showing merchant, offer
 * name, approximate saving and a favourite checkbox. Taps go to the IAdapterCallback by position,
 * with one event id for the row and another for the favourite area. The adapter never changes
 * isFavourite itself; the checkbox is set from the model on each bind, so the host's data decides
 * what it shows.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

import java.util.ArrayList;

/**
 * Offers the user used before and can use again. Event 1 is a tap on the row, event 2 a tap on its heart.
 */
public class HomeUseAgainRecyAdapter extends RecyclerView.Adapter<HomeUseAgainRecyAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private FragmentActivity mContext;
    /**
     * The host's list by reference, not a copy; it must not be null, since getItemCount reads its
     * size.
     */
    private ArrayList<DModel_OfferUseAgain> mData;

    public HomeUseAgainRecyAdapter(IAdapterCallback iAdapterCallback, FragmentActivity context, ArrayList<DModel_OfferUseAgain> data) {
        this.iAdapterCallback = iAdapterCallback;
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lay_homespcloffers_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txvFranchise.setText(mData.get(position).getMerchantName());
        holder.txvTitle.setText(mData.get(position).getOfferName());
        // Joins the localized save label and the saving with one space, so a saving of 25 shows as
        // the label followed by " 25".
        holder.txvSavings.setText(mContext.getString(R.string.adptr_expendible_merchintlst_save) + " " + mData.get(position).getApproxSaving());
        // Set on every bind so a recycled row does not keep the previous offer's state.
        holder.chbFavourite.setChecked(mData.get(position).isFavourite());
        // The listener is on the favourite container found in the row, not on the CheckBox itself.
        holder.itemView.findViewById(R.id.layhomspcoffers_rl_favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(2, position);
            }
        });
        // Set on each bind; both listeners report the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txvTitle, txvFranchise, txvSavings;
        CheckBox chbFavourite;

        MyViewHolder(View itemView) {
            super(itemView);
            txvTitle = itemView.findViewById(R.id.layhomspcoffers_txv_title);
            txvFranchise = itemView.findViewById(R.id.layhomspcoffers_txv_franchise);
            txvSavings = itemView.findViewById(R.id.layhomspcoffers_txv_savings);
            chbFavourite = itemView.findViewById(R.id.layhomspcoffers_chb_favourite);
        }
    }
}
