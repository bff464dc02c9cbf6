/*
 * Binds each nearby outlet to a lay_homenearbyoutlet_item row, showing its name above its parent
 * outlet's name, and passes row taps to the IAdapterCallback by position so the host can look the
 * item up in its own list.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

import java.util.ArrayList;

/**
 * The home screen's nearby outlets. Event 1 is a tap on the row.
 */
public class HomeNearbyOutletsRecyAdapter extends RecyclerView.Adapter<HomeNearbyOutletsRecyAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private FragmentActivity mContext;
    /**
     * Held by reference, not copied, so changes to the host's list show once the adapter is
     * notified; it must not be null, since getItemCount reads its size.
     */
    private ArrayList<DModel_NearbyOutlets> mData;

    public HomeNearbyOutletsRecyAdapter(IAdapterCallback iAdapterCallback, FragmentActivity context, ArrayList<DModel_NearbyOutlets> data) {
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
        // Inflated with the parent but not attached, as RecyclerView attaches rows itself.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lay_homenearbyoutlet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txvTitle.setText(mData.get(position).getName());
        holder.txvFranchise.setText(mData.get(position).getParent_outlet_name());
        // A new listener is set on each bind because holders are recycled; it reports the position
        // captured at bind time, so the host must look it up in the same list it passed in.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txvTitle, txvFranchise;

        MyViewHolder(View itemView) {
            super(itemView);
            txvTitle = itemView.findViewById(R.id.layhomenearbyoutlet_txv_title);
            txvFranchise = itemView.findViewById(R.id.layhomenearbyoutlet_txv_franchise);
        }
    }
}
