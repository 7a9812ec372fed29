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

/** J7: the feeds tab pages the news, refreshes, and a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /** Scrolls to the end, which asks for the next page, and waits for the list to settle. */
    private static void scrollToEnd(FeedsFragment feeds, int expected) {
        Screens.frame();
        feeds.recyclerView.scrollBy(0, 100_000);
        Await.until(() -> Screens.frame() && feeds.articles.size() >= expected);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Await.until(() -> feeds.articles.size() >= expected);
    }

    @Test
    public void feedsPageOnScrollRefreshAndOpenTheArticle() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        activity.tabLayout.getTabAt(2).select();
        FeedsFragment feeds = HomeTestSupport.tab(activity, FeedsFragment.class);
        Await.until(() -> feeds.articles.size() == 10);
        assertEquals("World Health News", Screens.rows(feeds.recyclerView, R.id.tvTitle).get(0));
        assertEquals("WHO publishes new guidance on masks in public places",
                Screens.rows(feeds.recyclerView, R.id.tvDescription).get(0));
        scrollToEnd(feeds, 12);
        assertEquals(12, feeds.articles.size());

        feeds.onRefresh();
        Await.until(() -> feeds.articles.size() == 10);
        scrollToEnd(feeds, 12);
        assertEquals(12, feeds.articles.size());

        feeds.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        feeds.recyclerView.getChildAt(0).performClick();
        Intent open = Screens.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://news.example/covid/1", open.getDataString());
    }
}
