/*
 * Shows a screen with two choices: open an external app (or its store page when it is not
 * installed), or move on to the credit card packages list. On creation, and each time it is
 * unhidden, it pushes the same nav bar state to the host activity through INavBarUpdateListener,
 * which the host must implement; a failed cast is caught and only printed. Choosing to subscribe
 * clears two AppConfig flags, then adds CreditCardPackagesFragment on top of this one, hiding
 * rather than replacing it. Going back therefore reveals this fragment again and triggers
 * onHiddenChanged instead of onCreateView.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

public class ClaimEligibiltyFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the host activity as cast in onCreateView, and onHiddenChanged reuses it; if that cast
     * failed, this stays null and the later calls throw inside the caught block.
     */
    INavBarUpdateListener navBarListener;
    private Button btnOoredooApp, btnSubscribe;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_claim_eligiblity, container, false);

        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnOoredooApp = (Button) view.findViewById(R.id.frg_claim_eligibilty_btn_ooredoo_app);
        btnSubscribe = (Button) view.findViewById(R.id.frg_claim_eligibilty_btn_subscribe);

        btnOoredooApp.setOnClickListener(this);
        btnSubscribe.setOnClickListener(this);

        return view;
    }



    /**
     * Reports whether a package is installed by asking PackageManager for its info: a normal
     * return means installed, and NameNotFoundException means absent, so the catch block is the
     * expected false branch rather than an error path.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
            e.printStackTrace();
        }
        return app_installed;
    }

    /**
     * Runs when a fragment added above this one is popped and this one is shown again; the view is
     * not recreated, so the nav bar state from onCreateView has to be reapplied here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscribe));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frg_claim_eligibilty_btn_ooredoo_app:
                // Launches the installed app first and falls back to a browsable store URL for the
                // same package id.
                boolean isAppInstalled = appInstalledOrNot("qa.ooredoo.android");
                if (isAppInstalled) {
                    //This intent will help you to launch if the package is already installed
                    Intent LaunchIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("qa.ooredoo.android");
                    startActivity(LaunchIntent);
                    Log.d("APPINSTALLED", "Application is already installed.");
                } else {
                    // Application not installed: redirect to play store
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=qa.ooredoo.android"));
                    startActivity(intent);
                    Log.d("APPINSTALLED", "Application is not currently installed.");
                }
                break;
            case R.id.frg_claim_eligibilty_btn_subscribe:

                // Clearing this flag before navigating makes the next screen's updateList build
                // its rows from getOoredooUsers rather than getNonOoredooUsers.
                AppConfig.getInstance().isNonOoredooProtocolActive = false;
                navToCreditCardPackagesFragment();
                break;
        }
    }

    private void navToCreditCardPackagesFragment() {
        // Cleared so the packages screen shows its default or app-id message instead of the
        // payment-failure text; CreditCardPackagesFragment.onCreateView reads this flag.
        AppConfig.getInstance().isCommingFromOoredooPaymentFailure = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        CreditCardPackagesFragment mCreditCardPackagesFragment = new CreditCardPackagesFragment();
        // Adding and hiding keeps this fragment and its view alive under the new one, and
        // addToBackStack lets a single back press undo both steps together.
        transaction.add(R.id.main_act_content_frame, mCreditCardPackagesFragment, "CreditCardPackagesFragment");
        transaction.addToBackStack("CreditCardPackagesFragment");
        transaction.hide(ClaimEligibiltyFragment.this);
        transaction.commit();
    }
}
