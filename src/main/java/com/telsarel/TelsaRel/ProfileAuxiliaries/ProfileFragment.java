/*
 * Builds the profile menu screen. It shows the stored user name, opens a sub-screen for each row,
 * offers an invite-friends share, and logs out after the user confirms. Each sub-screen is added
 * over this fragment in the activity's content frame, and this fragment is hidden and pushed on
 * the back stack. When the back stack pops, this fragment is shown again and onHiddenChanged
 * refreshes the name and nav bar. On creation it starts a loader and requests the profile; the
 * request's callbacks stop that loader and save a short summary of interest tags into the shared
 * AppConfig user. The one progressDilogue instance is shared by the profile request and the logout
 * request.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DAllCreditCardsFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.AddressesFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.NotificationFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Profile_WebHit_Get_getProfile;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Logout_Webhit_Get_logout;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import io.branch.referral.Branch;

import java.util.regex.Pattern;

public class ProfileFragment extends Fragment implements View.OnClickListener
{
    /**
     * Shows the user name held in AppConfig; it is set in bindViews and set again each time the
     * fragment is shown.
     */
    private TextView        txvName;
    private ImageView imvViewProfile;
    /**
     * Each row has this fragment as its click listener, and onClick tells the rows apart by view
     * id.
     */
    private RelativeLayout  rlInviteFriends, rlMessages, rlMembership, rlOfferUsed, rlAddresses, rlPayments, rlHelp, rlSettings, rlFeedBack, rlContactUs, rlRatings;
    private Button btnLogOut;

    /**
     * Set in onCreateView by casting the host activity. If that cast fails, the field stays null;
     * the NullPointerException later thrown in onHiddenChanged is caught and printed there.
     */
    INavBarUpdateListener navBarUpdateListener;
    /**
     * Created in initialize and reused by the profile and logout requests, so there is one loader
     * to start and stop.
     */
    private ProgressDilogue progressDilogue;


    /*
     * Initializing
     */
    private void bindViews(View no)
    {
        // All views are looked up in the inflated fragment_profile layout, so this must run after
        // inflation and before any listener or text is set.
        txvName          = (TextView)no.findViewById(R.id.frg_profile_txv_name);
        imvViewProfile   = (ImageView)no.findViewById(R.id.frg_profile_imv_view_profile);
        
        rlInviteFriends = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_invite_friend);
        rlMessages      = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_messages);
        rlMembership    = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_membership);
        rlOfferUsed     = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_offerused);
        rlAddresses     = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_addresses);
        rlPayments      = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_payments);
        rlHelp          = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_help);
        rlSettings      = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_settings);
        rlFeedBack      = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_feedback);
        rlContactUs     = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_contactus);
        rlRatings       = (RelativeLayout)no.findViewById(R.id.frg_profile_rl_ratings);

        btnLogOut = (Button)no.findViewById(R.id.frg_profile_btn_logout);

        // The name is written only when it is non-empty; with an empty name the layout's own text
        // stays in place.
        if (AppConfig.getInstance().mUser.getmName().length() > 0)
        {
            txvName.setText( AppConfig.getInstance().mUser.getmName());

        }

        // All thirteen clickable views route to onClick below, so a new row needs both a listener
        // here and a case there.
        imvViewProfile.setOnClickListener(this);
        
        rlInviteFriends.setOnClickListener(this);
        rlMessages.setOnClickListener(this);
        rlMembership.setOnClickListener(this);
        rlOfferUsed.setOnClickListener(this);
        rlAddresses.setOnClickListener(this);
        rlPayments.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlSettings.setOnClickListener(this);
        rlFeedBack.setOnClickListener(this);
        rlContactUs.setOnClickListener(this);
        rlRatings.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);
    }

    private void initialize()
    {
        // Must run before onCreateView calls startiOSLoader, since that call uses this instance.
        progressDilogue = new ProgressDilogue();
    }

    private void navToUsedOffersFragment()
    {
        ActivityOffersFragment usedOffersFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "UsedOffersFragment";

        // Every navTo method follows the same pattern: begin a transaction, pick the animations,
        // add a new fragment under a tag, push it on the back stack, hide this fragment and
        // commit.
        fragmentTransaction = getFragmentManager().beginTransaction();

        // The four arguments are enter, exit, pop-enter and pop-exit. For Arabic the slide
        // directions are mirrored, so a new screen enters from the left and the back press slides
        // it out to the right.
        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        usedOffersFragment = new ActivityOffersFragment();
        // add plus hide, rather than replace, keeps this fragment's view alive. Popping the stack
        // shows it again and triggers onHiddenChanged(false).
        fragmentTransaction.add(R.id.main_act_content_frame, usedOffersFragment, TAG);
        // The back stack entry uses the same tag as the fragment, so a back press undoes both the
        // add and the hide as one step.
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void navToAddressesFragment()
    {
        AddressesFragment addressesFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "AddressesFragment";

        fragmentTransaction = getFragmentManager().beginTransaction();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        addressesFragment = new AddressesFragment();
        fragmentTransaction.add(R.id.main_act_content_frame, addressesFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void navToDAllCreditCardsFragment(Bundle b)
    {
        DAllCreditCardsFragment dAllCreditCardsFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "DAllCreditCardsFragment";

        fragmentTransaction = getFragmentManager().beginTransaction();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        dAllCreditCardsFragment = new DAllCreditCardsFragment();
        // The caller's bundle becomes the fragment's arguments; onClick passes isProfileState=true
        // so the card list knows it was opened from the profile.
        dAllCreditCardsFragment.setArguments(b);

        fragmentTransaction.add(R.id.main_act_content_frame, dAllCreditCardsFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void navToSettingsFragment()
    {
        SettingsFragment settingsFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "SettingsFragment";

        fragmentTransaction = getFragmentManager().beginTransaction();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        settingsFragment = new SettingsFragment();
        fragmentTransaction.add(R.id.main_act_content_frame, settingsFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void navToReviewOrdersFragment()
    {
        // The row labelled ratings opens RatingsFragment, even though the method name refers to
        // reviewing orders.
        RatingsFragment ratingsFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "RatingsFragment";

        fragmentTransaction = getFragmentManager().beginTransaction();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        ratingsFragment = new RatingsFragment();
        fragmentTransaction.add(R.id.main_act_content_frame, ratingsFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void navToMyMemberShipFragment()
    {
        MemberShipNBillingFragment memberShipNBillingFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "MemberShipNBillingFragment";

        fragmentTransaction = getFragmentManager().beginTransaction();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        memberShipNBillingFragment = new MemberShipNBillingFragment();
        fragmentTransaction.add(R.id.main_act_content_frame, memberShipNBillingFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void navToHelpFragment()
    {
        HelpFragment helpFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "HelpFragment";

        fragmentTransaction = getFragmentManager().beginTransaction();

        // The fragment is created before the animations are set; the order has no effect, because
        // nothing runs until commit.
        helpFragment = new HelpFragment();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        fragmentTransaction.add(R.id.main_act_content_frame, helpFragment, TAG);

        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }


    private void navToContactUsFragment()
    {
        ContactUsNewFragment contactUsFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "ContactUsFragment";

        fragmentTransaction = getFragmentManager().beginTransaction();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        contactUsFragment = new ContactUsNewFragment();
        fragmentTransaction.add(R.id.main_act_content_frame, contactUsFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void navToViewProfileFragment()
    {
        ViewProfileFragment viewProfileFragment;
        FragmentTransaction fragmentTransaction;
        String TAG = "ViewProfileFragment";

        fragmentTransaction = getFragmentManager().beginTransaction();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        viewProfileFragment = new ViewProfileFragment();
        fragmentTransaction.add(R.id.main_act_content_frame, viewProfileFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void reStartActivity()
    {
        if (getActivity() != null)
        {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }


    /**
     * Public, unlike the other navTo methods, so code holding this fragment can open the
     * notifications screen. It uses the same add, hide and back stack pattern.
     */
    public void navToNotificationsFragment()
    {
        NotificationFragment myOrdersFragment;
        String TAG = "NotificationsFragment";
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        if (AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

        myOrdersFragment = new NotificationFragment();
        fragmentTransaction.add(R.id.main_act_content_frame, myOrdersFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.hide(this);

        fragmentTransaction.commit();
    }

    private void requestGetProfile()
    {
        Profile_WebHit_Get_getProfile get_profile = new Profile_WebHit_Get_getProfile();


        // The result arrives through IWebCallback, and the loader started in onCreateView is
        // stopped in both callbacks. Any new exit path must stop it too, or the loader stays on
        // screen.
        get_profile.requestgetProfile(getContext(), new IWebCallback() {

            @Override
            public void onWebResult(boolean status, String result)
            {
                // Checked for null before use, because the callback can run after the fragment's
                // state has changed.
                if (progressDilogue!=null)
                    progressDilogue.stopiOSLoader();

                if(status)
                {
                    // The parsed response is read from a static field on the request class, not
                    // passed to the callback, so it holds whatever the last profile request
                    // stored.
                    if(Profile_WebHit_Get_getProfile.responseObject!=null)
                    {
                        if (Profile_WebHit_Get_getProfile.responseObject.getData() != null) {
                            if (Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags() != null) {

                                // With no tags the loop does not run and an empty string is saved.
                                // With one tag only its title is saved, and with two the result is
                                // "A, B".
                                String InterestTags = "";

                                // Summarize tags as "first, second & N others"
                                for (int i = 0; i < Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().size(); i++) {
                                    // Only the first two titles are written out; middle indices
                                    // add nothing, and the last index appends the count of the
                                    // rest.
                                    if (i == 0)
                                        InterestTags = Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i).getTitle();
                                    else if (i == 1)
                                        InterestTags += ", " + Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i).getTitle();
                                    else if (i == Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().size() - 1) {
                                        // At the last index i = size - 1, so i - 1 equals size -
                                        // 2, the number of titles not written. For five tags, i =
                                        // 4 gives "A, B & 3 others"; for three tags, it gives "A,
                                        // B & 1 others".
                                        int remainders = i - 1;
                                        InterestTags += " & " + remainders + " others";
                                    }
                                }

                                // The summary is stored on the shared user object and persisted,
                                // so other screens can read it without a new request.
                                AppConfig.getInstance().mUser.setmUserInterest(InterestTags);
                                AppConfig.getInstance().saveUserData();


                            }
                        }
                    }
                }
                else
                {
                    // On a failed status, the result string is shown as the dialog message, with
                    // no title, the default buttons and no cancel button.
                    showAlertDialog(null, result, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception exp)
            {
                if (progressDilogue!=null)
                    progressDilogue.stopiOSLoader();

                // The exception message goes through AppConfig to get the text shown to the user.
                showAlertDialog(null,
                        AppConfig.getInstance().getNetworkExceptionMessage(exp.getMessage()),
                        null,
                        null,
                        false,
                        true,
                        null);

            }

        });

    }


    private void requestLogout()
    {

        Logout_Webhit_Get_logout logout_logoutObj = new Logout_Webhit_Get_logout();
        logout_logoutObj.requestLogOut(getContext(), new IWebCallback() {

            @Override
            public void onWebResult(boolean status, String result)
            {
                // The loader was started by the confirm dialog's positive action, so each callback
                // stops it.
                progressDilogue.stopiOSLoader();

                if(status)
                {
                    // The flag is set before navigating, so the login flow can tell that it was
                    // reached by logging out.
                    AppConfig.getInstance().isComingFromLogout=true;
                    // Branch's session is logged out as well, so that state is cleared along with
                    // the app's own.
                    Branch.getInstance().logout();
                    AppConfig.getInstance().navtoLogin();

                }
                else
                {
                    // A failed logout leaves the user signed in and shows the server's message.
                    showAlertDialog(null, result, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception exp) {

                progressDilogue.stopiOSLoader();

                showAlertDialog(null,
                        AppConfig.getInstance().getNetworkExceptionMessage(exp.getMessage()),
                        null,
                        null,
                        false,
                        true,
                        null);
            }

        });

    }

    public boolean checkEmail(String email)
    {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled on every call; matches() requires the whole string to fit, not
        // just a part of it.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        java.util.regex.Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private void showAlertDialog(String title, String message, String positiveButton, String negativeButton, boolean showCancelButton, boolean cancelable, CustomAlertConfirmationInterface confirmationInterface)
    {
        // Dialogs are shown only while the fragment is attached, so a callback that arrives after
        // detach shows nothing.
        if (getActivity() != null)
        {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, message, positiveButton, negativeButton, showCancelButton, confirmationInterface);
            alertDialog.show();
            // Cancelability is set after show(), on the same dialog instance.
            alertDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each case maps one view id from bindViews to one action; ids with no case do nothing.
        switch (v.getId())
        {
            case R.id.frg_profile_rl_membership:

                navToMyMemberShipFragment();
                break;

            case R.id.frg_profile_rl_payments:
                // A fresh bundle is built per click and carries only the isProfileState flag.
                Bundle bundle= new Bundle();
                bundle.putBoolean("isProfileState",true);
                navToDAllCreditCardsFragment(bundle);
                break;

            case R.id.frg_profile_rl_offerused:

                navToUsedOffersFragment();
                break;

            case R.id.frg_profile_rl_addresses:

                navToAddressesFragment();
                break;

            case R.id.frg_profile_rl_feedback:

                CustomToast.showToastMessage(  getContext(),
                        "Coming Soon...",
                        Toast.LENGTH_SHORT,
                        1
                );
                break;

            case R.id.frg_profile_rl_messages:

                navToNotificationsFragment();
                break;

            case R.id.frg_profile_rl_settings:

                navToSettingsFragment();

                break;

            case R.id.frg_profile_btn_logout:

                // Logout needs confirmation; the request is sent only from the positive button,
                // and the negative button does nothing.
                showAlertDialog(
                        getContext().getResources().getString(R.string.logout_Title),
                        getContext().getResources().getString(R.string.logout_cnfrmatn),
                        getContext().getResources().getString(R.string.btn_logout),
                        getContext().getResources().getString(R.string.btn_cancel),
                        true, true, new CustomAlertConfirmationInterface() {

                            @Override
                            public void callConfirmationDialogPositive()
                            {

                                // The loader starts before the request, and both of
                                // requestLogout's callbacks stop it.
                                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation,
                                        getString(R.string.please_wait), false);

                                requestLogout();
                            }
                            @Override
                            public void callConfirmationDialogNegative()
                            {
                            }

                        });
                break;
            
            case R.id.frg_profile_rl_help:

                navToHelpFragment();
                break;
                
            case R.id.frg_profile_rl_contactus:

                navToContactUsFragment();
                break;
                
            case R.id.frg_profile_imv_view_profile:

                navToViewProfileFragment();
                break;

            case R.id.frg_profile_rl_ratings:

                navToReviewOrdersFragment();
                break;

            case R.id.frg_profile_rl_invite_friend:

                // Opens the system chooser for sharing plain text: the app's share message from
                // resources, with a link on a new line.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_message_text) + "\nhttps://referral.example/friend");

                startActivity(Intent.createChooser(intent, "Select"));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with no parent, so the container is not used here.
        View rootView = inflater.inflate(R.layout.fragment_profile, null);

        try
        {
            // Nav bar setup is wrapped in try so that a host activity without
            // INavBarUpdateListener leads only to a printed stack trace; the screen is still
            // built.
            navBarUpdateListener = (INavBarUpdateListener)getActivity();

            navBarUpdateListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
            navBarUpdateListener.setToolBarVisibility(View.VISIBLE);
            navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            navBarUpdateListener.setEditBtnVisibility(View.GONE);
            navBarUpdateListener.setBottomTabsVisibility(View.VISIBLE);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // initialize runs before bindViews, and both run before the loader starts, since
        // startiOSLoader needs progressDilogue to exist.
        initialize();
        bindViews(rootView);

        // The loader is shown while requestGetProfile runs; its callbacks hide it.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation,
                getString(R.string.please_wait), false);

        requestGetProfile();

        // These AppConfig flags open a sub-screen right after creation. shouldNavToProfile opens
        // settings, and it takes precedence over shouldNavToHelp when both are set.
        if (AppConfig.getInstance().shouldNavToProfile)
        {
            navToSettingsFragment();
        }
        else if (AppConfig.getInstance().shouldNavToHelp)
        {
            navToHelpFragment();
        }

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Runs when a sub-screen pops off the back stack. The name may have been edited there, so
        // it is read again, and the nav bar is reset to this screen's title and buttons.
        if (!hidden)
        {
            try
            {
                if (AppConfig.getInstance().mUser.getmName().length() > 0)
                {
                    txvName.setText( AppConfig.getInstance().mUser.getmName());

                }

                navBarUpdateListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
                navBarUpdateListener.setToolBarVisibility(View.VISIBLE);
                navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
                navBarUpdateListener.setEditBtnVisibility(View.GONE);
                navBarUpdateListener.setBottomTabsVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
