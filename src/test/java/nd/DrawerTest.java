/*
 * Tests the drawer that the dashboard's menu opens. drawerOpen advances a frame and the layout's
 * scroll before reading the state, so Await can poll the slide both open and shut. The first item
 * also shows that a tap closes the drawer; the rest are clicked directly and checked through the
 * intent each one starts.
 */
package nd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Gravity;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.ArticleActivity;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.NavigationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Await;
import testsupport.Screens;

/** The drawer (NavigationFragment) opened from the dashboard's menu. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Lets the drawer's slide run on (it moves on frames the test host does not draw). */
    private static boolean drawerOpen(NewDashboardTabScreen activity) {
        Screens.frame();
        // computeScroll moves the slide on by one step.
        activity.drawerLayout.computeScroll();
        return activity.drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Test
    public void menuOpensTheDrawerAndEachItemOpensItsPage() {
        NewDashboardTabScreen activity = NdTestSupport.start();
        Screens.shown(activity, DashboardFragment.class).ivMenu.performClick();
        Await.until(() -> drawerOpen(activity));
        // The drawer is the fragment in the navigation_view container.
        NavigationFragment drawer = (NavigationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_view);

        drawer.llFaq.performClick();
        // The drawer must close after an item is tapped; the later items are clicked with it shut,
        // which performClick allows.
        Await.until(() -> !drawerOpen(activity));
        assertEquals("https://www.care-portal.example/covid-19-patient-information", Screens.nextStarted(activity).getStringExtra("url"));
        drawer.llPrevention.performClick();
        assertEquals("https://www.supply-store.example/catalog/category/view/s/infection-control/id/22/", Screens.nextStarted(activity).getStringExtra("url"));
        drawer.llVideoLibrary.performClick();
        assertEquals("Video Library", Screens.nextStarted(activity).getStringExtra("name"));
        drawer.llAboutCovid.performClick();
        assertEquals(ArticleActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        drawer.ivSocialMedia.performClick();
        assertEquals("https://www.vendor.example/prevention/", Screens.nextStarted(activity).getStringExtra("url"));
        drawer.ivGooglePLay.performClick();
        Intent store = Screens.nextStarted(activity);
        // The store item opens an ACTION_VIEW intent with a market: URI.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalridex", store.getDataString());
    }
}
