/*
 * Checks the launcher's side drawer and the pages it leads to. Each test launches with seeded
 * data, taps drawer entries or the refresh icon, and reads the intents the launcher starts. The
 * information test also builds the article list from its intent, to follow the flow one level
 * further.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.ArticleActivity;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;
import testsupport.Screens;

/** The drawer's items and the refresh, and the information articles (ArticleActivity) it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @Test
    public void drawerItemsOpenTheirPages() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        activity.findViewById(R.id.ivMenu).performClick();
        Await.until(() -> {
            // Called on each poll to step the drawer's slide, so isDrawerOpen can become true.
            activity.drawerLayout.computeScroll();
            return activity.drawerLayout.isDrawerOpen(Gravity.START);
        });
        activity.findViewById(R.id.clFAQ).performClick();
        // Web pages are started with their address in the url extra.
        assertEquals("https://www.vendor.example/faq-demo-with-static-content/", Screens.nextStarted(activity).getStringExtra("url"));
        activity.findViewById(R.id.clAmba).performClick();
        assertEquals("https://www.vendor.example/ambassador-sign-up/", Screens.nextStarted(activity).getStringExtra("url"));
        activity.findViewById(R.id.ivGoogle).performClick();
        // ivGoogle opens a store listing by market URI.
        assertEquals("market://details?id=com.jalridex", Screens.nextStarted(activity).getDataString());
        // Switching to tab 2 first gives clHome something to undo: it has to bring the tabs back
        // to position 0.
        activity.tabLayout.getTabAt(2).select();
        activity.findViewById(R.id.clHome).performClick();
        Await.until(() -> activity.tabLayout.getSelectedTabPosition() == 0);
    }

    @Test
    public void refreshShowsItsLoadingAgainAfterTheUserCancelledIt() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        activity.findViewById(R.id.ivRefresh).performClick();
        // Backing out cancels the loading dialog while its request is still pending; the test then
        // waits on Await.network before tapping again.
        ShadowDialog.getLatestDialog().onBackPressed();
        Await.network();
        activity.findViewById(R.id.ivRefresh).performClick();
        // The second refresh must show a new loading dialog despite the earlier cancel, and that
        // dialog hides once the network work is done.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Await.network();
        assertFalse(loading.isShowing());
    }

    @Test
    public void informationListsTheArticlesAndOpensOne() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        activity.findViewById(R.id.clInformation).performClick();
        Intent intent = Screens.nextStarted(activity);
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // Six seeded articles are expected.
        Await.until(() -> articles.articles.size() == 6);
        // tvTitle holds the team name and tvDescription the article title.
        assertEquals("HL COVID team", Screens.rows(articles.recyclerView, R.id.tvTitle).get(0));
        assertEquals("What is COVID-19?", Screens.rows(articles.recyclerView, R.id.tvDescription).get(0));
        articles.recyclerView.getChildAt(0).performClick();
        Intent page = Screens.nextStarted(articles);
        // The article page gets its address in url and its title in name.
        assertEquals("https://www.vendor.example/articles/1/", page.getStringExtra("url"));
        assertEquals("What is COVID-19?", page.getStringExtra("name"));
    }
}
