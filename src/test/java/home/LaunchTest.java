/*
 * Checks what the launcher does at start: it shows and caches the totals, skips the request while
 * the cache is fresh, forces an update when the server reports a newer version, asks before
 * exiting, and reads location. The location tests grant permissions and set up the shadow
 * LocationManager before launching, because the launcher reads them during setup. The settings
 * test keeps the ActivityController so it can replay the return from the settings screen.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.covid.PrefsManager;
import app.covid.ui.HeaderFragment;
import testsupport.Await;
import testsupport.TestBackend;
import testsupport.Screens;

/** Launch, the forced update, exit, and the location asked for at launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheTotalsAndCachesThemForAnHour() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        // Totals are shown with thousands separators.
        assertEquals("1,728,951", Screens.text(activity, R.id.tvTotalInfected));
        assertEquals("591,269", Screens.text(activity, R.id.tvRecovered));
        assertEquals("168,245", Screens.text(activity, R.id.tvWhoDeteaths));
        assertEquals("77", Screens.text(activity, R.id.tvCountSelfReport));
        assertEquals("277", Screens.text(activity, R.id.tvSympto));
        assertEquals("91", Screens.text(activity, R.id.tvAsymp));
        // Appends each custom tab's title followed by a space, so four tabs give the string below.
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            tabs.append(((TextView) activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tvTitle)).getText()).append(' ');
        }
        assertEquals("Dashboard Map Feeds Chat ", tabs.toString());
        // The navigation_view slot holds HeaderFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.navigation_view) instanceof HeaderFragment);
        PrefsManager prefs = PrefsManager.getInstance(activity);
        // The downloaded data is cached in prefs; a seeded region name shows the full response was
        // stored.
        assertTrue(prefs.getDashboardInfo().contains("New Jersey"));
        // The stored time is compared as text, which works because this zero-padded pattern sorts
        // in time order.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The stored time must lie about an hour ahead: no later than +3,600,000 ms and after
        // +3,500,000 ms, which leaves 100 s for the test to run.
        String inAnHour = format.format(new Date(System.currentTimeMillis() + 3_600_000));
        assertTrue(prefs.getCurrentTime().compareTo(inAnHour) <= 0);
        assertTrue(prefs.getCurrentTime().compareTo(format.format(new Date(System.currentTimeMillis() + 3_500_000))) > 0);
        // A normal launch opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void freshCacheIsShownWithoutAskingTheServer() throws Exception {
        TestBackend.start();
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // One cached country with a stored time 30 minutes ahead (1,800,000 ms) makes the cache
        // count as fresh.
        prefs.setDashboardInfo("{\"who\":[{\"region\":\"\",\"country\":\"Peru\",\"confirmed\":\"5\",\"deaths\":\"1\",\"recovered\":\"2\"}],\"self\":[]}");
        prefs.setCurrentTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 1_800_000)));
        DashBoardTabScreen activity = HomeTestSupport.launch();
        // The real sleep gives any background request time to answer before the looper runs, so a
        // still-null coronaData shows the server was not asked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.coronaData);
        // The total comes from the single cached row, 5.
        assertEquals("5", Screens.text(activity, R.id.tvTotalInfected));
    }

    @Test
    public void newerServerVersionForcesTheUpdate() {
        // setAppVersion makes the server report a version newer than the app's own, as the test
        // name states.
        TestBackend.start().setAppVersion("1.6.10");
        DashBoardTabScreen activity = HomeTestSupport.launch();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The update dialog cannot be dismissed, and its positive button opens the store listing.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.jalridex.hlcvt", Screens.nextStarted(activity).getDataString());
    }

    @Test
    public void backOnTheHomeTabAsksBeforeExiting() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_sure_exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the exit finishes the launcher only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLastLocationFixIsStored() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A fresh GPS fix becomes the last known location; the launcher stores its coordinates in
        // prefs as text.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        DashBoardTabScreen activity = HomeTestSupport.launch();
        Await.until(() -> "48.8566".equals(PrefsManager.getInstance(activity).getFilterLatitude()));
        assertEquals("2.3522", PrefsManager.getInstance(activity).getFilterLongitude());
    }

    @Test
    public void locationOffOpensTheSettingsOnce() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, no fix can be had, so the launcher sends the user to the
        // location settings.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<DashBoardTabScreen> launcher = Robolectric.buildActivity(DashBoardTabScreen.class).setup();
        DashBoardTabScreen activity = launcher.get();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Exactly one settings intent is started at launch.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // back from the settings with location still off
        launcher.pause().stop().restart().start().resume();
        // The settings screen is not opened a second time on return.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
