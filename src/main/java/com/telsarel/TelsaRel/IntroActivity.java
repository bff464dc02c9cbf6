/*
 * Hosts the app's intro flow: onCreate adjusts display and locale settings, records deep-link and
 * push data in the shared AppConfig singleton, then shows either the splash or the start-up
 * fragment in activity_intro_frm. onStart starts a Branch session whose callback feeds the same
 * deep-link parser that onCreate uses on the intent path. Later screens are pushed with tags that
 * match their back-stack names, because returnStackFragment reads the name of the top entry and
 * navToInterestFragment looks a fragment up by that name as a tag. Back presses and the back stack
 * are handled here too.
 */
package com.telsarel.TelsaRel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.IntroAuxiliaries.ForgotPasswordFragment;
import com.telsarel.TelsaRel.IntroAuxiliaries.SignInFragment;
import com.telsarel.TelsaRel.IntroAuxiliaries.SplashFragment;
import com.telsarel.TelsaRel.IntroAuxiliaries.StartUpFragment;
import com.telsarel.TelsaRel.ProfileAuxiliaries.InterestFragment;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.LocaleHelper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {

    /**
     * Support fragment manager, set in onCreate; clearMyBackStack and the forgot-password,
     * interest and sign-in navigators use it, so they must not run before onCreate.
     */
    private FragmentManager mFrgmgr;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the incoming context twice: first through AppConfig's display-scale adjustment,
        // then with a Locale built from the saved default language.
        super.attachBaseContext(LocaleHelper.wrap(AppConfig.getInstance().regulateDisplayScale(context), new Locale(AppConfig.getInstance().loadDefLanguage())));

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        // Copies the whole base configuration over the override but puts the override's uiMode
        // back, so only the night-mode bits come from the caller. Everything else, such as the
        // locale from attachBaseContext, comes from the base context.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        AppConfig.getInstance().regulateFontScale(this.getResources().getConfiguration(), getBaseContext());

        mFrgmgr = getSupportFragmentManager();

        Intent intent = getIntent();
        Uri data = intent.getData();
        String path = "";
        // The intent path is parsed for deep links before the brought-to-front check below, so the
        // parser runs even when this instance then finishes at once.
        if (data != null) {
            path = data.getPath();
            getDeepLinkingBundleData(path);
        }

        // A relaunch that only brings an existing task to the front closes this activity and
        // returns before any of the set-up below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }
        // The app id is set to "1" and saved on every normal start; the deep-link parser may later
        // replace it with the value from loadAppID.
        AppConfig.getInstance().mUser.setmAppId("1"); //Qatar
        AppConfig.getInstance().saveUserData();

        CleverTapHelperUtility.getInstance().initCleverTapDefaultInstance(getApplicationContext());

        // Copies every non-null extra as a string into a map; a null value is skipped. Push data
        // is recognised only by the "navigation_type" key, and only then is the whole map stored
        // as deep-link data.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                HashMap<String, String> callBundleMap = new HashMap<>();
                Set<String> keys = intent.getExtras().keySet();
                Iterator<String> iter = keys.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object val = intent.getExtras().get(key);
                    if (val != null) {
                        callBundleMap.put(key, val.toString());
                    }
                }
                if (callBundleMap.containsKey("navigation_type")) {
                    AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(true);
                    AppConfig.getInstance().mDeepLinking.setCTPush("ctPush");
                    AppConfig.getInstance().mDeepLinking.setBundleMap(callBundleMap);
                }
            }
        }

        AppConfig.getInstance().loadFCMToken();
        AppConfig.getInstance().loadDefLanguage();

        // Widths come from the system display metrics. For a width of 1080 px the square item
        // width is (int)(1080 / 2.5) = 432 and the rounded item width is 1080 / 4 = 270.
        AppConfig.getInstance().deviceScreenWidth = getScreenWidth();
        Log.d("Dimenssin","onCreate: width " + getScreenWidth());
        Log.d("Dimenssin","onCreate: height" + getScreenHeight());

        AppConfig.getInstance().itemWidthSquare = (int) ((double) getScreenWidth() / 2.5);
        AppConfig.getInstance().itemWidthRounded = getScreenWidth() / 4;

        getAppVersion();

        // Any language other than "ar", matched ignoring case, sets the application default to
        // "en".
        if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar")) {
            MyApplication.getInstance().setDefLanguage("ar");

        } else {
            MyApplication.getInstance().setDefLanguage("en");

        }

        AppConfig.getInstance().isCommingFromSplash = true;
        AppConfig.getInstance().isComingFromHome = false;

        // After a logout, or when AppConfig asks to skip the splash, the start-up fragment
        // replaces the container directly; otherwise the splash fragment is added.
        if(AppConfig.getInstance().isComingFromLogout || AppConfig.getInstance().shouldSkipSplash){
            navToStartUpFragment();
        }else{
            navToSplash();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The session is built again on every onStart; the callback acts only when error is null.
        Branch.sessionBuilder(this).withCallback(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    Log.d("BRANCH_SDK", referringParams.toString());
                    try {
                        // JSONObject.get throws JSONException when a key is absent, so a link
                        // without "~referring_link" or "$android_deeplink_path" jumps to the
                        // catch, and the referral flag, link and save are all skipped.
                        JSONObject referringParams2 = new JSONObject(referringParams.toString());
                        String referringLink = (String) referringParams2.get("~referring_link");
                        String s = (String) referringParams2.get("$android_deeplink_path");
                        getDeepLinkingBundleData(s);
                        AppConfig.getInstance().mBranchIO.setBranchIOReferral(true);
                        AppConfig.getInstance().mBranchIO.setReferringLink(referringLink);
                        AppConfig.getInstance().saveBranchIOReferral();
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("BRANCH_SDK", "JSONException "+e);
                    }
                }
            }
        }).init();
    }

    /**
     * Parses versionName and versionCode as floats; for versionName "3.40" and versionCode 246 the
     * user gets 3.4 and 246.0. A name that is not a valid float, such as "3.4.1", throws and is
     * caught, so neither user field is updated.
     */
    private void getAppVersion(){

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo("com.telsarel.TelsaRel", 0);
            float fVersion = Float.parseFloat(pInfo.versionName);
            float fBuild = Float.parseFloat(pInfo.versionCode + "");
            Log.d("AppVersion1", "showAppUpdateDialogue: " + fVersion);

            AppConfig.getInstance().mUser.setmAppVersionName(fVersion);
            AppConfig.getInstance().mUser.setmAppVersionCode(fBuild);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the default time zone ID, ignoring case, to an app id: "Asia/Kuwait" gives "4",
     * "Asia/Muscat" gives "5", and any other zone gives "1". The result is then saved.
     */
    private void checkCountry() {
        TimeZone tz = TimeZone.getDefault();
        tz.getDisplayName();
        String timeZoneId = tz.getID();
        Log.d("Counnttryy", "onCheckCountry timeZoneId id is: " + timeZoneId);

        if (timeZoneId.equalsIgnoreCase("Asia/Kuwait")) {
            AppConfig.getInstance().mUser.setmAppId("4"); //kuwait
            Log.d("Counnttryy", "onCheckCountry timeZoneId id set to kuwait");

        } else if (timeZoneId.equalsIgnoreCase("Asia/Muscat")) {
            AppConfig.getInstance().mUser.setmAppId("5"); //oman
            Log.d("Counnttryy", "onCheckCountry timeZoneId id set to Oman");

        } else {
            AppConfig.getInstance().mUser.setmAppId("1");
            Log.d("Counnttryy", "onCheckCountry timeZoneId id set to qatar");

        }
        AppConfig.getInstance().saveUserData();
    }

    /**
     * Resources.getSystem() reports the whole display, not this activity's configuration.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Only replaces the stored intent so that later getIntent calls see it; nothing here parses it
     * again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cuts the path after the link-host marker and splits the rest at "=" into a route name and
     * data. A route name that matches none of the five constants leaves status at -1 and takes the
     * default branch, which marks the home deep link. A missing marker or a missing "=" makes the
     * array indexing throw; the catch logs this and leaves the deep-link state as it was.
     */
    public void getDeepLinkingBundleData(String path) {

        Log.e("BRANCH_SDK","urlData: " + path);

        final String PATH_HOME = "/home";
        final String PATH_CREDITCARD = "/creditcard";
        final String PATH_NEWOFFERS = "/newoffers";
        final String PATH_OFFERID = "/offerid";
        final String PATH_MERCHANTID = "/merchantid";

        String[] pathArray;
        String[] dataArray;
        String pathName,pathData;
        int status = -1;

        try {

            if (path != null) {
                if (path.length() > 0) {

                    pathArray = path.split("urban-point.app.link/");
                    dataArray = pathArray[1].split("=");
                    pathName = dataArray[0];
                    pathData = dataArray[1];
                    // For data "42@7" newPArray is ["42", "7"], and only "42" is kept as the offer
                    // or merchant id. The array has at least one element whenever split returns,
                    // so the checks in cases 3 and 4 pass.
                    String[] newPArray = pathData.split("@");

                    switch (pathName) {
                        case PATH_HOME: {
                            status = 0;
                            break;
                        }
                        case PATH_CREDITCARD: {
                            status = 1;
                            break;
                        }
                        case PATH_NEWOFFERS: {
                            status = 2;
                            break;
                        }
                        case PATH_OFFERID: {
                            status = 3;
                            break;
                        }
                        case PATH_MERCHANTID: {
                            status = 4;
                            break;
                        }
                    }

                    switch (status) {

                        case 0:{
                            AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(true);
                            AppConfig.getInstance().mDeepLinking.setHome("home");
                            // Each matched route turns deep linking on and reloads the saved app
                            // id, replacing the "1" written in onCreate.
                            AppConfig.getInstance().mUser.setmAppId(AppConfig.getInstance().loadAppID());
                            break;
                        }

                        case 1:
                        {
                            AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(true);
                            AppConfig.getInstance().mDeepLinking.setCreditcard("creditcard");
                            AppConfig.getInstance().mUser.setmAppId(AppConfig.getInstance().loadAppID());
                            break;
                        }

                        case 2:
                        {
                            AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(true);
                            AppConfig.getInstance().mDeepLinking.setNewoffers("newOffers");
                            AppConfig.getInstance().mUser.setmAppId(AppConfig.getInstance().loadAppID());
                            break;
                        }

                        case 3:
                        {
                            if (newPArray.length > 0 && newPArray[0] != null) {
                                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(true);
                                AppConfig.getInstance().mDeepLinking.setOfferId(newPArray[0]);
                                AppConfig.getInstance().mUser.setmAppId(AppConfig.getInstance().loadAppID());
                            }
                            break;
                        }

                        case 4:
                        {
                            if (newPArray.length > 0 && newPArray[0] != null) {
                                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(true);
                                AppConfig.getInstance().mDeepLinking.setMerchantId(newPArray[0]);
                                AppConfig.getInstance().mUser.setmAppId(AppConfig.getInstance().loadAppID());
                            }
                            break;
                        }

                        default: {

                            AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(true);
                            AppConfig.getInstance().mDeepLinking.setHome("home");
                            AppConfig.getInstance().mUser.setmAppId(AppConfig.getInstance().loadAppID());
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BRANCH_SDK","Exception: " + e);
        }
    }

    /**
     * Uses add, with no back-stack entry, unlike the start-up path's replace.
     */
    private void navToSplash(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.activity_intro_frm, new SplashFragment(), "SplashFragment");
        ft.commit();
    }

    private void navToStartUpFragment(){
        Fragment fragment = new StartUpFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_intro_frm, fragment, "StartUpFragment");
        ft.commit();
    }

    /**
     * Back is ignored only while the top back-stack entry is named "InterestFragment"; in every
     * other case the default handling runs.
     */
    @Override
    public void onBackPressed()
    {
        if(!returnStackFragment().equalsIgnoreCase("InterestFragment")) {
            super.onBackPressed();
        }
    }

    /**
     * Returns the name of the top back-stack entry, or "" when the stack is empty. The result is a
     * back-stack name, which the navigators here set equal to the fragment tag.
     */
    public String returnStackFragment() {
        String fragmentName = "";
        int index = getSupportFragmentManager().getBackStackEntryCount() - 1;
        if(index < 0) {
            return "";
        }
        else {
            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(index);
            fragmentName = backEntry.getName();
        }
        return fragmentName;
    }

    public void clearMyBackStack() {
        // The count is read once before the loop, and popBackStackImmediate removes one entry per
        // pass synchronously, so the stack is empty when the loop ends.
        int count = mFrgmgr.getBackStackEntryCount() > 0 ? mFrgmgr.getBackStackEntryCount() : 0;
        for (int i = 0; i < count; i++) {
            mFrgmgr.popBackStackImmediate();
        }
    }

    public void navToForgotPasswordFragment(){
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        // When the app language is Arabic, the enter and exit animations are mirrored, so screens
        // slide in from the left.
        if (AppConfig.getInstance().isAppLangArabic) {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
        }
        Fragment fragment = new ForgotPasswordFragment();
        ft.add(R.id.activity_intro_frm, fragment, "ForgotPasswordFragment");
        ft.addToBackStack("ForgotPasswordFragment");
        ft.commit();
    }

    /**
     * Adds InterestFragment on top and hides the fragment whose tag equals the current top
     * back-stack name. That lookup works because every screen pushed here uses the same string for
     * its tag and its back-stack name.
     */
    public void navToInterestFragment(Bundle bundle){
        Fragment currentFragment = mFrgmgr.findFragmentByTag(returnStackFragment());
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        Fragment fragment = new InterestFragment();
        fragment.setArguments(bundle);
        ft.add(R.id.activity_intro_frm, fragment, "InterestFragment");
        ft.addToBackStack("InterestFragment");
        ft.hide(currentFragment);
        ft.commit();

    }

    /**
     * Clears the back stack first, then adds SignInFragment under the tag and back-stack name
     * "CategoryParentHubFragment". That name is what returnStackFragment reports while this screen
     * is on top.
     */
    public void navToSignInNewFragment() {
        clearMyBackStack();
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        Fragment fragment = new SignInFragment();
        if (AppConfig.getInstance().isAppLangArabic) {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
        }
        ft.add(R.id.activity_intro_frm, fragment, "CategoryParentHubFragment");
        ft.addToBackStack("CategoryParentHubFragment");
        ft.commit();
    }

}
