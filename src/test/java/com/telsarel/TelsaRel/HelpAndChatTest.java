/*
 * Walks the account tab's help pages, contact-us levels and chat bots in a signed-in main
 * activity. It checks fragments by tag, loaded URLs and the intents the app starts. open always
 * starts from the account fragment, while next starts from any given one, and both click and then
 * wait for the target tag. nextIntent polls until the shadow activity records a started intent and
 * flattens it to "action data", so each test compares a single string.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.HomeAuxiliaries.Help.AnimatedExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import backend.BackendServer;

/** Help and its FAQ pages, contact us, and chatting with a bot, from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndChatTest {

    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        main = Screens.signedInHome();
        // Leaves the account tab selected, which open needs to find AccountFragment.
        main.findViewById(R.id.main_act_tab_account).performClick();
    }

    private Fragment open(int id, String tag) throws Exception {
        Screens.click(Screens.shown(main, "AccountFragment"), id);
        return Screens.shown(main, tag);
    }

    private Fragment next(Fragment from, int id, String tag) throws Exception {
        Screens.click(from, id);
        return Screens.shown(main, tag);
    }

    private String nextIntent() throws Exception {
        // A one-element array lets the polling lambda store the intent it finds.
        Intent[] started = new Intent[1];
        Screens.idleUntil(() -> (started[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null);
        // An intent without data would give the text "null" after the action, since string
        // concatenation prints null references that way.
        return started[0].getAction() + " " + started[0].getData();
    }

    @Test
    public void helpShowsItsGroupsOpensTheFaqAndTermsPagesTheFollowUsLinksAndTheChatRow() throws Exception {
        Fragment help = open(R.id.frg_account_rl_help, "HelpFragment");
        AnimatedExpandableListView groups = help.getView().findViewById(R.id.expandable_lst);
        // The collapsed list holds four views, of which the first three are the group titles
        // checked next.
        Screens.idleUntil(() -> groups.getChildCount() == 4);
        assertEquals(List.of("FAQs", "Contact us", "Follow us"), Screens.shownTexts(groups).subList(0, 3));
        // Flat position 0 is the FAQs group, and expanding it adds two children, giving six views.
        groups.performItemClick(null, 0, 0);
        Screens.idleUntil(() -> groups.getChildCount() == 6);
        assertTrue(Screens.shownTexts(groups).containsAll(List.of("In-Store Offers FAQs", "Terms of Service")));
        String[] pages = {"https://www.offers-app.example/faq", "https://offers-app.example/terms-of-service"};
        for (int child = 0; child < 2; child++) {
            // With the first group expanded, its children sit at flat positions 1 and 2. Each
            // opens a web view, and back returns to help before the next pass.
            groups.performItemClick(null, 1 + child, 1 + child);
            Fragment page = Screens.shown(main, "WebViewFragment");
            WebView web = findWebView(page.getView());
            assertEquals(pages[child], Shadows.shadowOf(web).getLastLoadedUrl());
            main.onBackPressed();
            Screens.shown(main, "HelpFragment");
        }
        // Clicking the first group again collapses it, so the follow-us group is back at child
        // index 2.
        groups.performItemClick(null, 0, 0);
        Screens.idleUntil(() -> groups.getChildCount() == 4);
        View followUs = groups.getChildAt(2);
        followUs.findViewById(R.id.adptr_expendible_helplst_group_imv_insta).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://www.instagram.com/examplepage/", nextIntent());

        assertNotNull(next(help, R.id.frg_help_chat_our_agent_rl, "ChatBotFragment"));
    }

    /**
     * Depth-first search over the view tree, returning the first WebView found or null when there
     * is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void contactUsLeadsToTrackingWhatsAppAndEmailWithTheUsersNumber() throws Exception {
        Fragment levelA = open(R.id.frg_account_rl_contact_us, "ContactUsFragment");
        Fragment levelB = next(levelA, R.id.frg_contact_us_rl_help_level_a_itm0, "ContactUsLevelBFragment");
        Fragment levelC = next(levelB, R.id.frg_contact_us_rl_help_level_b_itm0, "ContactUsLevelCFragment");
        assertTrue(Screens.shownTexts(levelC.getView()).contains("Track my order"));
        assertNotNull(next(levelC, R.id.frg_contact_us_btn_track_order_page, "ActivityHubFragment"));
        // Two back presses leave the tracking screen and level C, landing on level B for the next
        // row.
        main.onBackPressed();
        main.onBackPressed();

        levelC = next(Screens.shown(main, "ContactUsLevelBFragment"), R.id.frg_contact_us_rl_help_level_b_itm1, "ContactUsLevelCFragment");
        Screens.click(levelC, R.id.frg_contact_us_imv_whatsapp);
        // Splitting on the first space works because the started URI carries its text encoded, so
        // it has no raw spaces.
        Uri whatsApp = Uri.parse(nextIntent().split(" ")[1]);
        assertTrue(whatsApp.toString().startsWith("https://api.whatsapp.com/send?phone=+97400000000&text="));
        // The prefilled message ends with the signed-in user's stored number.
        assertTrue(whatsApp.getQueryParameter("text").endsWith("My number: 97455555555"));
        main.onBackPressed();
        main.onBackPressed();

        // The fifth level-A item leads straight to level C, skipping level B.
        levelC = next(Screens.shown(main, "ContactUsFragment"), R.id.frg_contact_us_rl_help_level_a_itm4, "ContactUsLevelCFragment");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        // Registers a handler for an empty mailto SENDTO intent in the shadow package manager, so
        // an email intent can resolve in the test.
        Shadows.shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        Screens.type(levelC, R.id.contactUsMessage, "My offer did not work");
        Screens.click(levelC, R.id.contactUsSubmit);
        // Decoding lets the expected body be written with plain newlines and spaces.
        String mail = Uri.decode(nextIntent());
        assertTrue(mail, mail.startsWith(Intent.ACTION_SENDTO + " mailto:?subject=&body=Phone Number:\n97455555555\nMy offer did not work&to=support@company.example"));
    }

    @Test
    public void aBotAnswersInItsOwnWayAndClosingEndsTheChat() throws Exception {
        Fragment help = open(R.id.frg_account_rl_help, "HelpFragment");
        Fragment bots = next(help, R.id.frg_help_chat_our_agent_rl, "ChatBotFragment");
        Fragment detail = next(bots, R.id.frg_chat_ll_yoda, "ChatBotDetailFragment");
        Fragment chat = next(detail, R.id.frg_chat_detail_start_chating, "ChatFragment");
        Screens.type(chat, R.id.frg_chat_message_et, "Where is the nearest cafe?");
        Screens.click(chat, R.id.frg_chat_send_msg);
        // The bot answers with the question's words reversed plus its own phrasing, and the test
        // waits until that text is shown.
        List<String> shown = Screens.showing(main, "ChatFragment", "cafe nearest the is Where, hmm? Much to learn about that, you have.");
        assertTrue(shown.contains("Where is the nearest cafe?"));

        // an answer that fails (the service closed the session) is told; the typing row goes and the user can type again
        backend.store().getAsJsonArray("chat_sessions").get(0).getAsJsonObject().addProperty("open", false);
        Screens.type(chat, R.id.frg_chat_message_et, "Are you there?");
        Screens.click(chat, R.id.frg_chat_send_msg);
        assertNotNull(Screens.dialogShowing("This chat session has been closed"));
        RecyclerView messages = chat.getView().findViewById(R.id.frg_chat_rcv);
        // The unanswered question stays in the list while the typing row is removed.
        assertEquals("the opening, the answered question, its answer and the unanswered one", 4, messages.getAdapter().getItemCount());
        assertTrue(chat.getView().findViewById(R.id.frg_chat_message_et).isEnabled());

        // The cross both returns to the bot list and removes the chat fragment, as the next two
        // assertions check.
        Screens.click(chat, R.id.frg_chat_imv_cross);
        assertNotNull("closing goes back to the bots", Screens.shown(main, "ChatBotFragment"));
        assertNull("the chat is gone", main.getSupportFragmentManager().findFragmentByTag("ChatFragment"));
    }
}
