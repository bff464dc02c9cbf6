/*
 * Lists five contact-us help topics and, on a tap, opens a second-level fragment for the chosen
 * topic on top of itself. onCreateView must run first: it configures the activity's nav bar,
 * stores the fragment manager and wires each topic row to onClick. onClick puts the row's index in
 * a Bundle and passes it to one of two navigation methods. Each of those adds the next fragment,
 * hides this one and pushes the step on the back stack. Popping that step shows this fragment
 * again, and onHiddenChanged then restores its nav bar settings.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

public class ContactUsNewFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the activity after the cast in onCreateView; it stays null if that cast throws, and
     * the calls in onHiddenChanged then fail inside their try block.
     */
    INavBarUpdateListener navBarListener;

    /**
     * Assigned in onCreateView, so the navTo methods may only run after the view exists.
     */
    private FragmentManager mFrgmgr;

    private TextView[] arrayTxvHelpLevelAItems;
    private RelativeLayout[] arrayRlHelpLevelAItems;

    /**
     * Adds rather than replaces, so this fragment keeps its view while hidden; Back reverses the
     * whole transaction, removing ContactUsLevelBFragment and showing this one.
     */
    public void navToContactUsLevelBFragment(Bundle bundle) {

        FragmentTransaction mFrgTransaction = mFrgmgr.beginTransaction();
        // The four arguments are enter, exit, pop-enter and pop-exit; for Arabic they are
        // mirrored, so the new screen enters from the left and this one leaves to the right, the
        // reverse of the default.
        if (AppConfig.getInstance().isAppLangArabic) {
            mFrgTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            mFrgTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
        }

        Fragment fragOrderHistory = new ContactUsLevelBFragment();
        fragOrderHistory.setArguments(bundle);

        mFrgTransaction.add(R.id.main_act_content_frame, fragOrderHistory, "ContactUsLevelBFragment");
        mFrgTransaction.addToBackStack("ContactUsLevelBFragment");

        mFrgTransaction.hide(ContactUsNewFragment.this);
        mFrgTransaction.commit();
    }

    /**
     * Same steps as navToContactUsLevelBFragment, but with ContactUsLevelCFragment and its own tag
     * and back stack name.
     */
    public void navToContactUsLevelCFragment(Bundle bundle) {

        FragmentTransaction mFrgTransaction = mFrgmgr.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            mFrgTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            mFrgTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
        }

        Fragment fragment = new ContactUsLevelCFragment();
        fragment.setArguments(bundle);

        mFrgTransaction.add(R.id.main_act_content_frame, fragment, "ContactUsLevelCFragment");
        mFrgTransaction.addToBackStack("ContactUsLevelCFragment");

        mFrgTransaction.hide(ContactUsNewFragment.this);
        mFrgTransaction.commit();
    }

    /**
     * Rows 0 and 1 open level B and rows 2 to 4 open level C, each with a new Bundle whose
     * level_a_index is the row position; e.g. tapping row 3 stores 3 and opens
     * ContactUsLevelCFragment. Other ids match no case and do nothing.
     */
    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.frg_contact_us_rl_help_level_a_itm0:
                bundle.putInt("level_a_index",0);
                navToContactUsLevelBFragment(bundle);
                break;

            case R.id.frg_contact_us_rl_help_level_a_itm1:
                bundle.putInt("level_a_index",1);
                navToContactUsLevelBFragment(bundle);
                break;

            case R.id.frg_contact_us_rl_help_level_a_itm2:
                bundle.putInt("level_a_index",2);
                navToContactUsLevelCFragment(bundle);
                break;

            case R.id.frg_contact_us_rl_help_level_a_itm3:
                bundle.putInt("level_a_index",3);
                navToContactUsLevelCFragment(bundle);
                break;

            case R.id.frg_contact_us_rl_help_level_a_itm4:
                bundle.putInt("level_a_index",4);
                navToContactUsLevelCFragment(bundle);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact_us_new, container, false);

        // If the activity does not implement INavBarUpdateListener, the exception is printed and
        // the view is still built.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_my_contact_us));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFrgmgr = getActivity().getSupportFragmentManager();

        // This array must hold exactly five entries: indexes 0 to 4 are filled below whatever its
        // length, and the loop visits every index up to it.
        String[] strArrayContactUs0 = getResources().getStringArray(R.array.contact_us_lvl_a);
        arrayRlHelpLevelAItems = new RelativeLayout[strArrayContactUs0.length];
        arrayTxvHelpLevelAItems = new TextView[strArrayContactUs0.length];

        arrayTxvHelpLevelAItems[0] = (TextView) view.findViewById(R.id.frg_contact_us_txv_help_level_a_itm0);
        arrayTxvHelpLevelAItems[1] = (TextView) view.findViewById(R.id.frg_contact_us_txv_help_level_a_itm1);
        arrayTxvHelpLevelAItems[2] = (TextView) view.findViewById(R.id.frg_contact_us_txv_help_level_a_itm2);
        arrayTxvHelpLevelAItems[3] = (TextView) view.findViewById(R.id.frg_contact_us_txv_help_level_a_itm3);
        arrayTxvHelpLevelAItems[4] = (TextView) view.findViewById(R.id.frg_contact_us_txv_help_level_a_itm4);

        arrayRlHelpLevelAItems[0] = (RelativeLayout) view.findViewById(R.id.frg_contact_us_rl_help_level_a_itm0);
        arrayRlHelpLevelAItems[1] = (RelativeLayout) view.findViewById(R.id.frg_contact_us_rl_help_level_a_itm1);
        arrayRlHelpLevelAItems[2] = (RelativeLayout) view.findViewById(R.id.frg_contact_us_rl_help_level_a_itm2);
        arrayRlHelpLevelAItems[3] = (RelativeLayout) view.findViewById(R.id.frg_contact_us_rl_help_level_a_itm3);
        arrayRlHelpLevelAItems[4] = (RelativeLayout) view.findViewById(R.id.frg_contact_us_rl_help_level_a_itm4);


        // Sets each row's text from the array in order and routes its clicks to onClick.
        for (int loopIndex = 0; loopIndex < strArrayContactUs0.length; loopIndex++) {
            Log.d("chkStrLvlA", loopIndex + " - " + strArrayContactUs0[loopIndex]);
            arrayTxvHelpLevelAItems[loopIndex].setText(strArrayContactUs0[loopIndex]);
            arrayRlHelpLevelAItems[loopIndex].setOnClickListener(this);
        }


        return view;
    }

    /**
     * Runs when a transaction hides or shows this fragment, including when Back pops a navTo
     * entry; on becoming visible it re-applies the nav bar settings from onCreateView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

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
