/*
 * Helpers for the new dashboard tests: start resets the test backend and launches the activity,
 * and the other two read the last graph value shown on screen and the matching value in the seed
 * file, so a test can compare them.
 */
package nd;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import testsupport.TestBackend;

/** Test helper for the new dashboard: starts it against the backend stand-in, finds what it shows. */
public final class NdTestSupport {
    /**
     * Static helpers only; no instances.
     */
    private NdTestSupport() {
    }

    /** The backend reset to its seed data, fresh prefs, and the new dashboard started and visible. */
    public static NewDashboardTabScreen start() {
        TestBackend.start();
        // setup() runs create, start and resume, so the activity is visible on return.
        return Robolectric.buildActivity(NewDashboardTabScreen.class).setup().get();
    }

    /** The value of the graph's last point, or -1 while it has none. */
    static float lastGraphValue(DashboardFragment dashboard) {
        // -1 lets Await conditions keep polling before the chart has data.
        if (dashboard.chart.getData() == null) {
            return -1;
        }
        ILineDataSet set = dashboard.chart.getData().getDataSetByIndex(0);
        return set.getEntryForIndex(set.getEntryCount() - 1).getY();
    }

    /** The last daily confirmed count of a graph series in the backend's seed data. */
    static float lastConfirmed(String series) throws IOException {
        // Resolved from the working directory, so tests must run from the project root; for "us"
        // it reads us.confirmed and returns its last element.
        JsonArray confirmed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "data", "graphs.json"))))
                .getAsJsonObject().getAsJsonObject(series).getAsJsonArray("confirmed");
        return confirmed.get(confirmed.size() - 1).getAsFloat();
    }
}
