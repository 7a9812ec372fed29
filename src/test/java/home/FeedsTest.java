/*
 * Checks the news tab on the launcher: the first page, paging by scrolling, refreshing and opening
 * an article. scrollToEnd scrolls inside a polling wait, so each new bottom position can trigger
 * the next page request. The test runs it before and after a refresh, which shows that paging
 * starts over.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.covid.ui.FeedsFragment;
import testsupport.Await;
import testsupport.Screens;

/** The feeds tab pages the news, refreshes, and a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /**
     * Scrolls to the end until page 2 (one article) and then the empty page 3 have been asked for,
     * and the empty page has taken the loading row away.
     */
    private static void scrollToEnd(FeedsFragment feeds) {
        Await.until(() -> {
            // Each poll lets a frame pass, so new rows are laid out before the next scroll.
            Screens.frame();
            feeds.recyclerView.scrollBy(0, 100_000);
            // Eleven articles (10 from page 1 plus 1 from page 2) and eleven adapter rows mean the
            // empty page 3 has removed the loading row.
            return feeds.articles.size() == 11 && feeds.recyclerView.getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void feedsPageOnScrollRefreshAndOpenTheArticle() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        // Tab 2 is the Feeds tab.
        activity.tabLayout.getTabAt(2).select();
        FeedsFragment feeds = Screens.shown(activity, FeedsFragment.class);
        Await.until(() -> feeds.articles.size() >= 10);
        assertEquals("World Health News", Screens.rows(feeds.recyclerView, R.id.tvTitle).get(0));
        assertEquals("WHO publishes new guidance on masks in public places",
                Screens.rows(feeds.recyclerView, R.id.tvDescription).get(0));
        scrollToEnd(feeds);

        // A refresh empties the list at once and then reloads from the first page.
        feeds.onRefresh();
        assertEquals(0, feeds.articles.size());
        Await.until(() -> feeds.articles.size() >= 10);
        scrollToEnd(feeds);

        feeds.recyclerView.scrollToPosition(0);
        // Idling lays out the scroll to the top before child 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        feeds.recyclerView.getChildAt(0).performClick();
        Intent open = Screens.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The article's link is opened with ACTION_VIEW.
        assertEquals("https://news.example/covid/1", open.getDataString());
    }
}
