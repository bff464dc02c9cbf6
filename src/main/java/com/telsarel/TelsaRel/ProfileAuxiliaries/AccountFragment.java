/*
 * Builds the account screen, where each menu row opens another screen on top of it, and also lets
 * the user switch language and sign out. onCreateView sets up the host's nav bar through
 * INavBarUpdateListener, then runs init and bindViews, then fires two web requests: one turns the
 * profile's interest tags into a saved summary, the other toggles the activities blip. Each row
 * click goes through onClick, which usually records an analytics event and then adds a destination
 * fragment over this one in main_act_content_frame, hiding this one and pushing a back-stack
 * entry. Popping that entry shows this fragment again, and onHiddenChanged then refreshes the
 * name, the notification blip and the nav bar. User, badge, language and flag state is read from
 * and written to the shared AppConfig singleton.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DAllCreditCardsFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.AddressesFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.ActivityHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.NotificationFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Profile_WebHit_Get_getProfile;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.MyApplication;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Account_Webhit_Get_showActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Logout_Webhit_Get_logout;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import io.branch.referral.Branch;

/**
 * Acts as the single click listener for every row, so onClick must have a case for each view id
 * registered in bindViews.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {
    private TextView txvName, txvPhone, txvAppVersion, txvTermsOfService;
    private RelativeLayout rlActivities, rlNotifications, rlSubscription, rlBalanceUsage, rlAddresses,
            rlCards, rlInterests, rlRatings, rlContactUs, rlHelp, rlSignOut, rlLanguage, rlProfile,
            rlInsta, rlFacebook;
    /**
     * The notification blip depends on the badge count; the activities blip is set only by the
     * requestShowActivity callbacks.
     */
    private ImageView imvActivitiesBlip, imvNotificationsBlip;
    /**
     * Created in init and shared by the profile and logout requests, whose callbacks stop it.
     */
    private ProgressDilogue progressDilogue;
    private Switch swLanguage;

    /**
     * Assigned by casting the host activity in onCreateView; if the host does not implement the
     * interface the cast throws before assignment, the field stays null, and the calls in
     * onHiddenChanged then fail inside that method's try block.
     */
    INavBarUpdateListener navBarListener;

    /**
     * Must run before requestGetProfile, which calls startiOSLoader on the loader created here. It
     * also clears the global shouldNavToProfile flag each time the view is built.
     */
    private void init() {
        AppConfig.getInstance().shouldNavToProfile = false;
        progressDilogue = new ProgressDilogue();
    }

    /**
     * Looks up the views, fills the header from AppConfig.mUser and registers this fragment on
     * each clickable row. It needs mUser and its name to be non-null, because getmName().length()
     * is called without a check.
     */
    private void bindViews(View view) {
        txvName = view.findViewById(R.id.frg_account_txv_user_name);
        // An empty name falls back to the localized user string, so the greeting always reads
        // "Hey, " followed by something.
        if (AppConfig.getInstance().mUser.getmName().length() > 0) {
            txvName.setText("Hey, " + AppConfig.getInstance().mUser.getmName());

        } else {
            txvName.setText("Hey, " + getResources().getString(R.string.user));

        }
        txvPhone = view.findViewById(R.id.frg_account_txv_phn);
        // The phone is grouped as 3-4-4 digits after a plus sign, e.g. "12345678901" becomes "+123
        // 4567 8901". A number with 2 to 10 characters makes substring throw, and the catch shows
        // the raw number instead; a null or one-character number leaves the text view untouched.
        if (AppConfig.getInstance().mUser.getmPhoneNumber() != null && AppConfig.getInstance().mUser.getmPhoneNumber().length() > 1) {
            String mobile = "";
            try {
                mobile = "+" + AppConfig.getInstance().mUser.getmPhoneNumber().substring(0, 3) + " " + AppConfig.getInstance().mUser.getmPhoneNumber().substring(3, 7) + " " + AppConfig.getInstance().mUser.getmPhoneNumber().substring(7, 11);

            } catch (Exception e) {

                mobile = AppConfig.getInstance().mUser.getmPhoneNumber();
            }
            txvPhone.setText(mobile);
        }
        txvAppVersion = view.findViewById(R.id.frg_account_txv_app_version);
        // The version label is the resource prefix joined to a fixed literal, not a value read
        // from the package.
        String s = getResources().getString(R.string.app_version) + "3.40";
        txvAppVersion.setText(s);
        txvTermsOfService = view.findViewById(R.id.frg_account_txv_terms_of_service);
        txvTermsOfService.setOnClickListener(this);

        rlActivities = view.findViewById(R.id.frg_account_rl_activities);
        rlActivities.setOnClickListener(this);
        rlProfile = view.findViewById(R.id.frg_account_rl_profile);
        rlProfile.setOnClickListener(this);
        rlNotifications = view.findViewById(R.id.frg_account_rl_notifications);
        rlNotifications.setOnClickListener(this);
        rlSubscription = view.findViewById(R.id.frg_account_rl_subscription);
        rlSubscription.setOnClickListener(this);
        rlAddresses = view.findViewById(R.id.frg_account_rl_addresses);

        rlAddresses.setOnClickListener(this);

        rlCards = view.findViewById(R.id.frg_account_rl_cards);

        rlCards.setOnClickListener(this);

        rlInterests = view.findViewById(R.id.frg_account_rl_interests);
        rlInterests.setOnClickListener(this);

        rlRatings = view.findViewById(R.id.frg_account_rl_ratings);
        rlRatings.setOnClickListener(this);
        rlLanguage = view.findViewById(R.id.frg_account_rl_language);
        rlLanguage.setOnClickListener(this);
        rlContactUs = view.findViewById(R.id.frg_account_rl_contact_us);
        rlContactUs.setOnClickListener(this);
        rlHelp = view.findViewById(R.id.frg_account_rl_help);
        rlHelp.setOnClickListener(this);
        rlSignOut = view.findViewById(R.id.frg_account_rl_signout);
        rlSignOut.setOnClickListener(this);
        rlInsta = view.findViewById(R.id.frg_account_rl_insta);
        rlInsta.setOnClickListener(this);
        rlFacebook = view.findViewById(R.id.frg_account_rl_facebook);
        rlFacebook.setOnClickListener(this);
        RelativeLayout rlToolBarBack = view.findViewById(R.id.app_bar_rl_back);

        rlToolBarBack.setOnClickListener(this);

        rlBalanceUsage = view.findViewById(R.id.frg_account_rl_balance_usage);
        // The row is hidden in both branches, and the click listener is attached only when the app
        // id equals "1" (case-insensitive), so the balance-usage case in onClick can fire only for
        // that id.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
            rlBalanceUsage.setVisibility(View.GONE);
            rlBalanceUsage.setOnClickListener(this);
        } else {
            rlBalanceUsage.setVisibility(View.GONE);
        }
        imvActivitiesBlip = view.findViewById(R.id.frg_account_imv_activities_blip);

        // Starts hidden until the show-activity request answers.
        imvActivitiesBlip.setVisibility(View.GONE);
        imvNotificationsBlip = view.findViewById(R.id.frg_account_imv_notif_blip);
        // Any count above zero shows the blip. onHiddenChanged repeats the same check so the blip
        // updates when the user returns from another screen.
        if (AppConfig.getInstance().mUserBadges.getNotificationCount() > 0) {
            imvNotificationsBlip.setVisibility(View.VISIBLE);
        } else {
            imvNotificationsBlip.setVisibility(View.GONE);
        }


        swLanguage = view.findViewById(R.id.frg_account_sw_lang);
        // The switch is set before the listener is attached, so this initial setChecked does not
        // trigger the listener's restart.
        if (AppConfig.getInstance().isAppLangArabic) {
            swLanguage.setChecked(true);
        } else {
            swLanguage.setChecked(false);
        }
        // Any toggle stores "ar" or "en", reports the change to the analytics helper, and then
        // rebuilds MainActivity so the new setting applies to a fresh activity.
        swLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("Language", "check" + isChecked);
                if (isChecked) {
                    MyApplication.getInstance().setDefLanguage("ar");
                    CleverTapHelperUtility.getInstance().ctChangedLanguage("ar");

                } else {
                    MyApplication.getInstance().setDefLanguage("en");
                    CleverTapHelperUtility.getInstance().ctChangedLanguage("en");

                }

                reStartActivity();
            }
        });
    }

    /**
     * Sends an ACTION_VIEW intent with the BROWSABLE category, so the system picks a browser or an
     * app that can open the link.
     */
    private void followUsLink(String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, null);
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        bindViews(view);
        requestGetProfile();
        requestShowActivity();
        // When the global shouldNavToHelp flag is set, HelpFragment is pushed right away over this
        // screen. The flag is not cleared here.
        if (AppConfig.getInstance().shouldNavToHelp) {
            navToHelpFragment();
        }
        return view;
    }

    /**
     * navTo* methods hide this fragment rather than remove it, so popping their back-stack entry
     * calls this with hidden false. The branch then re-reads the name and badge count, which may
     * have changed on the other screen, and re-applies the same nav bar settings as onCreateView.
     * Everything sits in one try, so a null navBarListener or a missing context only prints a
     * stack trace.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                if (AppConfig.getInstance().mUser.getmName().length() > 0) {
                    txvName.setText("Hey, " + AppConfig.getInstance().mUser.getmName());

                } else {
                    txvName.setText("Hey, " + getResources().getString(R.string.user));

                }
                if (AppConfig.getInstance().mUserBadges.getNotificationCount() > 0) {
                    imvNotificationsBlip.setVisibility(View.VISIBLE);
                } else {
                    imvNotificationsBlip.setVisibility(View.GONE);
                }
                navBarListener.setNavBarTitle(getContext().getString(R.string.frg_profile));
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loader, then asks the profile request for fresh data. Results are read from the
     * request class's static responseObject, not from the callback arguments, and both callback
     * paths stop the loader first.
     */
    private void requestGetProfile() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Profile_WebHit_Get_getProfile().requestgetProfile(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                if (progressDilogue != null) {
                    progressDilogue.stopiOSLoader();
                }
                // Network failures are turned into a user-facing text by AppConfig and shown in a
                // single-button, cancelable dialog.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                if (progressDilogue != null) {
                    progressDilogue.stopiOSLoader();
                }
                if (isSuccess) {
                    // Builds a short interest summary that names the first two tags and counts the
                    // rest. Tags A, B, C, D give "A", then "A, B"; index 2 adds nothing; the last
                    // index 3 adds " & 2 others", since i - 1 = size - 2 is the number of tags not
                    // named. Three tags give "A, B & 1 others", one tag gives "A", and an empty
                    // list saves "".
                    if (Profile_WebHit_Get_getProfile.responseObject != null && Profile_WebHit_Get_getProfile.responseObject.getData() != null && Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags() != null) {
                        String mUserInterests = "";
                        for (int i = 0; i < Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().size(); i++) {
                            if (i == 0) {
                                mUserInterests = Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i).getTitle();
                            } else if (i == 1) {
                                mUserInterests = mUserInterests + ", " + Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i).getTitle();
                            } else if (i == Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().size() - 1) {
                                mUserInterests = mUserInterests + " & " + (i - 1) + " others";
                            }
                        }
                        // saveUserData persists the updated user so the summary outlives this
                        // screen.
                        AppConfig.getInstance().mUser.setmUserInterest(mUserInterests);
                        AppConfig.getInstance().saveUserData();
                    }
                } else {
                    // A failed call shows the server's message in the same dialog style.
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }
        });
    }

    /**
     * Uses add plus hide rather than replace, so this fragment keeps its views and state while
     * covered, and the back-stack entry brings it back through onHiddenChanged. Unlike the other
     * navTo* methods it sets no custom animations, and the bundle from onClick carries
     * interestState "Profile".
     */
    public void navToInterestFragment(Bundle bundle) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment interestFragment = new InterestFragment();
        interestFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.main_act_content_frame, interestFragment, "InterestFragment");
        fragmentTransaction.addToBackStack("InterestFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * The animation pairs are mirrored for Arabic, so the new screen slides in from the left and
     * the pop reverses it; English uses the opposite direction. The arguments are enter, exit,
     * pop-enter and pop-exit, and every navTo* method below uses the same pairs.
     */
    private void navToHelpFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment helpFragment = new HelpFragment();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, helpFragment, "HelpFragment");
        fragmentTransaction.addToBackStack("HelpFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Public, like navToInterestFragment, so code holding this fragment can open notifications
     * directly. The back-stack name and tag are "NotificationsFragment".
     */
    public void navToNotificationsFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, new NotificationFragment(), "NotificationsFragment");
        fragmentTransaction.addToBackStack("NotificationsFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * The caller's bundle is passed to the cards screen; onClick sets isProfileState true.
     */
    private void navToDAllCreditCardsFragment(Bundle bundle) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        Fragment dAllCreditCardsFragment = new DAllCreditCardsFragment();
        dAllCreditCardsFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.main_act_content_frame, dAllCreditCardsFragment, "DAllCreditCardsFragment");
        fragmentTransaction.addToBackStack("DAllCreditCardsFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Shown for app ids other than "1", whether or not the user is subscribed.
     */
    private void navToMyMemberShipFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, new MemberShipNBillingFragment(), "MemberShipNBillingFragment");
        fragmentTransaction.addToBackStack("MemberShipNBillingFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Reached only for subscribed users whose app id is "1".
     */
    private void navToQatarMemberShipFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, new QatarMemberShipNBillingFragment(), "QatarMemberShipNBillingFragment");
        fragmentTransaction.addToBackStack("QatarMemberShipNBillingFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Reachable only through the balance-usage row, whose listener is attached only for app id
     * "1".
     */
    private void navToBalanceUsageFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        BalanceUsageFragment balanceUsageFragment = new BalanceUsageFragment();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, balanceUsageFragment, "BalanceUsageFragment");
        fragmentTransaction.addToBackStack("BalanceUsageFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Opened from the activities row, which records no analytics event before navigating.
     */
    private void navToActivityHubFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, new ActivityHubFragment(), "ActivityHubFragment");
        fragmentTransaction.addToBackStack("ActivityHubFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    private void navToAddressesFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, new AddressesFragment(), "AddressesFragment");
        fragmentTransaction.addToBackStack("AddressesFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Opened from the profile row after its analytics event.
     */
    private void navToProfileNewFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, new ProfileNewFragment(), "ProfileNewFragment");
        fragmentTransaction.addToBackStack("ProfileNewFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Opened from the ratings row; it pushes RatingsFragment under the tag "RatingsFragment".
     */
    private void navToReviewOrdersFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, new RatingsFragment(), "RatingsFragment");
        fragmentTransaction.addToBackStack("RatingsFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * The class pushed is ContactUsNewFragment, but its tag and back-stack name are
     * "ContactUsFragment", so a lookup by tag must use that string.
     */
    private void navToContactUsFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.add(R.id.main_act_content_frame, new ContactUsNewFragment(), "ContactUsFragment");
        fragmentTransaction.addToBackStack("ContactUsFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Runs only after the sign-out sheet's positive button. Both callback paths stop the loader
     * first. On success the logout flag is set before navtoLogin runs, the Branch session is
     * logged out, and AppConfig then navigates to login. On failure the user stays here and sees
     * the server message.
     */
    private void requestLogout() {
        new Logout_Webhit_Get_logout().requestLogOut(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    AppConfig.getInstance().isComingFromLogout = true;
                    Branch branch = Branch.getInstance();
                    branch.logout();
                    AppConfig.getInstance().navtoLogin();
                } else {
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }
        });
    }


    /**
     * Runs without the loader. isSuccess is not checked: the blip follows whatever the static
     * responseObject holds and is left unchanged if that object or its data is null. An exception
     * shows the network dialog and hides the blip, so when both requests fail two dialogs can
     * stack.
     */
    private void requestShowActivity() {
        new Account_Webhit_Get_showActivity().requestShowActivity(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
                imvActivitiesBlip.setVisibility(View.GONE);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                if (Account_Webhit_Get_showActivity.responseObject != null && Account_Webhit_Get_showActivity.responseObject.getData() != null) {
                    if (Account_Webhit_Get_showActivity.responseObject.getData().getIsActiveActivity()) {
                        imvActivitiesBlip.setVisibility(View.VISIBLE);
                    } else {
                        imvActivitiesBlip.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * getActivity is checked because web callbacks can arrive after the fragment detaches; in that
     * case no dialog is shown. Cancelability is applied after show.
     */
    private void showAlertDialog(String title, String msg, String positiveText, String negativeText, boolean isSingleButton, boolean isCancelable, CustomAlertConfirmationInterface listener) {
        if (getActivity() != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), title, msg, positiveText, negativeText, isSingleButton, listener);
            dialog.show();
            dialog.setCancelable(isCancelable);
        }

    }

    /**
     * Inflates the custom sign-out layout into a bottom sheet with localized positive and negative
     * labels. The listener decides what each button does; onClick passes one whose positive action
     * calls requestLogout.
     */
    public void showSignOutConfirmationDialog(Context context, boolean isCancelable, CustomAlertConfirmationInterface listener) {
        final RelativeLayout alertView = (RelativeLayout) getLayoutInflater().inflate(R.layout.signout_confim_layout, null);
        final CustomBottomSheetDialog cancelationBottomSheetDialog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.dlg_signout_pos_btn),
                getContext().getResources().getString(R.string.dlg_signout_neg_btn),
                true, listener, alertView);
        cancelationBottomSheetDialog.show();
        cancelationBottomSheetDialog.setCancelable(isCancelable);
    }

    /**
     * Dispatches on the clicked view's id. Most cases record an analytics event before navigating;
     * activities, balance usage, back, terms and the social links record none.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_account_rl_contact_us:
                CleverTapHelperUtility.getInstance().ctClickedContactUs();

                navToContactUsFragment();
                break;
            case R.id.frg_account_rl_interests:
                CleverTapHelperUtility.getInstance().ctClickedInterests();
                // interestState "Profile" is the only argument given to the interest screen from
                // here.
                Bundle bundle = new Bundle();
                bundle.putString("interestState", "Profile");
                navToInterestFragment(bundle);
                break;
            case R.id.frg_account_rl_help:
                CleverTapHelperUtility.getInstance().ctClickedHelp();
                navToHelpFragment();
                break;
            case R.id.frg_account_rl_notifications:
                CleverTapHelperUtility.getInstance().ctClickedNotifications();

                navToNotificationsFragment();
                break;
            case R.id.frg_account_rl_profile:
                CleverTapHelperUtility.getInstance().ctClickedProfile();
                navToProfileNewFragment();
                break;
            case R.id.frg_account_rl_cards:
                CleverTapHelperUtility.getInstance().ctClickedCards();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isProfileState", true);
                navToDAllCreditCardsFragment(bundle2);
                break;
            case R.id.frg_account_rl_subscription:
                CleverTapHelperUtility.getInstance().ctClickedSubscription();
                // Four outcomes: a subscribed user with app id "1" goes to the Qatar membership
                // screen, and other subscribed users go to the membership screen. An unsubscribed
                // user with id "1" clears isSubscriptionExtend and is handed to
                // MainActivity.unlockOffersForQatar, and any other unsubscribed user goes to the
                // membership screen.
                if (AppConfig.getInstance().mUser.isSubscribed()) {
                    if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                        //qatar
                        navToQatarMemberShipFragment();

                    } else {
                        navToMyMemberShipFragment();

                    }

                } else {
                    AppConfig.getInstance().isSubscriptionExtend = false;
                    if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                        // The host must be a MainActivity here, or the cast throws
                        // ClassCastException.
                        MainActivity activity = (MainActivity) getActivity();
                        activity.unlockOffersForQatar(this);
                        //qatar
                    } else {
                        navToMyMemberShipFragment();

                    }
                }
                break;
            case R.id.frg_account_rl_activities:
                navToActivityHubFragment();
                break;
            case R.id.frg_account_rl_addresses:
                CleverTapHelperUtility.getInstance().ctClickedAddresses();
                navToAddressesFragment();
                break;
            case R.id.frg_account_rl_ratings:
                CleverTapHelperUtility.getInstance().ctClickedRatings();

                navToReviewOrdersFragment();

                break;
            case R.id.frg_account_rl_signout:
                // Only the positive button does anything: it starts the logout request. The
                // negative callback is intentionally empty.
                showSignOutConfirmationDialog(getActivity(), true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        requestLogout();
                    }

                    @Override
                    public void callConfirmationDialogNegative() {

                    }
                });
                break;
            case R.id.frg_account_rl_balance_usage:
                navToBalanceUsageFragment();
                break;
            case R.id.app_bar_rl_back:
                // Delegates to the host's normal back handling instead of popping a specific
                // entry.
                requireActivity().onBackPressed();
                break;
            // Terms navigation belongs to MainActivity, so the host is cast to it.
            case R.id.frg_account_txv_terms_of_service:
                ((MainActivity) getActivity()).navToRulesOfPurchaseFragment();
                break;
            case R.id.frg_account_rl_insta:
                // Both social rows open fixed page URIs through followUsLink.
                followUsLink("https://www.instagram.com/examplepage/");
                break;
            case R.id.frg_account_rl_facebook:
                followUsLink("https://www.facebook.com/examplepage");

                break;
            default:
                break;
        }
    }

    /**
     * Starts a new MainActivity and then finishes the current one, so the next screen is built
     * with the language just saved. When the fragment is detached, nothing restarts, but the
     * language choice is already stored.
     */
    private void reStartActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
