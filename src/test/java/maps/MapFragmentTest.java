/*
 * Tests the map tab under Robolectric, both inside the launcher and alone in MapsHostActivity.
 * Markers are tapped by turning their coordinates into screen pixels, and the results are read
 * back from the popup views, the camera position and the latest popup window. Data comes either
 * from the test backend or from dashboard JSON written into prefs directly. Each test starts with
 * PrefsManager's shared instance cleared, so data stored by one test does not reach the next.
 */
package maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.covid.PrefsManager;
import app.covid.ui.MapFragment;
import home.HomeTestSupport;
import testsupport.Await;
import testsupport.Screens;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        // PrefsManager keeps one static instance; clearing it makes the next getInstance build a
        // new one for this test's application.
        PrefsManager.instance = null;
    }

    /** The map tab alone, in a plain host. */
    private MapsHostActivity openMapTab(MapFragment fragment) {
        // setup() takes the host through create, start and resume; commitNow attaches the fragment
        // at once, and idling the main looper then runs the work it posted.
        MapsHostActivity host = Robolectric.buildActivity(MapsHostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Taps the map 'up' pixels above where the marker at 'at' stands. */
    private static void tapMarker(MapFragment fragment, LatLng at, int up) {
        // Map markers are drawn above their anchor point, so the tap lands 'up' pixels higher,
        // inside the icon instead of on its bottom edge.
        Point p = fragment.googleMap.getProjection().toScreenLocation(at);
        // A down and an up at the same point, both at time zero, make one tap.
        fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - up, 0));
        fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - up, 0));
    }

    private static String text(Activity host, int id) {
        TextView view = host.findViewById(id);
        // Both INVISIBLE and GONE read as "(hidden)", so an assert can tell a hidden view from one
        // with empty text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    @Test
    public void launcherMapTabShowsALayerItsPopupMyLocationAndATooltip() {
        TestBackend.start();
        // Permission and a fix at 40.71, -74.0 must exist before launch, so the map can find the
        // location as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.71);
        fix.setLongitude(-74.0);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        DashBoardTabScreen host = HomeTestSupport.launch();
        Await.until(() -> host.coronaData != null);
        host.tabLayout.getTabAt(1).select();
        MapFragment map = Screens.shown(host, MapFragment.class);
        // The map opens at zoom 3, centred on the fix's latitude.
        assertEquals(3f, map.googleMap.getCameraPosition().zoom, 0);
        assertEquals(40.71, map.googleMap.getCameraPosition().target.latitude, 1e-6);

        Screens.tap(host.findViewById(R.id.clSelf));
        tapMarker(map, new LatLng(42.1657, -74.9481), 5);
        assertEquals("New York, US", text(host, R.id.tvCountryName));
        // Label and count are read separately and joined: "Self Reported Positive : " plus "41".
        assertEquals("Self Reported Positive : 41", text(host, R.id.tvConfirmed) + text(host, R.id.tvConfirmedCount));
        assertEquals("(hidden)", text(host, R.id.tvDeathCount));

        Screens.tap(host.findViewById(R.id.cvLocation));
        CameraPosition camera = map.googleMap.getCameraPosition();
        // The location button moves the camera to the fix at zoom 15.
        assertEquals(15f, camera.zoom, 0);
        assertEquals(-74.0, camera.target.longitude, 1e-6);

        Screens.tap(host.findViewById(R.id.ivSelf));
        TextView tooltip = (TextView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(app.getString(R.string.self_report_info), tooltip.getText().toString());
    }

    @Test
    public void filterAndLocationTapsBeforeTheMapIsReadyAreIgnored() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapsHostActivity host = Robolectric.buildActivity(MapsHostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MapFragment map = new MapFragment();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, map).commitNow();
        // Both clicks come before the looper is idled, and so before the map can be ready.
        host.findViewById(R.id.clSelf).performClick();
        host.findViewById(R.id.cvLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A zoom still at 3 shows that neither click moved the camera, and reaching this line
        // shows that neither threw.
        assertEquals(3f, map.googleMap.getCameraPosition().zoom, 0);
    }

    @Test
    public void eachLayerKeepsItsRowAndRecordsWithoutCoordinatesAreSkipped() {
        PrefsManager prefs = PrefsManager.getInstance(app);
        // Kenya has coordinates; Peru's latitude and longitude are null, which makes it the record
        // that must be skipped.
        prefs.setDashboardInfo("{\"who\":[],\"self\":["
                + "{\"country\":\"Kenya\",\"region\":\"\",\"latitude\":1.0,\"longitude\":38.0,\"confirmed\":\"100\",\"flu\":\"10\",\"negative\":\"0\"},"
                + "{\"country\":\"Peru\",\"region\":\"\",\"latitude\":null,\"longitude\":null,\"confirmed\":\"5\",\"flu\":\"5\",\"negative\":\"5\"}]}");
        prefs.setFilterLatitude("1.0");
        prefs.setFilterLongitude("38.0");
        MapFragment map = new MapFragment();
        MapsHostActivity host = openMapTab(map);

        // the 150 px self-positive marker under the 60 px symptomatic one at the same place
        tapMarker(map, new LatLng(1.0, 38.0), 100);
        assertEquals("Kenya", text(host, R.id.tvCountryName));
        assertEquals("100", text(host, R.id.tvConfirmedCount));
        assertEquals("(hidden)", text(host, R.id.tvDeathCount));
    }
}
