package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * One page of the outlet menu pager. The pager only gives the tab strip a page per menu; the menu
 * items themselves are in the outlet screen's expandable list, so a page is empty.
 */
public class SimpleCardFragment extends Fragment {

    public static Fragment newInstance(int position) {
        return new SimpleCardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }
}
