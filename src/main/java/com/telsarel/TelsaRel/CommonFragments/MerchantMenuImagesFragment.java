/*
 * Shows the menu images of the first outlet in the static merchant detail response as a
 * three-column staggered grid, and opens a preview dialog at the tapped image. bindViews copies
 * each menu file path into one list shared by the grid adapter and the tap callback, so both use
 * the same positions. The host activity, used as an INavBarUpdateListener, then gets the title and
 * toolbar, back, edit and bottom-tab visibility; onHiddenChanged repeats this when the fragment is
 * shown again.
 */
package com.telsarel.TelsaRel.CommonFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telsarel.TelsaRel.CommonFragments.WebServices.MerchantDetail_Webhit_Get_getMerchantDetail;
import com.telsarel.TelsaRel.Dialogs.ImagePreviewDialog;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.util.ArrayList;

public class MerchantMenuImagesFragment extends Fragment implements View.OnClickListener {
    RecyclerView imagesRecycler;
    ArrayList<String> menuImagePaths;
    INavBarUpdateListener navBarListener;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public MerchantMenuImagesFragment() {

    }

    private void bindViews(View v) {
        imagesRecycler = v.findViewById(R.id.frg_merchant_menu_rcv_images);
        menuImagePaths = new ArrayList<>();
        // The static response must already hold at least one data item when the view is created;
        // this runs outside the try block in onCreateView, so a missing response is not caught.
        for (int i = 0; i < MerchantDetail_Webhit_Get_getMerchantDetail.responseObject.getData().get(0).getOutlet_menu().size(); i++) {
            menuImagePaths.add(MerchantDetail_Webhit_Get_getMerchantDetail.responseObject.getData().get(0).getOutlet_menu().get(i).getFile());
        }

        MerchantMenuImagesRecyAdapter adapter = new MerchantMenuImagesRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                // The event type is ignored, so every tap opens the preview at the tapped
                // position.
                showImagePreviewDialog(menuImagePaths, position);
            }
        }, getActivity(), menuImagePaths);
        imagesRecycler.setAdapter(adapter);
        imagesRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public void onClick(View view) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_merchant_menu_images, container, false);
        bindViews(v);
        // A host that is not an INavBarUpdateListener, or a missing activity, raises an exception
        // that is only printed, and the view is still returned.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getResources().getString(R.string.frg_merchant_detail_menu));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Nav bar state is reapplied only when the fragment is shown, since another screen may
        // have changed it while this one was hidden.
        if (!isHidden()) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(getResources().getString(R.string.frg_merchant_detail_menu));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void showImagePreviewDialog(ArrayList<String> outlet_images, int currentPosition) {
        ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(getContext(), outlet_images, currentPosition);
        imagePreviewDialog.show();
        // Set after show, this lets the back key dismiss the dialog.
        imagePreviewDialog.setCancelable(true);

    }
}
