/*
 * A help view pager page with two Lottie animations. The first plays once the page is visible and
 * its view exists. A tap after the first has played hides it and plays the second in its place.
 * Any other tap asks the fragment tagged "HelpFragment" to switch to page 3. The played flags hold
 * this sequence and are reset each time the view is created.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpViewPagerFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpFragment;
import com.telsarel.TelsaRel.R;

public class HelpViewPagerFragment2 extends Fragment {

    /**
     * userVisible is only ever set to true. The two played flags decide what a background tap
     * does.
     */
    boolean firstAnimationPlayed, secondAnimationPlayed, userVisible;
    LottieAnimationView firstAnimationView, secondAnimationView;

    /**
     * Starts only the first animation. The second is started by a tap.
     */
    private void updateInitialValues() {

        if (!firstAnimationPlayed) {
            firstAnimationView.playAnimation();
            firstAnimationPlayed = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help_view_pager_2, null);
        LinearLayout linear_background = view.findViewById(R.id.frg_help_viewpager_1);

        firstAnimationView = view.findViewById(R.id.animation_view_1);
        secondAnimationView = view.findViewById(R.id.animation_view_2);

        // Lottie loads both animations' images from the "images/" folder in assets.
        firstAnimationView.setImageAssetsFolder("images/");
        secondAnimationView.setImageAssetsFolder("images/");
        firstAnimationPlayed = false;
        secondAnimationPlayed = false;
        linear_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First tap after the first animation has started: swap in the second animation.
                // Every later tap, or a tap before the first has played, moves the pager to page
                // 3.
                if (!secondAnimationPlayed && firstAnimationPlayed) {
                    firstAnimationView.setVisibility(View.GONE);
                    secondAnimationView.setVisibility(View.VISIBLE);
                    secondAnimationView.playAnimation();
                    secondAnimationPlayed = true;
                } else {

                    // Nothing happens unless a HelpFragment is found under that tag.
                    Fragment frg = getActivity().getSupportFragmentManager().findFragmentByTag("HelpFragment");
                    if (frg != null && frg instanceof HelpFragment)
                        ((HelpFragment)frg).setCurrentPage(3);
                }
            }

        });

        // Covers a visibility hint that arrived before the view existed.
        if (userVisible)
            updateInitialValues();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            userVisible = isVisibleToUser;
            // When the fragment is not yet resumed, the play is left to onCreateView's userVisible
            // check.
            if (this.isResumed())
                updateInitialValues();
        }
    }
}
