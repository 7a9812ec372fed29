/*
 * Tests the dashboard tab of the new dashboard against the test backend's seed data: counts, date
 * and graph, the graph's range switch and the Global tab, the article banner, the refresh button
 * and the link tiles. Loaded values are polled with Await, and started pages are read from the
 * intents Screens.nextStarted returns. The cache test sets the default time zone and restores it
 * in finally, so other tests keep the real zone.
 */
package nd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.covid.PrefsManager;
import testsupport.Await;
import testsupport.Screens;

/** The dashboard tab of the new dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTabTest {

    @Test
    public void showsUsCountsGraphAndBannerThatOpensTheArticle() throws Exception {
        NewDashboardTabScreen activity = NdTestSupport.start();
        DashboardFragment dashboard = Screens.shown(activity, DashboardFragment.class);
        // Counts, chart data and the article adapter load asynchronously; all three must be
        // present before anything is read.
        Await.until(() -> dashboard.tvStateActiveCases.length() > 0 && dashboard.chart.getData() != null
                && dashboard.articlePagerAdapter != null);

        assertEquals("United States", dashboard.tvSelected.getText().toString());
        assertEquals("638,346", dashboard.tvStateActiveCases.getText().toString());
        assertEquals("May 10, 2020", dashboard.tvStatesLastUpdated.getText().toString());
        assertEquals(7, dashboard.chart.getData().getDataSetByIndex(0).getEntryCount());
        // The graph's last point must equal the last confirmed value of the "us" series in
        // graphs.json.
        assertEquals(NdTestSupport.lastConfirmed("us"), NdTestSupport.lastGraphValue(dashboard), 0f);
        dashboard.tvOneYear.performClick();
        // The one-year switch lengthens the series from 7 points to 60.
        assertEquals(60, dashboard.chart.getData().getDataSetByIndex(0).getEntryCount());

        assertEquals(5, dashboard.articlePagerAdapter.getCount());
        // Polls until the pager has a slider item to click.
        Await.until(() -> Screens.frame() && dashboard.autoScrollViewPager.findViewById(R.id.rlSliderItem) != null);
        dashboard.autoScrollViewPager.findViewById(R.id.rlSliderItem).performClick();
        Intent article = Screens.nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url").startsWith("https://news.example/covid/"));

        dashboard.ivRefresh.performClick();
        // Refresh puts a new DashboardFragment instance in place of the old one.
        assertTrue(Screens.shown(activity, DashboardFragment.class) != dashboard);
    }

    @Test
    public void globalTabShowsWorldCountsAndWorldGraph() throws Exception {
        NewDashboardTabScreen activity = NdTestSupport.start();
        DashboardFragment dashboard = Screens.shown(activity, DashboardFragment.class);
        // The world value is read before the Global tab is selected, so the poll can wait for the
        // graph to reach it.
        Await.network();

        float world = NdTestSupport.lastConfirmed("world");
        dashboard.tabLayout.getTabAt(1).select();
        Await.until(() -> NdTestSupport.lastGraphValue(dashboard) == world);
        assertEquals("Global", dashboard.tvSelected.getText().toString());
        assertEquals("1,728,951", dashboard.tvStateActiveCases.getText().toString());
    }

    @Test
    public void tilesOpenTheTestKitLinkAndTheSiblingAppsStorePage() {
        NewDashboardTabScreen activity = NdTestSupport.start();
        DashboardFragment dashboard = Screens.shown(activity, DashboardFragment.class);

        dashboard.rlTestKit.performClick();
        Intent page = Screens.nextStarted(activity);
        assertEquals("Covid-19 Test Kit", page.getStringExtra("name"));
        assertEquals("https://www.vendor.example/covid-19-test-kit/", page.getStringExtra("url"));
        dashboard.rlHlynk.performClick();
        assertEquals("market://details?id=com.jalridex", Screens.nextStarted(activity).getDataString());
    }

    @Test
    public void countsAreCachedUntilAnHourLaterOnTheTwentyFourHourClock() {
        TimeZone zone = TimeZone.getDefault();
        // Example: at 09:xx UTC the offset is (14 - 9) h = +5 h, so the local time is 14:xx; at
        // 23:xx UTC it is -9 h.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // a zone where it is now 14:xx, so the stored hour is 15 (or 16 if the hour turns meanwhile)
        TimeZone.setDefault(new SimpleTimeZone((14 - utcHour) * 3_600_000, "afternoon"));
        try {
            PrefsManager prefs = PrefsManager.getInstance(NdTestSupport.start());
            Await.until(() -> !prefs.getCurrentTime().isEmpty());
            // Characters 11 and 12 of the stored time are its hour; the assert message shows the
            // whole stored string.
            assertTrue(prefs.getCurrentTime(), Integer.parseInt(prefs.getCurrentTime().substring(11, 13)) >= 15);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
