package com.telsarel.TelsaRel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.LocaleHelper;

import java.util.Locale;

/**
 * The signed-in part of the app: a navigation bar, the content frame the screens are added to and
 * the bottom bar with the tabs.
 */
public class MainActivity extends AppCompatActivity implements INavBarUpdateListener {

    private FragmentManager mFrgmgr;
    private RelativeLayout rlToolbar;
    private TextView txvTitle;
    private ImageView imvBack;
    private TextView txvEdit;
    private LinearLayout llBottomBar;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrap(AppConfig.getInstance().regulateDisplayScale(context), new Locale(AppConfig.getInstance().loadDefLanguage())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFrgmgr = getSupportFragmentManager();
        rlToolbar = findViewById(R.id.main_act_rl_toolbar);
        txvTitle = findViewById(R.id.main_act_txv_title);
        imvBack = findViewById(R.id.main_act_imv_back);
        txvEdit = findViewById(R.id.main_act_txv_edit);
        llBottomBar = findViewById(R.id.main_act_ll_bottom_bar);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Back to the home tab: every screen above it is closed. */
    public void navToHomeFragment() {
        mFrgmgr.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void setNavBarTitle(String title) {
        txvTitle.setText(title);
    }

    @Override
    public void setBackBtnVisibility(int visibility) {
        imvBack.setVisibility(visibility);
    }

    @Override
    public void setEditBtnVisibility(int visibility) {
        txvEdit.setVisibility(visibility);
    }

    @Override
    public void setToolBarVisibility(int visibility) {
        rlToolbar.setVisibility(visibility);
    }

    @Override
    public void setBottomTabsVisibility(int visibility) {
        llBottomBar.setVisibility(visibility);
    }

    // ---- members for delivery home, outlets and addresses screens (helper h9 adds here) ----

}
