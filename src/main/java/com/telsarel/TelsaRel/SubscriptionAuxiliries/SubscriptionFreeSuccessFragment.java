/*
 * Shows the confirmation screen for a successful free subscription and records that success. When
 * the view is built, it sets up the host's navigation bar through INavBarUpdateListener. It then
 * marks the shared AppConfig user as subscribed and saves that user, fills in the title and
 * description, and logs an analytics event. All of this runs again each time the view is
 * recreated. The "let's go" button sends MainActivity to its home fragment, and onHiddenChanged
 * reapplies the bar settings when the fragment is shown again.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

public class SubscriptionFreeSuccessFragment extends Fragment implements View.OnClickListener{
    /**
     * This is the host activity, cast in onCreateView. It stays null if that cast fails, and the
     * later calls in onHiddenChanged then throw and are caught there.
     */
    INavBarUpdateListener navBarListener;
    private Button btnLetsGo;
    TextView titleView,descView;
    /**
     * Needs AppConfig's user to be set, or getmUserId fails before anything is logged.
     */
    private void logFireBaseEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppConfig.getInstance().mUser.getmUserId());
        bundle.putString("device_type", "Android");
        FirebaseAnalytics.getInstance(getActivity())
                .logEvent("Successful_Regular_Subscription", bundle);
    }
    /**
     * The user's app id is compared ignoring case: "4" or "5" gives "$", and any other id keeps
     * the Qatar riyal string.
     */
    private String setCurrencyUnit(){
        String unit = getString(R.string.txv_qatar_riyal);
        if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")||
                AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")){
            unit = "$";
        }
        return unit;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.frg_sub_success_btn_letsgo:
                ((MainActivity) getActivity()).navToHomeFragment();
                break;
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_subscription_success, container, false);
        // A host that does not implement the listener only gets a printed stack trace, so the
        // screen still builds.
        try{
            navBarListener   = ((INavBarUpdateListener) getActivity());
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscription_success));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            // The toolbar is hidden on first display but made visible in onHiddenChanged.
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The flag is saved as soon as the view is created, before any user interaction.
        AppConfig.getInstance().mUser.setSubscribed(true);
        AppConfig.getInstance().saveUserData();
        btnLetsGo = (Button)contentView.findViewById(R.id.frg_sub_success_btn_letsgo);
        btnLetsGo.setOnClickListener(this);

        RelativeLayout rlBack = (RelativeLayout)contentView.findViewById(R.id.app_bar_rl_back);
        // The layout's own back row is hidden, while the host bar's back button is made visible
        // above.
        rlBack.setVisibility(View.GONE);

        titleView = (TextView)contentView.findViewById(R.id.txv_success_title);
        descView = (TextView)contentView.findViewById(R.id.txv_success_desc);
        titleView.setText(getString(R.string.subscription_eligible_success_subscribed));
        descView.setText(getString(R.string.subscription_eligible_success_enjoy));
        logFireBaseEvent();
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Bar settings are reapplied only when the fragment becomes visible, and nothing changes
        // when it is hidden.
        if(!hidden){
            try{
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscription_success));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
