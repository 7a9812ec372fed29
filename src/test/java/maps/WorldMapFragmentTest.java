package maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectCountryWorlMapFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectStateWorldMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.covid.PrefsManager;
import app.forum2.WorldMapFragment;
import testsupport.Await;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class WorldMapFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    private NewDashboardTabScreen host;

    /** The new dashboard with its data loaded, switched to its world map tab. */
    private WorldMapFragment openWorldMapTab() {
        TestBackend.start();
        PrefsManager.instance = null;
        host = Robolectric.buildActivity(NewDashboardTabScreen.class).setup().get();
        Await.until(() -> !TextUtils.isEmpty(PrefsManager.getInstance(host).getDashboardInfo()));
        host.llWorldMap.performClick();
        return shown(WorldMapFragment.class);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) {
        Await.until(() -> type.isInstance(host.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
        shadowOf(Looper.getMainLooper()).idle();
        return (T) host.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private void tapRow(int listId, String name) {
        RecyclerView list = host.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.txtName)).getText())) {
                row.performClick();
            }
        }
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @After
    public void noPermissionDelegate() {
        ActivityCompat.setPermissionCompatDelegate(null);
    }

    @Test
    public void figuresCurrentLocationAndBothPickers() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WorldMapFragment map = openWorldMapTab();
        assertEquals("United States", text(R.id.tvSelected));
        assertEquals("638,346", text(R.id.tvStateActiveCases));
        assertEquals("42,714", text(R.id.tvStateDeaths));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.88);
        fix.setLongitude(-87.63);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-87.63, map.map.getCameraPosition().target.longitude, 1e-6);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        host.findViewById(R.id.tvSelectLink).performClick();
        shown(SelectStateWorldMapFragment.class);
        tapRow(R.id.stateRecordsRecyclerView, "Texas");
        shown(WorldMapFragment.class);
        assertEquals("Texas", text(R.id.tvSelectedState));
        assertEquals("39,869", text(R.id.tvStateActiveCases));

        host.findViewById(R.id.tvSelectCountryLink).performClick();
        shown(SelectCountryWorlMapFragment.class);
        tapRow(R.id.countryRecordsRecyclerView, "Italy");
        shown(WorldMapFragment.class);
        assertEquals("Italy", text(R.id.tvSelected));
        assertEquals("219,070", text(R.id.tvStateActiveCases));
        assertEquals("30,560", text(R.id.tvStateDeaths));
    }

    @Test
    public void withoutPermissionItAsksOnceAndShowsNewYork() {
        int[] requests = {0};
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                requests[0]++;
                return true;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        openWorldMapTab();
        assertEquals(1, requests[0]);
        assertEquals("New York", text(R.id.tvSelectedState));
        assertEquals("335,395", text(R.id.tvStateActiveCases));
    }

    @Test
    public void leavingTheMapThroughTheBottomBarStopsLocationUpdates() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openWorldMapTab();
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        host.llDashboard.performClick();
        shown(DashboardFragment.class);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
