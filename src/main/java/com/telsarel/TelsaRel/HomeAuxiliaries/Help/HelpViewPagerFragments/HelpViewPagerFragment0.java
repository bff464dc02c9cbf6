/*
 * One page of a help view pager that plays its Lottie animation once the page is visible and its
 * view exists. A tap on the background asks the fragment tagged "HelpFragment" to switch to page
 * 1. The play can be triggered from onCreateView or from setUserVisibleHint, whichever sees both
 * conditions met first.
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

public class HelpViewPagerFragment0 extends Fragment {

    /**
     * userVisible is only ever set to true, never back to false. animationPlayed is reset in
     * onCreateView, so a recreated view plays the animation again.
     */
    boolean animationPlayed, userVisible;
    LottieAnimationView animationView;

    private void updateInitialValues() {

        if (!animationPlayed) {
            animationView.playAnimation();
            animationPlayed = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help_view_pager_0, null);

        LinearLayout linear_background = view.findViewById(R.id.frg_help_viewpager_1);
        animationView = view.findViewById(R.id.animation_view);
        animationPlayed = false;
        // Tells Lottie to load the animation's images from the "images/" folder in assets.
        animationView.setImageAssetsFolder("images/");
        linear_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens if no fragment with that tag is found, or if it is not a
                // HelpFragment.
                Fragment frg = getActivity().getSupportFragmentManager().findFragmentByTag("HelpFragment");
                if (frg != null && frg instanceof HelpFragment)
                    ((HelpFragment)frg).setCurrentPage(1);
            }
        });

        // Covers the case where the visibility hint arrived before the view was created.
        if (userVisible)
            updateInitialValues();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            userVisible = isVisibleToUser;
            // Plays only once resumed, because before that animationView may not exist yet.
            // onCreateView then handles the play.
            if (this.isResumed())
                updateInitialValues();
        }
    }
}
