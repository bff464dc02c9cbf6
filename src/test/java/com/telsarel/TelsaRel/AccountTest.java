/*
 * Robolectric tests that drive the account tab by clicks through the Screens helpers. Before each
 * test they start a fresh backend and a signed-in main screen. Each test then checks three things:
 * what the backend stored, what AppConfig's user holds, and which texts and screens are shown. The
 * private helpers chain on each other: open always starts from the account tab, editProfile goes
 * through the profile screen, and pick and press act on the popup or dialog that the previous
 * click opened.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telsarel.TelsaRel.Utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import backend.BackendServer;

/** The account tab and what it opens: profile, PIN, account deletion, interests, sign out, language, ratings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * New in each test; the tests read its user and store to see what the app sent.
     */
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Users are stored under the typed number with 974 in front, so a sign-in with 55555555 is
        // looked up as 97455555555.
        backend = Screens.startBackend();
        main = Screens.signedInHome();
    }

    /**
     * Clicks the account tab first, so it works from any tab, and returns what Screens.shown finds
     * under the tag.
     */
    private Fragment open(int rowId, String tag) throws Exception {
        main.findViewById(R.id.main_act_tab_account).performClick();
        Screens.click(Screens.shown(main, "AccountFragment"), rowId);
        return Screens.shown(main, tag);
    }

    private Fragment editProfile() throws Exception {
        Screens.click(open(R.id.frg_account_rl_profile, "ProfileNewFragment"), R.id.frg_profile_btn_edit_profile);
        return Screens.shown(main, "EditProfileNewFragment");
    }

    /** Picks the entry of the popup list that the row opens. */
    private static void pick(Fragment screen, int rowId, int position) {
        Screens.click(screen, rowId);
        // Takes the latest popup the application shadow recorded, so it must run directly after
        // the click that opens the popup.
        ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_rcv_list);
        // The position doubles as the item id; no row view is passed.
        list.performItemClick(null, position, position);
    }

    private static void press(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
    }

    @Test
    public void accountShowsTheInterestsAndActivityDotAndEachRowOpensItsScreen() throws Exception {
        open(R.id.frg_account_rl_profile, "ProfileNewFragment");
        // The summary names two interests and counts the rest: "& 3 others" here stands for five
        // interests.
        assertEquals("Dining, Cafes & 3 others", AppConfig.getInstance().mUser.getmUserInterest());
        main.onBackPressed();
        Fragment account = Screens.shown(main, "AccountFragment");
        assertTrue(main.findViewById(R.id.frg_account_imv_activities_blip).isShown());
        int[] rows = {R.id.frg_account_rl_activities, R.id.frg_account_rl_notifications, R.id.frg_account_rl_interests,
                R.id.frg_account_rl_addresses, R.id.frg_account_rl_cards, R.id.frg_account_rl_ratings, R.id.frg_account_rl_help,
                R.id.frg_account_rl_contact_us, R.id.frg_account_txv_terms_of_service};
        String[] tags = {"ActivityHubFragment", "NotificationsFragment", "InterestFragment", "AddressesFragment",
                "DAllCreditCardsFragment", "RatingsFragment", "HelpFragment", "ContactUsFragment", "WebViewFragment"};
        // After each row, back returns to the account tab, and the account fragment is looked up
        // again before the next click.
        for (int i = 0; i < rows.length; i++) {
            Screens.click(account, rows[i]);
            assertNotNull(tags[i], Screens.shown(main, tags[i]));
            main.onBackPressed();
            account = Screens.shown(main, "AccountFragment");
        }
        // The last row starts an outside activity with a web address instead of showing a
        // fragment.
        Screens.click(account, R.id.frg_account_rl_insta);
        assertEquals("https://www.instagram.com/examplepage/", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEditedProfileIsStoredAndShownAgain() throws Exception {
        Fragment edit = editProfile();
        EditText name = edit.getView().findViewById(R.id.frg_edit_profile_edt_name);
        // Cleared first so the typed name is the whole value.
        name.setText("");
        Screens.type(edit, R.id.frg_edit_profile_edt_name, "Sara Nasser");
        EditText email = edit.getView().findViewById(R.id.frg_edit_profile_edt_email);
        // An address with nothing after the at sign fails the form's check, so the warning shows
        // and the backend keeps the old name.
        email.setText("sara.n@");
        Screens.click(edit, R.id.frg_profile_btn_save_profile);
        assertNotNull("the form's own check", Screens.dialogShowing(main.getString(R.string.dlg_edit_profile_warning_body)));
        assertEquals("Sara Ahmed", backend.user("97455555555").get("name").getAsString());

        Screens.dialogShowing(main.getString(R.string.dlg_edit_profile_warning_body)).dismiss();
        // The typed text is added to what is already there: "sara.n@" plus "example.com" gives the
        // address asserted below.
        Screens.type(edit, R.id.frg_edit_profile_edt_email, "example.com");
        // Gender entry 0 is stored as "male" and nationality entry 3 as "American".
        pick(edit, R.id.frg_edit_profile_rl_gender, 0);
        pick(edit, R.id.frg_edit_profile_rl_nationality, 3);
        Screens.click(edit, R.id.frg_profile_btn_save_profile);
        Screens.showing(main, "ProfileNewFragment", "Sara Nasser");
        JsonObject sara = backend.user("97455555555");
        assertEquals("Sara Nasser sara.n@example.com male American", sara.get("name").getAsString() + " " + sara.get("email").getAsString()
                + " " + sara.get("gender").getAsString() + " " + sara.get("nationality").getAsString());

        main.onBackPressed();
        // Reopened from the account tab, the profile shows the stored values, with gender as the
        // app's male label.
        Fragment profile = open(R.id.frg_account_rl_profile, "ProfileNewFragment");
        assertTrue(Screens.shownTexts(profile.getView()).containsAll(List.of("Sara Nasser", "sara.n@example.com",
                main.getString(R.string.male), "American")));
    }

    /**
     * Finds the PIN dialog by its save text, fills in the old and new PIN, and saves.
     */
    private void changePin(Fragment edit, String old, String pin) throws Exception {
        Screens.click(edit, R.id.frg_edit_profile_rl_passcode);
        Dialog dialog = Screens.dialogShowing(main.getString(R.string.btn_save));
        ((EditText) dialog.findViewById(R.id.dlg_pin_change_alrt_edt_old)).setText(old);
        ((EditText) dialog.findViewById(R.id.dlg_pin_change_alrt_edt_new)).setText(pin);
        press(dialog, R.id.dlg_pin_change_alrt_btn_save);
    }

    @Test
    public void thePinChangesOnlyWithTheRightOldPinAndSignInThenTakesTheNewOne() throws Exception {
        Fragment edit = editProfile();
        changePin(edit, "4321", "8642");
        // A wrong old PIN shows the error, and the backend PIN stays 1234.
        assertNotNull(Screens.dialogShowing("Your current passcode is incorrect"));
        assertEquals("1234", backend.user("97455555555").get("pin").getAsString());

        Screens.dialogShowing("Your current passcode is incorrect").dismiss();
        changePin(edit, "1234", "8642");
        // Waits for the server's answer; the app holds the new PIN with all but the first two
        // digits masked, so 8642 reads 86**.
        Screens.idleUntil(() -> "86**".equals(AppConfig.getInstance().mUser.getmPinCode()));
        assertEquals("8642", backend.user("97455555555").get("pin").getAsString());
        assertEquals("86**", Screens.shownText(edit, R.id.frg_profile_txv_passcode));

        // Back on sign-in, the old PIN is refused and the new one is accepted.
        AppConfig.getInstance().navtoLogin();
        assertEquals("Incorrect passcode", signInErrorBack("55555555", "1234"));
        assertNotNull(Screens.signIn("55555555", "8642"));
    }

    /** On the sign-in screen that the app goes back to, signs in and returns the error shown under the PIN. */
    private String signInErrorBack(String number, String pin) throws Exception {
        // Screens.opened gives the activity that main started; its sign-in screen is found under
        // the CategoryParentHubFragment tag.
        Fragment signIn = Screens.shown((IntroActivity) Screens.opened(main), "CategoryParentHubFragment");
        Screens.type(signIn, R.id.frg_sign_in_edt_phone_number, number);
        Screens.type(signIn, R.id.frg_sign_in_pev_passcode, pin);
        Screens.click(signIn, R.id.frg_sign_in_btn_login);
        return Screens.shownText(signIn, R.id.frg_sign_in_txv_passcode_error);
    }

    @Test
    public void aDeletedAccountGoesBackToSignInAndItsNumberIsRefused() throws Exception {
        Fragment edit = editProfile();
        Screens.click(edit, R.id.frg_profile_btn_delete_user);
        // The confirm dialog is found by its button text, and its positive button deletes the
        // account.
        press(Screens.dialogShowing(main.getString(R.string.btn_confirm_account_delete)), R.id.dlg_bottom_sheet_btn_positive);
        assertEquals("No account found for this number", signInErrorBack("55555555", "1234"));
        assertNull(backend.user("97455555555"));
    }

    @Test
    public void signOutEndsTheSessionAndTheNextStartShowsTheStartUpScreen() throws Exception {
        // Kept before signing out, to call the server with it afterwards.
        String token = AppConfig.getInstance().mUser.getmAuthorizationToken();
        main.findViewById(R.id.main_act_tab_account).performClick();
        Screens.click(Screens.shown(main, "AccountFragment"), R.id.frg_account_rl_signout);
        press(Screens.dialogShowing(main.getString(R.string.dlg_signout_pos_btn)), R.id.dlg_bottom_sheet_btn_positive);
        assertNotNull("back to sign-in", Screens.shown((IntroActivity) Screens.opened(main), "CategoryParentHubFragment"));
        // the account screen's calls answered 401 now sign out again, before the next start
        Screens.idleUntilAnswered();
        // A direct call with the old token is refused with 401, so the server no longer accepts
        // the session.
        HttpURLConnection call = (HttpURLConnection) new URL(main.getString(R.string.server_base) + "api/showActivity").openConnection();
        call.setRequestProperty("Authorization", token);
        assertEquals("the stand-in no longer takes the token", 401, call.getResponseCode());
        Screens.dropAppConfig();
        IntroActivity next = Screens.startUp();
        assertNotNull("a new start stays on the intro", Screens.shown(next, "StartUpFragment"));
        // Goes through every activity the new start launched; none may be the main screen.
        for (Intent started; (started = Shadows.shadowOf(next).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent().getClassName().endsWith("MainActivity"));
        }
    }

    @Test
    public void interestsEditedFromAccountAreStoredAndReadBackInFullHeightTiles() throws Exception {
        Fragment interests = open(R.id.frg_account_rl_interests, "InterestFragment");
        GridView grid = interests.getView().findViewById(R.id.frg_interest_gvw_interest);
        // Waits until the eight tiles are laid out, so their heights can be measured.
        Screens.idleUntil(() -> grid.getChildCount() == 8);
        int tile = grid.getChildAt(0).getHeight();
        // Each tile keeps its full 120dp: at density 2.0 that is 240 px.
        assertEquals("a tile keeps its 120dp", Math.round(120 * main.getResources().getDisplayMetrics().density), tile);
        // Taps tiles 0 and 5; after saving, the backend holds five interest ids and the summary
        // again names two and counts three more.
        for (int p : new int[]{0, 5}) {
            grid.performItemClick(grid.getChildAt(p), p, p);
        }
        Screens.click(interests, R.id.frg_interest_btn_save);
        Screens.shown(main, "AccountFragment");
        assertEquals("[2,3,4,5,6]", backend.user("97455555555").get("interests").toString());
        assertEquals("Cafes, Beauty & 3 others", AppConfig.getInstance().mUser.getmUserInterest());
    }

    /** Flips the language switch on the account tab and returns the main screen it restarts. */
    private static MainActivity switchLanguage(MainActivity main) throws Exception {
        main.findViewById(R.id.main_act_tab_account).performClick();
        Screens.click(Screens.shown(main, "AccountFragment"), R.id.frg_account_sw_lang);
        // The switch restarts the screen: the old main activity is finishing, and the new one is
        // returned.
        MainActivity restarted = (MainActivity) Screens.opened(main);
        assertTrue(main.isFinishing());
        return restarted;
    }

    @Test
    public void arabicFromAccountRestartsTheMainScreenRightToLeftAndEnglishBringsItBack() throws Exception {
        MainActivity arabic = switchLanguage(main);
        // After the switch the home tab shows its Arabic label, the bottom bar lays out right to
        // left, and AppConfig records Arabic.
        assertEquals("الرئيسية", ((TextView) arabic.findViewById(R.id.main_act_tab_home)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.findViewById(R.id.main_act_ll_bottom_bar).getLayoutDirection());
        assertTrue(AppConfig.getInstance().isAppLangArabic);

        // Switching from the Arabic screen brings back the English label and left-to-right layout.
        MainActivity english = switchLanguage(arabic);
        assertEquals("Home", ((TextView) english.findViewById(R.id.main_act_tab_home)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.findViewById(R.id.main_act_ll_bottom_bar).getLayoutDirection());
    }

    @Test
    public void aStarRatingOfAPastOrderIsSentWithTheOrdersIdsAndKept() throws Exception {
        Fragment ratings = open(R.id.frg_account_rl_ratings, "RatingsFragment");
        ListView list = ratings.getView().findViewById(R.id.frg_ratings_lsv);
        // Waits for the three past orders to appear.
        Screens.idleUntil(() -> list.getChildCount() == 3);
        assertTrue(Screens.shownTexts(list.getChildAt(0)).contains("Buy 1 Get 1 Free Day Pass"));
        ((RatingBar) list.getChildAt(0).findViewById(R.id.adptr_rate_order_ratingbar)).setRating(4);
        // Setting four stars sends the rating at once, with no other button, and a thank-you
        // dialog shows.
        assertNotNull(Screens.dialogShowing("Thank you for your rating"));
        // One review is sent, with the order, offer, outlet and parent ids as strings and the
        // rating as "4.0". The rated order then leaves the list, so three rows become two.
        assertEquals("[{\"user_id\":1,\"order_id\":\"3\",\"offer_id\":\"6\",\"outlet_id\":\"5\",\"parent_id\":\"4\",\"review\":\"4.0\"}]",
                backend.store().get("reviews").toString());
        assertEquals(2, list.getAdapter().getCount());

        // A rating push asks the home screen to open the reviews: the rated order stays out.
        AppConfig.getInstance().shouldNavToReview = true;
        // A new main screen built with the flag set opens straight on the ratings screen and
        // clears the flag.
        MainActivity pushed = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView again = Screens.shown(pushed, "RatingsFragment").getView().findViewById(R.id.frg_ratings_lsv);
        Screens.idleUntil(() -> again.getChildCount() == 2);
        assertFalse(Screens.shownTexts(again).contains("Buy 1 Get 1 Free Day Pass"));
        assertFalse(AppConfig.getInstance().shouldNavToReview);
    }
}
