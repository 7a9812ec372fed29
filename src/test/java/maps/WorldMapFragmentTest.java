/*
 * Tests the world map tab of the new dashboard. openWorldMapTab starts the dashboard, waits for
 * its data in prefs and switches tabs, storing the activity in host for later asserts. Location
 * comes from Robolectric's LocationManager shadow, where fixes are simulated and registered
 * listeners are counted. The permission request is counted through a static ActivityCompat
 * delegate, which is cleared after every test.
 */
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

import androidx.core.app.ActivityCompat;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectCountryWorlMapFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectStateWorldMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.covid.PrefsManager;
import app.forum2.WorldMapFragment;
import nd.NdTestSupport;
import testsupport.Await;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class WorldMapFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    /**
     * Set only by openWorldMapTab, so every test must call it before reading host.
     */
    private NewDashboardTabScreen host;

    /** The new dashboard with its data loaded, switched to its world map tab. */
    private WorldMapFragment openWorldMapTab() {
        host = NdTestSupport.start();
        // Opens the map tab only once the dashboard data has been stored in prefs.
        Await.until(() -> !TextUtils.isEmpty(PrefsManager.getInstance(host).getDashboardInfo()));
        host.llWorldMap.performClick();
        return Screens.shown(host, WorldMapFragment.class);
    }

    @After
    public void noPermissionDelegate() {
        // The delegate is static in ActivityCompat; without this, the counting delegate of one
        // test would also catch the requests of later tests.
        ActivityCompat.setPermissionCompatDelegate(null);
    }

    @Test
    public void figuresCurrentLocationAndBothPickers() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WorldMapFragment map = openWorldMapTab();
        assertEquals("United States", Screens.text(host, R.id.tvSelected));
        assertEquals("638,346", Screens.text(host, R.id.tvStateActiveCases));
        assertEquals("42,714", Screens.text(host, R.id.tvStateDeaths));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.88);
        fix.setLongitude(-87.63);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // One fix is enough to move the camera to its longitude, and the empty listener list then
        // shows that updates stop after it.
        assertEquals(-87.63, map.map.getCameraPosition().target.longitude, 1e-6);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // Each picker opens its own list fragment; tapping a row returns to the map with that
        // row's figures.
        host.findViewById(R.id.tvSelectLink).performClick();
        Screens.shown(host, SelectStateWorldMapFragment.class);
        Screens.tapRow(host.findViewById(R.id.stateRecordsRecyclerView), "Texas");
        Screens.shown(host, WorldMapFragment.class);
        assertEquals("Texas", Screens.text(host, R.id.tvSelectedState));
        assertEquals("39,869", Screens.text(host, R.id.tvStateActiveCases));

        host.findViewById(R.id.tvSelectCountryLink).performClick();
        Screens.shown(host, SelectCountryWorlMapFragment.class);
        Screens.tapRow(host.findViewById(R.id.countryRecordsRecyclerView), "Italy");
        Screens.shown(host, WorldMapFragment.class);
        assertEquals("Italy", Screens.text(host, R.id.tvSelected));
        assertEquals("219,070", Screens.text(host, R.id.tvStateActiveCases));
        assertEquals("30,560", Screens.text(host, R.id.tvStateDeaths));
    }

    @Test
    public void withoutPermissionItAsksOnceAndShowsNewYork() {
        // A one-element array, so the anonymous delegate can add to a counter held in an
        // effectively final local.
        int[] requests = {0};
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                requests[0]++;
                // Returning true tells ActivityCompat that the delegate handled the request, so no
                // real request is made and the permission stays denied.
                return true;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        openWorldMapTab();
        assertEquals(1, requests[0]);
        // With the permission denied, the map falls back to New York's figures.
        assertEquals("New York", Screens.text(host, R.id.tvSelectedState));
        assertEquals("335,395", Screens.text(host, R.id.tvStateActiveCases));
    }

    @Test
    public void leavingTheMapThroughTheBottomBarStopsLocationUpdates() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openWorldMapTab();
        // One listener is registered while the map is shown, and none once the bottom bar has
        // switched to the dashboard.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        host.llDashboard.performClick();
        Screens.shown(host, DashboardFragment.class);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
