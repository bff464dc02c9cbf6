/*
 * Shows the signed-in user's profile. onCreateView configures the host activity's bars through
 * INavBarUpdateListener, then bindViews wires the clicks, sets the member-since year from the
 * static Profile_WebHit_Get_getProfile.responseObject and calls updateData to copy fields from
 * AppConfig's mUser into the text views. The edit button adds EditProfileNewFragment above this
 * one and hides this one. When that is popped, onHiddenChanged(false) refreshes the fields and
 * restores the bar settings.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Profile_WebHit_Get_getProfile;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProfileNewFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the host activity cast in onCreateView; if that cast fails it stays null, and the
     * calls in onHiddenChanged then throw inside its try and are only logged.
     */
    INavBarUpdateListener navBarListener;
    private ProgressDilogue progressDilogue;
    private TextView txvMemberSince, txvEmail, txvPhoneNum, txvName, txvPassCode, txvGender, txvNationality;
    private LinearLayout btnEditProfile;

    /**
     * Must run on the freshly inflated root: updateData at its end writes into the text views that
     * are assigned here.
     */
    private void bindViews(View view) {
        ((RelativeLayout) view.findViewById(R.id.app_bar_rl_back)).setOnClickListener(this);
        txvMemberSince = view.findViewById(R.id.frg_profile_txv_member_since);
        txvPhoneNum = view.findViewById(R.id.frg_profile_txv_phn);
        txvName = view.findViewById(R.id.frg_profile_txv_name);
        txvEmail = view.findViewById(R.id.frg_profile_txv_email);
        txvPassCode = view.findViewById(R.id.frg_profile_txv_passcode);
        txvGender = view.findViewById(R.id.frg_profile_txv_gender);
        txvNationality = view.findViewById(R.id.frg_profile_txv_nationality);

        btnEditProfile = view.findViewById(R.id.frg_profile_btn_edit_profile);
        btnEditProfile.setOnClickListener(this);

        // Year shown when the profile response, its data or its creation
        // date is null.
        String child = "2019";
        // Each link of the chain is null-checked in turn, so a missing response, data object or
        // creation date falls back to the default year.
        if (Profile_WebHit_Get_getProfile.responseObject != null && Profile_WebHit_Get_getProfile.responseObject.getData() != null
                && Profile_WebHit_Get_getProfile.responseObject.getData().getCreatedAt() != null)
            child = getCustomDateStringChild(Profile_WebHit_Get_getProfile.responseObject.getData().getCreatedAt());
        String memberSince = getString(R.string.frg_view_profile_member_since);
        // The resource string is used as a format pattern with the year as its only argument.
        memberSince = String.format(memberSince, child);
        txvMemberSince.setText(memberSince);

        updateData();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC and returns AppHelper.formatDate's result for
     * pattern "yyyy" on that instant. For example, "2020-03-05 10:00:00" is parsed and that Date
     * is formatted with "yyyy".
     */
    public static String getCustomDateStringChild(String utcDate) {
        Date localTime = new Date();
        try {
            DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Pins the parse to UTC so the device's own zone does not shift the stored time.
            utcFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            localTime = utcFormat.parse(utcDate);

        } catch (Exception e) {
            // On a parse failure localTime keeps its initial value, the current moment, so the
            // current instant is what gets formatted.
            e.printStackTrace();
        }
        return AppHelper.formatDate("yyyy", localTime);
    }

    private void init() {
        progressDilogue = new ProgressDilogue();
    }

    private void navToEditProfileNewFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Arabic mirrors the enter, exit and pop animations for right-to-left layout.
        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        EditProfileNewFragment ff = new EditProfileNewFragment();
        // Adding and then hiding this fragment, rather than replacing it, keeps its views alive.
        // Popping the back stack shows it again and triggers onHiddenChanged(false).
        fragmentTransaction.add(R.id.main_act_content_frame, ff, "EditProfileNewFragment");
        fragmentTransaction.addToBackStack("EditProfileNewFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    private void updateData() {

        // Each getter result is assumed non-null, since length() is called on it. An empty value
        // leaves whatever the view already shows.
        if (AppConfig.getInstance().mUser.getmName().length() > 0) {
            txvName.setText(AppConfig.getInstance().mUser.getmName());
        }
        if (AppConfig.getInstance().mUser.getmEmail().length() > 0) {
            txvEmail.setText(AppConfig.getInstance().mUser.getmEmail());
        }
        if (AppConfig.getInstance().mUser.getmPhoneNumber().length() > 0) {
            String phoneValue = "";
            try {
                // Formats as "+" then groups of 3, 4 and 4 characters: "12345678901" gives "+123
                // 4567 8901". Anything past the eleventh character is dropped. A number shorter
                // than 11 makes substring throw, and the catch shows the raw number.
                phoneValue = "+" + AppConfig.getInstance().mUser.getmPhoneNumber().substring(0, 3) + " " + AppConfig.getInstance().mUser.getmPhoneNumber().substring(3, 7) + " " + AppConfig.getInstance().mUser.getmPhoneNumber().substring(7, 11);
            } catch (Exception ex) {
                phoneValue = AppConfig.getInstance().mUser.getmPhoneNumber();
            }
            txvPhoneNum.setText(phoneValue);
        }
        if (AppConfig.getInstance().mUser.getmGender().length() > 0) {
            // Only "male" and "female" (any case) map to localized strings; any other value leaves
            // the gender view unchanged.
            if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("male"))
                txvGender.setText(getContext().getString(R.string.male));
            else if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female"))
                txvGender.setText(getContext().getString(R.string.female));

        }
        if (AppConfig.getInstance().mUser.getmNationality().length() > 0) {
            txvNationality.setText(AppConfig.getInstance().mUser.getmNationality());
        }
        // Unlike the other fields, the pin code is set with no emptiness check.
        txvPassCode.setText(AppConfig.getInstance().mUser.getmPinCode());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_bar_rl_back:
                // The back row defers to the activity's own back handling, which pops this
                // fragment if it is on the back stack.
                getActivity().onBackPressed();
                break;
            case R.id.frg_profile_btn_edit_profile:
                navToEditProfileNewFragment();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_new, null);
        try {
            // The cast and setup sit in a try, so an activity that doesn't implement the listener
            // only logs an exception.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // init must run before bindViews so the progress dialog exists before the screen is
        // populated.
        init();
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible matters: the user may have edited the profile, so the fields are
        // re-read and the bars re-applied.
        if (!hidden) {
            try {
                updateData();
                navBarListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
