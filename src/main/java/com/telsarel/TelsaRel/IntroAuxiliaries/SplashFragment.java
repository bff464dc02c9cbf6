package com.telsarel.TelsaRel.IntroAuxiliaries;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

/**
 * Splash shown when the intro starts. After a short delay a signed-in user goes on to
 * MainActivity; anyone else gets the start-up screen in its place.
 */
public class SplashFragment extends Fragment {

    private static final long SPLASH_DELAY = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                goOn();
            }
        }, SPLASH_DELAY);
        return view;
    }

    private void goOn() {
        // The user may have left the intro while the splash was showing.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (AppConfig.getInstance().mUser.isLoggedIn()) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        } else {
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.activity_intro_frm, new StartUpFragment(), "StartUpFragment")
                    .commitAllowingStateLoss();
        }
    }
}
