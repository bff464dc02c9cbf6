/*
 * Shows a read-only profile screen filled from two sources: the statistics cached in
 * Profile_WebHit_Get_getProfile.responseObject (offers used, savings, registration year) and the
 * user record held in AppConfig (name, contact details, gender, region, nationality, pin code,
 * interest). onCreateView sets up the host activity's bars through INavBarUpdateListener, clears
 * the profile navigation flag, then binds the views. bindViews computes the statistics once and
 * ends by calling updateData. onHiddenChanged reruns updateData and the bar setup each time the
 * fragment is shown again. Currency and country text are chosen by comparing the user's app id
 * with fixed strings.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Profile_WebHit_Get_getProfile;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ViewProfileFragment extends Fragment {
    private TextView txvName,txvLocation1,txvOffersUsed,txvSavings,txvMemberSince,txvEmail,txvPhone,txvGender,
            txvNationality,txvLocation,txvPassCode,txvInterest;

    /**
     * Set only when the host activity implements the interface; if the cast in onCreateView
     * throws, this stays null, and the calls in onHiddenChanged then throw and are caught there.
     */
    INavBarUpdateListener navBarListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_view_profile, null);

        // Any failure here, such as a host that is not an INavBarUpdateListener, is only logged,
        // so the view is still built and returned.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        initialize();
        // Must run after inflation, because updateData, called at the end of bindViews, writes
        // into the fields bound here.
        bindViews(view);

        return view;
    }

    private void bindViews(View view)
    {

        txvName = view.findViewById(R.id.frg_view_profile_txv_name);
        txvLocation1 = view.findViewById(R.id.frg_view_profile_txv_location1);
        txvOffersUsed = view.findViewById(R.id.frg_view_profile_txv_offers_used);
        txvSavings = view.findViewById(R.id.frg_view_profile_txv_savings);
        txvMemberSince = view.findViewById(R.id.frg_view_profile_txv_member_since);
        txvEmail = view.findViewById(R.id.frg_view_profile_txv_email);
        txvPhone = view.findViewById(R.id.frg_view_profile_txv_phone);
        txvGender = view.findViewById(R.id.frg_view_profile_txv_gender);
        txvNationality = view.findViewById(R.id.frg_view_profile_txv_nationality);
        txvLocation = view.findViewById(R.id.frg_view_profile_txv_location);
        txvPassCode = view.findViewById(R.id.frg_view_profile_txv_passcode);
        txvInterest = view.findViewById(R.id.frg_view_profile_txv_interest);

        // Fallbacks used when the profile response or its parts are missing: "0" offers used, a
        // saving of 0 and the year "2019".
        String currency;
        String strOffersUsed ="0";
        int saving =0;
        String regDate = "2019";
        // Each link of the chain may be null, for example when the profile has not been fetched
        // yet; a null anywhere keeps all three fallbacks.
        if (Profile_WebHit_Get_getProfile.responseObject!=null &&Profile_WebHit_Get_getProfile.responseObject.getData()!=null &&
            Profile_WebHit_Get_getProfile.responseObject.getData().getOfferUsedDetail()!=null)
        {
            // Only the first entry of the offer-used list is read; an empty list keeps the
            // fallbacks.
            if (!Profile_WebHit_Get_getProfile.responseObject.getData().getOfferUsedDetail().isEmpty() &&
                Profile_WebHit_Get_getProfile.responseObject.getData().getOfferUsedDetail().get(0).getTotalOfferUsed()!=null)
            {
                strOffersUsed =Profile_WebHit_Get_getProfile.responseObject.getData().getOfferUsedDetail().get(0).getTotalOfferUsed();
            }

            // A negative saving keeps 0. For a fractional value the int cast drops the fraction,
            // so 12.75 shows as 12.
            if (!Profile_WebHit_Get_getProfile.responseObject.getData().getOfferUsedDetail().isEmpty() &&
                Profile_WebHit_Get_getProfile.responseObject.getData().getOfferUsedDetail().get(0).getTotalSaving()>=0)
            {
                saving = (int)Profile_WebHit_Get_getProfile.responseObject.getData().getOfferUsedDetail().get(0).getTotalSaving();
            }

            if (Profile_WebHit_Get_getProfile.responseObject.getData().getCreatedAt()!=null)
            {
                regDate = getCustomDateStringChild(Profile_WebHit_Get_getProfile.responseObject.getData().getCreatedAt());
            }
        }

        // App id "4" gives the Kuwaiti dinar string and "5" the Omani one. Every other id,
        // including "1", falls to the Qatari riyal.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
        {
            currency = getResources().getString(R.string.txv_kuwait_denar);
        }
        else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
        {
            currency = getResources().getString(R.string.txv_oman_denar);
        }
        else
        {
            currency = getResources().getString(R.string.txv_qatar_riyal);
        }


        String usedOfferText = String.format(getString(R.string.frg_view_profile_used_offers),strOffersUsed);
        // The saving is joined to the currency with a space before formatting, so a saving of 12
        // is passed as the currency text, a space and "12".
        String saved_text = String.format(getString(R.string.frg_view_profile_saved),currency+" "+saving);
        String memberSing_text = String.format(getString(R.string.frg_view_profile_member_since),regDate);

        txvOffersUsed.setText(usedOfferText);
        txvSavings.setText(saved_text);
        txvMemberSince.setText(memberSing_text);

        // Runs last so that every TextView is already bound.
        updateData();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp as UTC and returns only its four-digit year,
     * formatted in the device's default time zone. For example, "2020-12-31 23:30:00" on a device
     * at UTC+3 gives "2021". A null or unparsable input is caught and leaves the current date, so
     * the current year is returned.
     */
    public static String getCustomDateStringChild(String passDate) {
        Date date = new Date();
        
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            Date formatDate = formatter.parse(passDate);
            date = formatDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new SimpleDateFormat("yyyy").format(date);
    }

    private void initialize() {
        // Clears the shared flag in AppConfig when the profile screen is created.
        AppConfig.getInstance().shouldNavToProfile = false;
        new ProgressDilogue();
    }

    /**
     * Called when a fragment transaction shows or hides this fragment. On show, the user fields
     * are reread from AppConfig and the bars are set again, because their state lives in the
     * shared host activity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Skips the work when the fragment is detached, since getContext and the listener need
            // a host.
            if (getActivity() != null && isAdded()) {
                try {
                    updateData();
                    navBarListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
                    navBarListener.setToolBarVisibility(View.VISIBLE);
                    navBarListener.setBackBtnVisibility(View.VISIBLE);
                    navBarListener.setEditBtnVisibility(View.VISIBLE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the AppConfig user into the views. Most fields are written only when the value is
     * non-empty, so a blank value leaves the text already shown. Each getter must return non-null,
     * or length() throws. In onHiddenChanged that is caught, but from onCreateView it is not.
     */
    private void updateData()
    {
        if (AppConfig.getInstance().mUser.getmName().length()>0)
        {
            txvName.setText(AppConfig.getInstance().mUser.getmName());
        }

        if (AppConfig.getInstance().mUser.getmEmail().length()>0)
        {
            txvEmail.setText(AppConfig.getInstance().mUser.getmEmail());
        }

        if (AppConfig.getInstance().mUser.getmPhoneNumber().length()>0)
        {
            txvPhone.setText(AppConfig.getInstance().mUser.getmPhoneNumber());
        }
        if (AppConfig.getInstance().mUser.getmGender().length()>0)
        {
            // Only "male" or "female", in any letter case, is shown; any other value leaves the
            // gender text unchanged.
            if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("male"))
            {
                txvGender.setText(getContext().getString(R.string.male));
            }
            else if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")){
                txvGender.setText(getContext().getString(R.string.female));
            }
        }

        // Ids "1", "4" and "5" set both location views; any other id leaves their layout text.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1"))
        {
            txvLocation1.setText(getContext().getString(R.string.country_qatar));
            txvLocation.setText(getContext().getString(R.string.country_qatar));
        }

        else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
        {
            txvLocation1.setText(getContext().getString(R.string.country_kuwait));
            txvLocation.setText(getContext().getString(R.string.country_kuwait));
        }
        else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
        {
            txvLocation1.setText(getContext().getString(R.string.country_oman));
            txvLocation.setText(getContext().getString(R.string.country_oman));
        }

        if (AppConfig.getInstance().mUser.getmNationality().length()>0)
        {
            txvNationality.setText(AppConfig.getInstance().mUser.getmNationality());
        }
        // Set even when empty, unlike the fields around it.
        txvPassCode.setText(AppConfig.getInstance().mUser.getmPinCode());

        if (AppConfig.getInstance().mUser.getmUserInterest().length()>0)
        {
            txvInterest.setText(AppConfig.getInstance().mUser.getmUserInterest());
        }

    }
}
