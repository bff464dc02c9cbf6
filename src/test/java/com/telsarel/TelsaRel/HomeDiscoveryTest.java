/*
 * Robolectric tests that drive MainActivity through the home feed and the screens it opens, then
 * check what those screens show and what the app records on the backend. Each test gets a backend
 * from setUp, and most sign in through signIn, which leaves main on a loaded home fragment.
 * Helpers find a view by its shown text, climb to the nearest ancestor with a click listener and
 * click it. Hub screens keep their pages in a ViewPager, and those page fragments are found by the
 * "android:switcher" tag that FragmentPagerAdapter gives them, so tab, page and search all rely on
 * that tag form. The two looping tests relaunch through IntroActivity with an intent, restarting
 * the backend and clearing app_config before each pass so every pass signs in from scratch.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clevertap.android.sdk.BaseCallbackManager;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragment;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;

import io.branch.referral.util.LinkProperties;

import org.json.JSONObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** Home and discovery: the home feed, the update prompt, a category's page and the listings it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDiscoveryTest {

    /**
     * Set in setUp before each test; tests edit its store or users, either before sign-in or
     * partway through a flow, to shape what the app receives.
     */
    private BackendServer backend;
    /**
     * Set by signIn, launchAndSignIn or a test's own launch; screen, back and the activity-shadow
     * lookups read it, so they work only after one of these has run.
     */
    private MainActivity main;

    /**
     * Runs before every test, so each test works against the backend that startBackend returns and
     * edits it through the field.
     */
    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
    }

    private void signIn() throws Exception {
        main = Screens.signIn("55555555", "1234");
        // Waits for home to show a seeded offer, so callers start from a loaded feed and not an
        // empty fragment.
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
    }

    /** The device at The Pearl, with location on and allowed. */
    private static void locatedAtThePearl() {
        Context app = RuntimeEnvironment.getApplication();
        // The grant is made on the application shadow, so an activity created later already holds
        // the permission; the category test takes it back afterwards to force the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as the permission, because a granted permission with GPS
        // off would still leave no fix to read.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.3700);
        here.setLongitude(51.5490);
        // simulateLocation sets the last known location and notifies registered listeners, so the
        // app gets this fix whichever way it asks.
        shadowOf(lm).simulateLocation(here);
    }

    /** Waits for the text to show, then taps its nearest ancestor that takes taps. */
    private static void tap(Fragment screen, String text) throws InterruptedException {
        // The wait comes first because the screen may still be loading; a single lookup could see
        // a layout that is not filled yet.
        Screens.idleUntil(() -> Screens.textView(screen.getView(), text) != null);
        View v = Screens.textView(screen.getView(), text);
        assertNotNull(text + " shown in " + Screens.shownTexts(screen.getView()), v);
        // Text views inside rows and cards usually have no listener of their own, so the climb
        // goes up through parents; the text must sit inside some ancestor that takes taps.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Fails with the tag in the message instead of returning null, so callers can chain getView or
     * getChildFragmentManager directly.
     */
    private Fragment screen(String tag) throws InterruptedException {
        Fragment f = Screens.shown(main, tag);
        assertNotNull(tag + " opened", f);
        return f;
    }

    @Test
    public void homeShowsTheBannerAndChatForAnUnpaidUserAndRefreshReloads() throws Exception {
        signIn();
        Screens.showing(main, "HomeFragment", "Villaggio Mall");
        Fragment home = screen("HomeFragment");
        // An unpaid user is the seeded default;
        // aPaidUserGetsTheBannerCarouselInsteadOfTheSubscriptionBanner checks the same banner is
        // hidden once the user is subscribed.
        assertTrue("subscription banner", home.getView().findViewById(R.id.frg_home_imv_subscription_banner).isShown());
        assertTrue("chat button", home.getView().findViewById(R.id.frg_homold_tool_bar_rl_chat).isShown());
        List<String> texts = Screens.shownTexts(home.getView());
        assertTrue(texts.toString(), texts.contains("Coffee Breaks") && texts.contains("Villaggio Mall"));

        // Lina gives Sara a second gift after home loaded; a pull to refresh shows the gift dot again
        main.updateGiftAlertBadge(false);
        // The badge is cleared first and only then is the first gift marked unread in the store,
        // so only a fresh fetch can bring the badge back, which shows that the refresh reloads.
        backend.store().getAsJsonArray("gifts").get(0).getAsJsonObject().addProperty("read", false);
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.fra_home_swipe_refresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field, so reflection
        // calls onRefresh directly, as a pull gesture would, with no touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The badge is in the activity layout, not the fragment's, so the reloaded data has to
        // reach MainActivity for it to show.
        Screens.idleUntil(() -> main.findViewById(R.id.main_act_badge_gifts).isShown());
        assertTrue(main.findViewById(R.id.main_act_badge_gifts).isShown());
    }

    @Test
    public void aNewerVersionPromptsAndForcedHasNoNotNow() throws Exception {
        // Added before sign-in so the version check during launch sees version 2.0 with
        // forcefully_updated set to "1".
        backend.store().add("app_version", JsonParser.parseString("{\"version\": \"2.0\", \"forcefully_updated\": \"1\"}"));
        main = Screens.signIn("55555555", "1234");
        Dialog sheet = Screens.dialogShowing("Update");
        assertNotNull("update sheet", sheet);
        // The whole window of the sheet is searched, so a "Not now" text anywhere in it fails the
        // forced case.
        assertFalse("forced: no Not now", Screens.shownTexts(sheet.getWindow().getDecorView()).contains("Not now"));
        sheet.findViewById(R.id.dlg_bottom_sheet_btn_positive).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The positive button starts a view intent for the store page of the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.telsarel.TelsaRel", store.getDataString());
    }

    @Test
    public void aCategoryPageReportsTheAllowedLocationAndShowsItsSectionsNearestFirst() throws Exception {
        locatedAtThePearl();
        // The provider and fix from locatedAtThePearl stay in place but the permission is taken
        // back, so the app has to ask before it can use them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn();
        tap(screen("HomeFragment"), "Food & \nDrink");
        screen("HomeDetailFragment");
        // The app's own bottom sheet comes before the system request; its positive button is what
        // leads to requestPermissions.
        Dialog ask = Screens.dialogShowing("Allow");
        assertNotNull("location prompt", ask);
        ask.findViewById(R.id.dlg_bottom_sheet_btn_positive).performClick();
        // Robolectric records the request without showing a system dialog, so the test grants the
        // permission and replays the result by hand with the recorded request code and
        // permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        List<String> texts = Screens.showing(main, "HomeDetailFragment", "Coffee Mornings");
        assertTrue(texts.toString(), texts.contains("Pearl Picks") && texts.contains("Saffron House"));
        assertTrue("nearest first: " + texts, texts.indexOf("Bean Street Marina Mall") < texts.indexOf("Bean Street The Pearl"));
        // One entry for user 1 with location true shows that the grant was reported once, after
        // the replayed result.
        assertEquals("[{\"user_id\":1,\"location\":true}]", backend.store().get("location_permissions").toString());
    }

    /** Waits for the home section with this title, then taps its "View all". */
    private static void viewAll(Fragment home, String section) throws InterruptedException {
        Screens.idleUntil(() -> Screens.textView(home.getView(), section) != null);
        View v = Screens.textView(home.getView(), section);
        assertNotNull(section, v);
        // Climbs from the title until an ancestor also holds a "View all" text, which is the
        // header that pairs them; searching the whole home would find the first section's button
        // instead.
        while (Screens.textView(v, "View all") == null) {
            v = (View) v.getParent();
        }
        View button = Screens.textView(v, "View all");
        // The "View all" text may not take taps itself, so the same climb as in tap finds the
        // clickable view around it.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
    }

    private void back() throws InterruptedException {
        // onBackPressed returns to the previous screen; the idle call lets pending work finish
        // before the next lookup.
        main.onBackPressed();
        Screens.idle();
    }

    @Test
    public void aPopularCategoryAndAnInterestListTheirOutletsAndSpecialOffersListsThemAll() throws Exception {
        signIn();
        tap(screen("HomeFragment"), "Coffee Breaks");
        List<String> hub = Screens.showing(main, "CategoryParentHubFragment", "Bean Street West Bay");
        assertTrue(hub.toString(), hub.contains("Coffee Breaks") && !hub.contains("Olive Grill"));
        back();
        // The trailing space is part of the text as shown and is matched as it stands.
        tap(screen("HomeFragment"), "Dining ");
        // Position 1 is the alphabetical tab, as the javadoc of tab states.
        List<String> interest = tab("CategoryParentHubFragment", 1, "Olive Grill");
        assertTrue(interest.toString(), interest.contains("Saffron House") && !interest.contains("Bean Street The Pearl"));
        back();
        // The special offers "View all" opens FavouritesFragment; the check below shows that
        // offers outside the section are left out.
        viewAll(screen("HomeFragment"), "Special offers");
        List<String> offers = Screens.showing(main, "FavouritesFragment", "Buy 1 Get 1 Free Main Course");
        assertTrue(offers.toString(), offers.contains("Buy 1 Get 1 Free Blow-Dry") && !offers.contains("Buy 1 Get 1 Free Latte"));
        back();
        // "Use again" opens the same fragment, listing a different set of offers from the special
        // offers list.
        viewAll(screen("HomeFragment"), "Use again");
        List<String> used = Screens.showing(main, "FavouritesFragment", "Buy 1 Get 1 Free Day Pass");
        assertTrue(used.toString(), used.contains("Buy 1 Get 1 Free Main Course") && !used.contains("Buy 1 Get 1 Free Blow-Dry"));
    }

    /** The texts of a hub's tab once it shows the text (tab 0 by location, 1 alphabetically). */
    private List<String> tab(String hubTag, int position, String text) throws InterruptedException {
        Fragment hub = screen(hubTag);
        // a swipe to the tab
        ((ViewPager) hub.getView().findViewById(R.id.frg_credential_viewpager)).setCurrentItem(position);
        // A one-element array lets the lambda pass the found fragment out, since a lambda can
        // capture only effectively final locals.
        Fragment[] page = new Fragment[1];
        Screens.idleUntil(() -> (page[0] = hub.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.frg_credential_viewpager + ":" + position)) != null
                && Screens.shownTexts(page[0].getView()).contains(text));
        assertNotNull(hubTag + " tab " + position, page[0]);
        List<String> texts = Screens.shownTexts(page[0].getView());
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    private static boolean before(List<String> texts, String first, String second) {
        // Only the second text must be shown; a missing first text gives indexOf -1, which counts
        // as before. Example: for [A, B], before(A, B) compares 0 < 1 and returns true, while
        // before(B, A) compares 1 < 0 and returns false.
        return texts.contains(second) && texts.indexOf(first) < texts.indexOf(second);
    }

    @Test
    public void nearbyOutletsAndNewBrandsByDistanceAndByName() throws Exception {
        locatedAtThePearl();
        signIn();
        viewAll(screen("HomeFragment"), "Nearby");
        List<String> near = tab("NearbyOutletsPagerFragment", 0, "Glow Salon");
        // Both checks together put the salon between the two chain branches, an order that comes
        // from distance to the simulated fix.
        assertTrue(near.toString(), before(near, "Bean Street Marina Mall", "Glow Salon") && before(near, "Glow Salon", "Bean Street The Pearl"));
        List<String> byName = tab("NearbyOutletsPagerFragment", 1, "Bean Street West Bay");
        assertTrue(byName.toString(), before(byName, "Bean Street The Pearl", "Bean Street West Bay"));
        back();
        viewAll(screen("HomeFragment"), "New brands");
        List<String> brandsNear = tab("NewBrandsPagerFragment", 0, "Saffron House");
        // A chain branch is expected to be absent, so this tab lists only what the backend returns
        // as new brands.
        assertTrue(brandsNear.toString(), before(brandsNear, "Glow Salon", "Saffron House") && !brandsNear.contains("Bean Street The Pearl"));
        List<String> brandsByName = tab("NewBrandsPagerFragment", 1, "Olive Grill");
        assertTrue(brandsByName.toString(), before(brandsByName, "Olive Grill", "Saffron House"));
    }

    /** The shown page of a hub (0 by location, 1 alphabetically). */
    private Fragment page(String hubTag, int position) throws InterruptedException {
        // Unlike tab, this neither switches tabs nor waits: it returns the page fragment that
        // exists now, which can be null.
        return screen(hubTag).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.frg_credential_viewpager + ":" + position);
    }

    /** Opens the hub's search and types the text; returns the suggestions list of its first page. */
    private ListView search(String hubTag, String text) throws InterruptedException {
        Fragment hub = screen(hubTag);
        // The search button reveals the edit text; it is cleared before typing so text from an
        // earlier search is not appended to.
        Screens.click(hub, R.id.frg_category_outlets_parent_hub_rl_btn_search);
        ((EditText) hub.getView().findViewById(R.id.frg_category_outlets_parent_hub_edt_search)).setText("");
        Screens.type(hub, R.id.frg_category_outlets_parent_hub_edt_search, text);
        // The suggestions list lives in page 0, not in the hub, so callers get page 0's list
        // whichever tab was last shown.
        return page(hubTag, 0).getView().findViewById(R.id.frg_category_outlets_lsv_autocomplte);
    }

    @Test
    public void anAreaListsItsOutletsAndFindsThemBySuggestion() throws Exception {
        locatedAtThePearl();
        signIn();
        viewAll(screen("HomeFragment"), "Areas");
        List<String> near = tab("AreaHubFragment", 0, "Al Wakrah");
        assertTrue(near.toString(), before(near, "The Pearl", "West Bay") && before(near, "West Bay", "Al Wakrah"));
        List<String> byName = tab("AreaHubFragment", 1, "West Bay");
        assertTrue(byName.toString(), before(byName, "Al Wakrah", "Lusail") && before(byName, "The Pearl", "West Bay"));
        // Tapping an area on the alphabetical page opens that area's listing hub.
        tap(page("AreaHubFragment", 1), "The Pearl");

        List<String> outlets = tab("AreaListingHubFragment", 0, "Glow Salon");
        assertTrue(outlets.toString(), outlets.contains("Bean Street The Pearl") && !outlets.contains("Olive Grill"));
        ListView suggestions = search("AreaListingHubFragment", "blow");
        // The suggestion text carries a trailing space, so the wait matches it exactly as shown.
        Screens.idleUntilSettled(() -> suggestions.isShown() && Screens.shownTexts(suggestions).contains("Buy 1 Get 1 Free Blow-Dry "));
        int at = Screens.shownTexts(suggestions).indexOf("Buy 1 Get 1 Free Blow-Dry ");
        assertTrue(Screens.shownTexts(suggestions).toString(), at >= 0);
        // The index into the shown texts is used as both the child index and the adapter position,
        // which holds while each suggestion row shows one text and the list starts at its first
        // row.
        suggestions.performItemClick(suggestions.getChildAt(at), at, 0);
        View listing = page("AreaListingHubFragment", 0).getView();
        // the list empties while the search's answer is awaited: wait for the answer itself
        Screens.idleUntil(() -> Screens.shownTexts(listing).contains("Glow Salon") && !Screens.shownTexts(listing).contains("Bean Street The Pearl"));
        List<String> found = Screens.shownTexts(listing);
        assertTrue(found.toString(), found.contains("Glow Salon") && !found.contains("Bean Street The Pearl"));
    }

    @Test
    public void aLocationFromTheLocationHubSaysWhenItsSearchFindsNothing() throws Exception {
        locatedAtThePearl();
        signIn();
        viewAll(screen("HomeFragment"), "Locations");
        List<String> byName = tab("LocationHubFragment", 1, "Villaggio Mall");
        assertTrue(byName.toString(), before(byName, "City Centre", "Marina Mall"));
        tap(page("LocationHubFragment", 1), "Marina Mall");
        tab("LocationListingHubFragment", 0, "Glow Salon");
        // "zzz" matches nothing, so the listing is expected to show its not-found text in place of
        // rows.
        search("LocationListingHubFragment", "zzz");
        View notFound = page("LocationListingHubFragment", 0).getView().findViewById(R.id.frg_category_outlets_txv_nt_found);
        Screens.idleUntil(notFound::isShown);
        assertTrue("Nothing found", notFound.isShown());
    }

    @Test
    public void anOutletExpandedInAListingShowsUnderRecentlyViewedBackOnHome() throws Exception {
        locatedAtThePearl();
        signIn();
        // assertNull: the section title is absent until an outlet has been opened.
        assertNull("nothing viewed yet", Screens.textView(screen("HomeFragment").getView(), "Recently viewed"));
        tap(screen("HomeFragment"), "Marina Mall");
        tab("LocationListingHubFragment", 0, "Glow Salon");
        ListView outlets = page("LocationListingHubFragment", 0).getView().findViewById(R.id.frg_category_outlets_lsv);
        // getPositionForView gives the adapter position, but getChildAt takes an index among the
        // rows on screen, so the first visible position is subtracted. Example: position 5 with
        // position 3 as the first visible row is child 2.
        int at = outlets.getPositionForView(Screens.textView(outlets, "Glow Salon"));
        outlets.performItemClick(outlets.getChildAt(at - outlets.getFirstVisiblePosition()), at, 0);
        back();
        Screens.showing(main, "HomeFragment", "Recently viewed");
        tapIn(screen("HomeFragment"), "Recently viewed", "Glow Salon");
        // Outlet id 4 is the id that the merchant push and the merchantid=4 link also use to open
        // the same outlet.
        assertEquals(4, screen("OutletDetailFramgnet").getArguments().getInt("outletId"));
    }

    /** Taps the text in the home section with this title. */
    private static void tapIn(Fragment home, String section, String text) throws InterruptedException {
        // Works like viewAll but climbs until the ancestor holds the wanted item, so the same text
        // in an earlier section is not tapped.
        Screens.idleUntil(() -> Screens.textView(home.getView(), section) != null);
        View v = Screens.textView(home.getView(), section);
        assertNotNull(section, v);
        while (Screens.textView(v, text) == null) {
            v = (View) v.getParent();
        }
        v = Screens.textView(v, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void aFeaturedBrandOpensItsOutletsOrItsOutletPageAndRecommendationsListAll() throws Exception {
        locatedAtThePearl();
        signIn();
        // The first brand opens a hub of its outlets; the second opens an outlet page straight
        // away, which is checked by its id.
        tapIn(screen("HomeFragment"), "Featured brands", "Bean Street");
        List<String> outlets = tab("CategoryHubFragment", 0, "Bean Street West Bay");
        assertTrue(outlets.toString(), outlets.contains("Bean Street Marina Mall") && !outlets.contains("Glow Salon"));
        back();
        tapIn(screen("HomeFragment"), "Featured brands", "Glow Salon");
        assertEquals(4, screen("OutletDetailFramgnet").getArguments().getInt("outletId"));
        back();
        viewAll(screen("HomeFragment"), "Recommended for you");
        screen("AllRecommendationFragment");
    }

    @Test
    public void socialLinksOpenTheirPagesAndHiddenSocialsStayHidden() throws Exception {
        signIn();
        View home = screen("HomeFragment").getView();
        // The hide button starts hidden; it shows only after a social page has been opened and
        // home has been left and shown again.
        assertFalse("no hide button before a social page is followed", home.findViewById(R.id.frg_home_ll_hide_socials).isShown());
        home.findViewById(R.id.frg_home_imv_insta).performClick();
        assertEquals("https://www.instagram.com/examplebrand/", shadowOf(main).getNextStartedActivity().getDataString());
        home.findViewById(R.id.frg_home_imv_facebook).performClick();
        assertEquals("https://www.facebook.com/examplebrand", shadowOf(main).getNextStartedActivity().getDataString());
        // Switching to the account tab and back makes home show again, which is when the hide
        // button appears.
        main.findViewById(R.id.main_act_tab_account).performClick();
        main.findViewById(R.id.main_act_tab_home).performClick();
        Screens.idleUntil(() -> home.findViewById(R.id.frg_home_ll_hide_socials).isShown());
        home.findViewById(R.id.frg_home_ll_hide_socials).performClick();
        assertFalse(home.findViewById(R.id.frg_home_ll_socials_container).isShown());

        // the app starts again
        Screens.dropAppConfig();
        // setup runs create, start and resume on a new MainActivity, so home loads as on a fresh
        // launch, and the hidden choice must outlast the dropped config.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        View again = screen("HomeFragment").getView();
        assertFalse("socials stay hidden", again.findViewById(R.id.frg_home_ll_socials_container).isShown());
    }

    /** The app opened by the intent (a push's extras), then sign-in as Screens.signIn does. */
    private void launchAndSignIn(Intent intent) throws Exception {
        // Gives ANDROID_ID a set value so the device id read during launch is not empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Picasso's provider is created by hand so that image loading on the intro screens has its
        // context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The intent is given to IntroActivity, which carries the link or push extras through
        // sign-in into MainActivity.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        Screens.click(Screens.shown(intro, "StartUpFragment"), R.id.frg_start_up_rl_login);
        // The sign-in form is looked up under the tag CategoryParentHubFragment, used as it
        // stands.
        Fragment signIn = Screens.shown(intro, "CategoryParentHubFragment");
        Screens.type(signIn, R.id.frg_sign_in_edt_phone_number, "55555555");
        Screens.type(signIn, R.id.frg_sign_in_pev_passcode, "1234");
        Screens.click(signIn, R.id.frg_sign_in_btn_login);
        // The activity that IntroActivity opens after login is the MainActivity that receives the
        // carried intent.
        main = (MainActivity) Screens.opened(intro);
    }

    @Test
    public void theLinkAnOfferSharesAndTheOtherAppLinksOpenTheirScreensAfterSignIn() throws Exception {
        signIn();
        ((HomeFragment) screen("HomeFragment")).requestOfferDetail(5);
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OfferDetailAlertDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dlg_offer_detail_alrt_ll_share).performClick();
        // linkProperties is a private field of the sheet, read by reflection after the share click
        // has built it.
        LinkProperties shared = ReflectionHelpers.getField(sheet, "linkProperties");
        String path = shared.getControlParams().get("$android_deeplink_path");
        // The deeplink path ends with the route and its data, here offerid=5@1; the part before
        // /offerid is kept as the base for the routes below.
        assertTrue(path, path.endsWith("/offerid=5@1"));
        // Example: a path x/offerid=5@1 leaves x, and each route in the table is appended to the
        // share host plus x.
        String prefix = "https://share.app.link/" + path.substring(0, path.indexOf("/offerid"));
        sheet.dismiss();
        // the link's route and data, the screen it opens (null: the offer sheet), a text it shows
        String[][] links = {
                {"/nowhere=0@1", "HomeFragment", "Buy 1 Get 1 Free Blow-Dry"},
                {"/offerid=5@1", null, "Buy 1 Get 1 Free Blow-Dry"},
                {"/merchantid=4@1", "OutletDetailFramgnet", "Glow Salon"},
                {"/creditcard=0@1", "CreditCardPackagesFragment", null}};
        for (String[] link : links) {
            // Each pass gets a new backend and cleared app_config, so a session from an earlier
            // pass is not reused.
            Screens.startBackend();
            RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().clear().commit();
            launchAndSignIn(new Intent(Intent.ACTION_VIEW, Uri.parse(prefix + link[0])));
            // A row with a null screen expects the offer sheet; a row with a null text only checks
            // that the screen opened.
            if (link[1] == null) {
                assertNotNull(link[0], Screens.dialogShowing(link[2]));
            } else if (link[2] == null) {
                assertNotNull(link[0], Screens.shown(main, link[1]));
            } else {
                Screens.showing(main, link[1], link[2]);
                // Besides the screen, this checks that no offer sheet was left open, which matters
                // most for the unknown route that lands on home.
                assertFalse(link[0] + " opens no offer", ShadowDialog.getLatestDialog() instanceof OfferDetailAlertDialog
                        && ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }

    @Test
    public void cleverTapsCarouselUnitAndInAppButtonOpenTheScreensTheyName() throws Exception {
        signIn();
        // This is the callback manager of the default CleverTap instance, so the calls below reach
        // the display unit and in-app button listeners that the app registered on it.
        BaseCallbackManager cleverTap = CleverTapHelperUtility.getInstance().clevertapDefaultInstance.getCoreState().getCallbackManager();
        ArrayList<CleverTapDisplayUnit> units = new ArrayList<>();
        // custom_kv carries the navigation_type and merchant_id that the app routes on; the
        // content title is the text tapped on home.
        units.add(CleverTapDisplayUnit.toDisplayUnit(new JSONObject("{\"wzrk_id\": \"unit_1\", \"type\": \"carousel\","
                + " \"custom_kv\": {\"navigation_type\": \"merchant_screen\", \"merchant_id\": \"4\"},"
                + " \"content\": [{\"title\": {\"text\": \"Glow up this week\"}, \"message\": {\"text\": \"Blow-dry deals\"}}]}")));
        cleverTap.notifyDisplayUnitsLoaded(units);
        tap(screen("HomeFragment"), "Glow up this week");
        Screens.showing(main, "OutletDetailFramgnet", "Glow Salon");
        back();
        HashMap<String, String> button = new HashMap<>();
        button.put("navigation_type", "new_brands_screen");
        // A button map with only navigation_type is enough for a screen that needs no id.
        cleverTap.getInAppNotificationButtonListener().onInAppButtonClick(button);
        Screens.showing(main, "NewBrandsPagerFragment", "Saffron House");
    }

    @Test
    public void aCleverTapPushOpensTheScreenItsNavigationTypeNames() throws Exception {
        // navigation type, the screen it opens (null: the offer sheet), a text it shows, then the push's extras
        String[][] pushes = {
                {"popular_category_screen", "CategoryParentHubFragment", "Glow Salon", "popular_category_id", "2", "popular_category_name", "Pamper Day"},
                {"category_screen", "HomeDetailFragment", "Coffee Mornings", "category_id", "1", "category_name", "Food & Drink"},
                {"brand_parent_screen", "CategoryHubFragment", "Bean Street West Bay", "brand_parent_id", "1", "brand_parent_name", "Bean Street"},
                {"merchant_screen", "OutletDetailFramgnet", "Glow Salon", "merchant_id", "4"},
                {"offer_popup", null, "Buy 1 Get 1 Free Blow-Dry", "offer_id", "5"},
                {"subscription_page", "QatarPackagesFragment", null},
                {"new_brands_screen", "NewBrandsPagerFragment", "Saffron House"}};
        // Set once before the loop, since several rows open screens ordered by location.
        locatedAtThePearl();
        for (String[] push : pushes) {
            Screens.startBackend();
            RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().clear().commit();
            // Fields from index 3 onward are key and value pairs, so i steps by two. Example: the
            // merchant row adds merchant_id=4 and stops, as its length is 5.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class).putExtra("navigation_type", push[0]);
            for (int i = 3; i < push.length; i += 2) {
                intent.putExtra(push[i], push[i + 1]);
            }
            launchAndSignIn(intent);
            if (push[1] == null) {
                assertNotNull(push[0], Screens.dialogShowing(push[2]));
            } else if (push[2] == null) {
                assertNotNull(push[0], Screens.shown(main, push[1]));
            } else {
                Screens.showing(main, push[1], push[2]);
            }
        }
    }

    @Test
    public void aListingAnsweredUnauthorizedSendsTheUserToSignIn() throws Exception {
        locatedAtThePearl();
        signIn();
        Screens.showing(main, "HomeFragment", "Marina Mall");
        // Resetting after sign-in makes the next listing call come back unauthorized.
        backend.reset(); // the session has ended on the server
        tap(screen("HomeFragment"), "Marina Mall");
        Intent[] next = new Intent[1];
        // The application's shadow is polled, so a start made from any context is seen, not only
        // one made through main.
        Screens.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("sign-in opened", next[0]);
        assertEquals(IntroActivity.class.getName(), next[0].getComponent().getClassName());
        Screens.idleUntilAnswered();
    }

    @Test
    public void theLastPageOfAnOfferListEndsItsPaging() throws Exception {
        // 20 special offers: a full first page, then "404" for the second
        for (int id = 9; id <= 26; id++) {
            // Copies of the offer at index 4 keep all its fields and get ids 9 to 26, 18 in all,
            // with their own titles.
            JsonObject offer = backend.store().getAsJsonArray("offers").get(4).getAsJsonObject().deepCopy();
            offer.addProperty("id", id);
            offer.addProperty("title", "Special " + id);
            backend.store().getAsJsonArray("offers").add(offer);
        }
        signIn();
        viewAll(screen("HomeFragment"), "Special offers");
        Screens.showing(main, "FavouritesFragment", "Buy 1 Get 1 Free Main Course");
        ListView list = screen("FavouritesFragment").getView().findViewById(R.id.frg_new_offers_lst_view);
        // 20 rows is a full first page, so reaching the end asks for page two.
        assertEquals(20, list.getAdapter().getCount());
        // setSelection brings the last row into view, and the wait makes sure layout has placed it
        // before the scroll call.
        list.setSelection(19);
        Screens.idleUntil(() -> list.getLastVisiblePosition() == 19);
        // AbsListView keeps its scroll listener in the private mOnScrollListener field, so
        // reflection delivers the idle state that a real scroll would end with.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer shows that the next-page request started; its removal with no error dialog
        // shows that the 404 for page two ends paging quietly.
        assertEquals("loading the next page", 1, list.getFooterViewsCount());
        Screens.idleUntil(() -> list.getFooterViewsCount() == 0);
        assertEquals("the last page came", 0, list.getFooterViewsCount());
        assertTrue("no error, the list stays", list.isShown() && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The first view under this one that takes taps. */
    private static View tappable(View v) {
        // Depth first: the view itself before its children, and earlier children before later
        // ones; returns null if nothing under it takes taps.
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tappable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPaidUserGetsTheBannerCarouselInsteadOfTheSubscriptionBanner() throws Exception {
        // The user is marked subscribed before sign-in, so home loads the paid layout from the
        // start.
        backend.user("97455555555").addProperty("subscribed", 1);
        signIn();
        View home = screen("HomeFragment").getView();
        RecyclerView banners = home.findViewById(R.id.frg_home_rcv_banner_display);
        Screens.idleUntil(() -> banners.isShown() && banners.getChildCount() > 0);
        assertFalse(home.findViewById(R.id.frg_home_imv_subscription_banner).isShown());
        // The banner item may not take taps itself, so tappable finds the first view inside it
        // that does.
        tappable(banners.getChildAt(0)).performClick();
        Screens.showing(main, "HomeDetailFragment", "Food & Drink");
    }
}
