/*
 * Drives the dashboard's pickers the way a user would and checks that the chosen region's name,
 * active-case count and graph all reload. Each test starts the activity with
 * NdTestSupport.start(). It waits in loaded() until the dashboard holds data, opens a picker
 * through tvSelectLink and taps a row by its name. It then waits until the chart's last value
 * equals the figure NdTestSupport.lastConfirmed gives for that region's key. Only then are the
 * label and count checked.
 */
package nd;

import static org.junit.Assert.assertEquals;

import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectCountryFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectStateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Await;
import testsupport.Screens;

/** The dashboard's state and country pickers. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Tests call this again after every pick rather than keep an earlier reference, since the
     * fragment in the frame can change. It returns only once the count text is filled and the
     * chart has data, so the first load has been answered.
     */
    private static DashboardFragment loaded(NewDashboardTabScreen activity) {
        DashboardFragment dashboard = Screens.shown(activity, DashboardFragment.class);
        Await.until(() -> dashboard.tvStateActiveCases.length() > 0 && dashboard.chart.getData() != null);
        return dashboard;
    }

    @Test
    public void searchedStateAndChosenCountryReloadCountsAndGraph() throws Exception {
        NewDashboardTabScreen activity = NdTestSupport.start();
        loaded(activity).tvSelectLink.performClick();

        SelectStateFragment states = Screens.shown(activity, SelectStateFragment.class);
        // Typing filters the picker's list, so states holds only the names matching "new"; with
        // the backend's data that is exactly two.
        states.aetState.setText("new");
        assertEquals("[New Jersey, New York]", states.states.toString());
        Screens.tapRow(states.stateRecordsRecyclerView, "New York");
        float newYork = NdTestSupport.lastConfirmed("us/new-york");
        DashboardFragment dashboard = loaded(activity);
        // The count text can appear before the graph is redrawn, so the wait is on the chart's
        // last point matching New York's figure. Both values come from the same data, so exact
        // float equality holds.
        Await.until(() -> NdTestSupport.lastGraphValue(dashboard) == newYork);
        assertEquals("New York", dashboard.tvSelected.getText().toString());
        // The expected count is shown with a thousands separator.
        assertEquals("335,395", dashboard.tvStateActiveCases.getText().toString());

        // Tab 1 is the view where the same link opens the country picker. Await.network() lets
        // that tab's requests finish before the click, so their answers don't land after the
        // country is chosen.
        dashboard.tabLayout.getTabAt(1).select();
        Await.network();
        dashboard.tvSelectLink.performClick();
        SelectCountryFragment countries = Screens.shown(activity, SelectCountryFragment.class);
        Screens.tapRow(countries.countryRecordsRecyclerView, "France");
        float france = NdTestSupport.lastConfirmed("france");
        DashboardFragment global = loaded(activity);
        Await.until(() -> NdTestSupport.lastGraphValue(global) == france);
        assertEquals("France", global.tvSelected.getText().toString());
        assertEquals("176,782", global.tvStateActiveCases.getText().toString());
    }

    @Test
    public void entireStateStaysTheWholeUsAfterSwitchingTabs() throws Exception {
        NewDashboardTabScreen activity = NdTestSupport.start();
        loaded(activity).tvSelectLink.performClick();
        Screens.tapRow(Screens.shown(activity, SelectStateFragment.class).stateRecordsRecyclerView, "Texas");
        loaded(activity).tvSelectLink.performClick();
        // rlEntireState is the picker's row for the whole country. Picking Texas first makes the
        // switch back to the US a real change.
        Screens.shown(activity, SelectStateFragment.class).rlEntireState.performClick();

        loaded(activity).tabLayout.getTabAt(1).select();
        // The refresh runs while tab 1 is shown, so the test also covers a reload made while the
        // US choice is off screen.
        loaded(activity).ivRefresh.performClick();
        DashboardFragment dashboard = loaded(activity);
        Await.network();
        dashboard.tabLayout.getTabAt(0).select();
        // The graph is compared only after tab 0 is selected again, so the value checked is the
        // one that tab loads for the whole US.
        float us = NdTestSupport.lastConfirmed("us");
        Await.until(() -> NdTestSupport.lastGraphValue(dashboard) == us);
        assertEquals("United States", dashboard.tvSelected.getText().toString());
        assertEquals("638,346", dashboard.tvStateActiveCases.getText().toString());
    }
}
