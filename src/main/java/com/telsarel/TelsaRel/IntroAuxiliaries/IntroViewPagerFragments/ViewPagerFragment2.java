/*
 * Static intro page: inflates fragment_view_pager_2 and holds no state or listeners.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.IntroViewPagerFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.R;

public class ViewPagerFragment2 extends Fragment {
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means layout parameters on the layout's root element are ignored.
        return inflater.inflate(R.layout.fragment_view_pager_2, null);
    }
}
