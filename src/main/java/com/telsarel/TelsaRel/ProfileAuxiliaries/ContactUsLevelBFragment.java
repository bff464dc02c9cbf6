/*
 * Shows the second level of a contact-us menu. It reads a level-A index from the arguments, loads
 * the matching string array of topics, writes each topic into one of four rows prebuilt in the
 * layout and makes the rows clickable. Tapping a row packs the level-A index and that row's own
 * index into a Bundle. It then pushes ContactUsLevelCFragment on top, hiding this fragment rather
 * than replacing it. The host activity is expected to implement INavBarUpdateListener, whose bar
 * state is set on creation and set again each time the fragment becomes visible.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

public class ContactUsLevelBFragment extends Fragment implements View.OnClickListener {

    /**
     * Stays 0 when there are no arguments or the key is missing; only the values 0 and 1 select an
     * item array below.
     */
    int levelAIndex;
    /**
     * Topic labels for the chosen level-A entry; label i is shown in row i and is sent onward as
     * level_b_index i.
     */
    String[] levelBItems;

    INavBarUpdateListener navBarListener;

    private LinearLayout rlHelpLevelBContainer;

    private FragmentManager mFrgmgr;

    private RelativeLayout[] arrayRlHelpLevelBItems;
    private TextView[] arrayTxvHelpLevelBItems;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contact_us_level_b, container, false);

        try {
            // If the activity does not implement the interface the cast throws, the catch only
            // prints the trace and navBarListener stays null, so the fragment still inflates
            // without updating the bar.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_my_contact_us));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept so navToContactUsLevelCFragment can add the next screen into the content frame
        // owned by the activity's manager.
        mFrgmgr = getActivity().getSupportFragmentManager();


        Bundle args = getArguments();
        if (args != null) {

            levelAIndex = args.getInt("level_a_index", 0);
        }

        switch (levelAIndex) {
            case 0:
                levelBItems = getResources().getStringArray(R.array.contact_us_lvl_b_0);
                break;
            case 1:
                levelBItems = getResources().getStringArray(R.array.contact_us_lvl_b_1);
                break;
        }

        TextView titleView = (TextView) rootView.findViewById(R.id.frg_contact_us_txv_help_level_b_title);
        // The title is the level-A label at the same index, so index 1 shows the second entry of
        // contact_us_lvl_a.
        titleView.setText(getResources().getStringArray(R.array.contact_us_lvl_a)[levelAIndex]);

        TextView descriptionView = (TextView) rootView.findViewById(R.id.frg_contact_us_txv_help_level_b_description);


        rlHelpLevelBContainer = (LinearLayout) rootView.findViewById(R.id.frg_contact_us_rl_help_level_b_container);

        rlHelpLevelBContainer.setOnClickListener(this);
        switch (levelAIndex) {

            case 0:
            case 1:
                // The arrays are sized from the resource but filled at fixed slots 0 to 3, so each
                // level-B string array must hold exactly four entries to match the four rows in
                // the layout.
                arrayRlHelpLevelBItems = new RelativeLayout[levelBItems.length];
                arrayTxvHelpLevelBItems = new TextView[levelBItems.length];
                arrayRlHelpLevelBItems[0] = (RelativeLayout) rootView.findViewById(R.id.frg_contact_us_rl_help_level_b_itm0);
                arrayRlHelpLevelBItems[1] = (RelativeLayout) rootView.findViewById(R.id.frg_contact_us_rl_help_level_b_itm1);
                arrayRlHelpLevelBItems[2] = (RelativeLayout) rootView.findViewById(R.id.frg_contact_us_rl_help_level_b_itm2);
                arrayRlHelpLevelBItems[3] = (RelativeLayout) rootView.findViewById(R.id.frg_contact_us_rl_help_level_b_itm3);


                arrayTxvHelpLevelBItems[0] = (TextView) rootView.findViewById(R.id.frg_contact_us_txv_help_level_b_itm0);
                arrayTxvHelpLevelBItems[1] = (TextView) rootView.findViewById(R.id.frg_contact_us_txv_help_level_b_itm1);
                arrayTxvHelpLevelBItems[2] = (TextView) rootView.findViewById(R.id.frg_contact_us_txv_help_level_b_itm2);
                arrayTxvHelpLevelBItems[3] = (TextView) rootView.findViewById(R.id.frg_contact_us_txv_help_level_b_itm3);


                break;

        }

        switch (levelAIndex) {
            case 0:
            case 1:
                rlHelpLevelBContainer.setVisibility(View.VISIBLE);

                // Row i gets label i and this fragment as its click listener; onClick maps each
                // row id back to that same i.
                for (int index = 0; index < levelBItems.length; index++) {

                    Log.d("chkStrLvlB", index + " - " + levelBItems[index]);
                    arrayTxvHelpLevelBItems[index].setText(levelBItems[index]);
                    arrayRlHelpLevelBItems[index].setOnClickListener(this);
                }

                break;
        }


        return rootView;
    }


    /**
     * Adds Level C and hides this fragment in one transaction placed on the back stack. Back
     * therefore undoes both steps: Level C is removed and this fragment reappears with its views
     * intact, which calls onHiddenChanged(false).
     */
    public void navToContactUsLevelCFragment(Bundle args) {


        FragmentTransaction ft;
        ft = mFrgmgr.beginTransaction();

        Fragment fragment = null;
        // Reverses the slide directions when the Arabic flag is set; the first pair plays on this
        // push and the second pair when the transaction is popped.
        if (AppConfig.getInstance().isAppLangArabic) {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragment = new ContactUsLevelCFragment();
        fragment.setArguments(args);
        ft.add(R.id.main_act_content_frame, fragment, "ContactUsLevelCFragment");

        ft.addToBackStack("ContactUsLevelCFragment");

        ft.hide(ContactUsLevelBFragment.this);
        ft.commit();
    }


    @Override
    public void onClick(View v) {

        // Every navigation carries the level-A index so Level C can load the same string array; a
        // click on a view with no matching case, such as the container, builds the Bundle and does
        // nothing else.
        Bundle args = new Bundle();

        args.putInt("level_a_index", levelAIndex);
        switch (v.getId()) {

            case R.id.frg_contact_us_rl_help_level_b_itm0:
                args.putInt("level_b_index", 0);
                navToContactUsLevelCFragment(args);
                break;
            case R.id.frg_contact_us_rl_help_level_b_itm3:
                args.putInt("level_b_index", 3);
                navToContactUsLevelCFragment(args);
                break;
            case R.id.frg_contact_us_rl_help_level_b_itm1:
                args.putInt("level_b_index", 1);
                navToContactUsLevelCFragment(args);
                break;
            case R.id.frg_contact_us_rl_help_level_b_itm2:
                args.putInt("level_b_index", 2);
                navToContactUsLevelCFragment(args);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Needed because onCreateView does not run again when this hidden fragment is shown after
        // Level C is popped, so the bar state is re-applied here.
        if (!isHidden()) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_my_contact_us));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
