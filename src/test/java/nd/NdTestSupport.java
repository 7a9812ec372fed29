package nd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.covid.PrefsManager;
import testsupport.Await;
import testsupport.Screens;
import testsupport.TestBackend;

/** Test helper for the new dashboard: starts it against the backend stand-in, finds what it shows. */
final class NdTestSupport {
    private NdTestSupport() {
    }

    /** The backend reset to its seed data, fresh prefs, and the new dashboard started and visible. */
    static NewDashboardTabScreen start() {
        TestBackend.start();
        PrefsManager.instance = null;
        return Robolectric.buildActivity(NewDashboardTabScreen.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(NewDashboardTabScreen activity, Class<T> type) {
        Await.until(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }


    /** Lays the list out and taps the row that shows the text. */
    static void tapRow(RecyclerView list, String text) {
        Screens.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.txtName);
            if (name != null && text.contentEquals(name.getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }


    /** The value of the graph's last point, or -1 while it has none. */
    static float lastGraphValue(DashboardFragment dashboard) {
        if (dashboard.chart.getData() == null) {
            return -1;
        }
        ILineDataSet set = dashboard.chart.getData().getDataSetByIndex(0);
        return set.getEntryForIndex(set.getEntryCount() - 1).getY();
    }

    /** The last daily confirmed count of a graph series in the backend's seed data. */
    static float lastConfirmed(String series) throws IOException {
        JsonArray confirmed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "data", "graphs.json"))))
                .getAsJsonObject().getAsJsonObject(series).getAsJsonArray("confirmed");
        return confirmed.get(confirmed.size() - 1).getAsFloat();
    }
}
