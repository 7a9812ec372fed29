/*
 * Tests the news tab against the backend's first page of ten articles. Scrolling past the last row
 * loads the next page. A tapped row opens WebViewActivity with that article's URL. Times are
 * checked in UTC to fix their text. The last test checks that Back leaves the news tab and that
 * the bottom bar highlights Dashboard again.
 */
package nd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import testsupport.Await;
import testsupport.Screens;

/** The news tab pages through corona_news and a tap opens the article; Back returns to the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Test
    public void pagesThroughTheNewsAndOpensAnArticle() {
        NewDashboardTabScreen activity = NdTestSupport.start();
        activity.llNews.performClick();
        NewsFragment news = Screens.shown(activity, NewsFragment.class);
        Await.until(() -> news.articles.size() == 10);

        // Lays the list out, with 1920 as its size, before scrolling it.
        Screens.layout(news.newsRecordsRecyclerView, 1920);
        news.newsRecordsRecyclerView.scrollToPosition(9);
        // After jumping to the last row, a further 10 px scroll passes the end, which must fetch
        // the second page and bring the count to 11.
        news.newsRecordsRecyclerView.scrollBy(0, 10);
        Await.until(() -> news.articles.size() == 11);

        news.newsRecordsRecyclerView.scrollToPosition(0);
        // Laid out again after scrolling back, so child 0 is article 0 when it is clicked.
        Screens.layout(news.newsRecordsRecyclerView, 1920);
        news.newsRecordsRecyclerView.getChildAt(0).performClick();
        Intent page = Screens.nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("News Feeds", page.getStringExtra("name"));
        assertEquals(news.articles.get(0).getUrl(), page.getStringExtra("url"));
    }

    @Test
    public void rowsShowThePublishTimeOnTheTwentyFourHourClock() {
        TimeZone zone = TimeZone.getDefault();
        // With UTC as the default zone, the 12:30Z set below shows as 12:30, while its neighbours
        // from the seed show as 08:30 and 14:30.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            NewDashboardTabScreen activity = NdTestSupport.start();
            activity.llNews.performClick();
            NewsFragment news = Screens.shown(activity, NewsFragment.class);
            Await.until(() -> news.articles.size() == 10);
            news.articles.get(1).setPublishedAt("2020-05-10T12:30:00Z");
            // Without this notify, row 1 would keep its old time.
            news.adapter.notifyDataSetChanged();
            // "14:30" and not "2:30" is what shows the twenty-four-hour clock.
            assertEquals("[08:30 on May 10, 2020, 12:30 on May 10, 2020, 14:30 on May 10, 2020]",
                    Screens.rows(news.newsRecordsRecyclerView, R.id.tvDate).subList(0, 3).toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void backFromNewsShowsTheDashboardWithItsTabHighlighted() {
        NewDashboardTabScreen activity = NdTestSupport.start();
        activity.llNews.performClick();
        Screens.shown(activity, NewsFragment.class);
        activity.onBackPressed();
        Screens.shown(activity, DashboardFragment.class);

        // The active tab's label uses navigation_bg; after Back, only Dashboard has it.
        int active = activity.getResources().getColor(R.color.navigation_bg);
        assertEquals(active, activity.tvDashboard.getCurrentTextColor());
        assertNotEquals(active, activity.tvNews.getCurrentTextColor());
    }
}
