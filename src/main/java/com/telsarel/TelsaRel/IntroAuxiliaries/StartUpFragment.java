/*
 * Shows a four-page intro carousel with a circle indicator, plus two entry points: tapping the
 * login row opens sign-in, and the offers button opens sign-up. Both navigation methods add the
 * new fragment into activity_intro_frm on top of this one and hide this one. They also push the
 * change onto the back stack, so Back pops it and shows this fragment again. When that happens,
 * onHiddenChanged repaints the status bar white. Flags on the shared AppConfig singleton are read
 * once in onCreateView and then cleared.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.IntroAuxiliaries.IntroViewPagerFragments.ViewPagerFragment0;
import com.telsarel.TelsaRel.IntroAuxiliaries.IntroViewPagerFragments.ViewPagerFragment1;
import com.telsarel.TelsaRel.IntroAuxiliaries.IntroViewPagerFragments.ViewPagerFragment2;
import com.telsarel.TelsaRel.IntroAuxiliaries.IntroViewPagerFragments.ViewPagerFragment3;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.viewpagerindicator.CirclePageIndicator;

public class StartUpFragment extends Fragment implements View.OnClickListener
{

    private ProgressDilogue progressDilogue;
    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private TextView txvLogin;
    private Button btnVIewOffers;
    private RelativeLayout rlLogin;

    /**
     * Must run before the pager setup in onCreateView, because that code uses the viewPager and
     * circlePageIndicator fields assigned here.
     */
    private void bindViews(View view)
    {
        viewPager = (ViewPager) view.findViewById(R.id.frg_start_up_viewpager);

        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.frg_start_up_indicator);

        txvLogin = (TextView) view.findViewById(R.id.frg_start_up_txv_login);

        btnVIewOffers = (Button) view.findViewById(R.id.frg_start_up_btn_view_offers);

        rlLogin = (RelativeLayout) view.findViewById(R.id.frg_start_up_rl_login);


        btnVIewOffers.setOnClickListener(this);

        rlLogin.setOnClickListener(this);

    }

    private void init()
    {
        progressDilogue = new ProgressDilogue();
    }

    private void navToSignInNewFragment()
    {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SignInFragment signInFragment = new SignInFragment();

        // The four arguments are enter, exit, pop-enter and pop-exit animations. For Arabic the
        // directions are mirrored so screens slide in from the left, matching right-to-left
        // reading.
        if(AppConfig.getInstance().isAppLangArabic)
        {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }
        else
        {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        // The same string is used as the fragment tag and as the back stack entry name.
        fragmentTransaction.add(R.id.activity_intro_frm,signInFragment,"CategoryParentHubFragment");

        fragmentTransaction.addToBackStack("CategoryParentHubFragment");

        // Hiding rather than replacing keeps this fragment and its pager alive, so a pop reveals
        // it unchanged and triggers onHiddenChanged(false).
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }


    private void navToSignUpNewFragment()
    {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SignUPFragment signupfragment = new SignUPFragment();

        if(AppConfig.getInstance().isAppLangArabic)
        {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }
        else
        {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        // Unlike the sign-in path, here the tag and back stack name both match the fragment being
        // added.
        fragmentTransaction.add(R.id.activity_intro_frm,signupfragment,"SignUpFragment");

        fragmentTransaction.addToBackStack("SignUpFragment");

        fragmentTransaction.hide(this);

        fragmentTransaction.commit();

    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.frg_start_up_rl_login:
                // Whichever target is tapped, the status bar is set white before the transaction
                // runs.
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                navToSignInNewFragment();
                break;
                case R.id.frg_start_up_btn_view_offers:
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                    navToSignUpNewFragment();
                    break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root's layout params from the XML are not applied here.
        View view = inflater.inflate(R.layout.fragment_start_up, null);

        setStatusAndNavigationColor();

        init();

        bindViews(view);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        viewPagerAdapter.addFrag(new ViewPagerFragment0());
        viewPagerAdapter.addFrag(new ViewPagerFragment1());
        viewPagerAdapter.addFrag(new ViewPagerFragment2());
        viewPagerAdapter.addFrag(new ViewPagerFragment3());


        // Keeps the parent hierarchy from saving and restoring the pager's state, so it starts
        // from the adapter built just above.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(viewPagerAdapter);
        // Must follow setAdapter, since the indicator takes its page count from the pager's
        // adapter.
        circlePageIndicator.setViewPager(viewPager);

        if (AppConfig.getInstance().isComingFromLogout)
        {
            // The flag is cleared before navigating, so a later recreation of this fragment shows
            // the carousel instead of jumping to sign-in again.
            AppConfig.getInstance().isComingFromLogout = false;
            navToSignInNewFragment();
        }

        // This flag is only reset here; nothing in this fragment otherwise depends on it.
        if (AppConfig.getInstance().shouldSkipSplash)
        {
            AppConfig.getInstance().shouldSkipSplash = false;
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Runs when Back pops a sign-in or sign-up fragment and this one is shown again, restoring
        // the white status bar.
        if(!hidden)
        {
            setStatusAndNavigationColor();
        }
        super.onHiddenChanged(hidden);
    }

    public void setStatusAndNavigationColor()
    {
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }

}
