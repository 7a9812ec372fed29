/*
 * Covers the launcher's tiles, its info tooltips and its share and rate actions, always on a
 * launcher already showing seeded totals. openTile taps a tile, checks that the list screen was
 * started, and builds that screen from the captured intent. Tests can then read its rows and drive
 * its search box. Native graphics mode lets the share test render a real screenshot, whose JPEG
 * bytes are read back through the app's file provider.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;
import com.jalridex.hlvt.Modules.home.ListWithSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import testsupport.Screens;

/** The tiles, their lists and search, the info tooltips; sharing a screenshot and rating. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTilesTest {

    private static ListWithSearchActivity openTile(DashBoardTabScreen activity, int tile) {
        Screens.tap(activity.findViewById(tile));
        Intent intent = Screens.nextStarted(activity);
        // Every tile opens the same list screen; only the extras in its intent differ.
        assertEquals(ListWithSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ListWithSearchActivity.class, intent).setup().get();
    }

    @Test
    public void aTileOpensItsRankedListAndTypingFiltersIt() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        ListWithSearchActivity list = openTile(activity, R.id.clWhoConfirmed);
        assertEquals("WHO Confirmed Infection", list.tvTitle.getText().toString());
        // Rows are ranked by confirmed count, highest first; only the top four are compared.
        assertEquals(Arrays.asList("New York, US", "Spain", "United Kingdom", "Italy"),
                Screens.rows(list.medicalRecordsRecyclerView, R.id.tvTitleWhoConfirmed).subList(0, 4));
        // Counts are shown with thousands separators.
        assertEquals("335,395", Screens.rows(list.medicalRecordsRecyclerView, R.id.tvWhoConfirmed).get(0));
        // The search ignores case and matches inside names, so uppercase JERSEY finds the single
        // matching row.
        list.aetSpecialization.setText("JERSEY");
        assertEquals(Arrays.asList("New Jersey, US"), Screens.rows(list.medicalRecordsRecyclerView, R.id.tvTitleWhoConfirmed));
        // With no match, the list shows a single row holding the no-results text.
        list.aetSpecialization.setText("atlantis");
        assertEquals(Arrays.asList(list.getString(R.string.home_no_results)), Screens.rows(list.medicalRecordsRecyclerView, R.id.textView));
        // close clears the search and brings back all 13 rows.
        list.close.performClick();
        assertEquals(13, list.medicalRecordsRecyclerView.getAdapter().getItemCount());

        ListWithSearchActivity symptomatic = openTile(activity, R.id.clSympto);
        // The symptomatic tile's list is also ranked highest first.
        assertEquals(Arrays.asList("120", "64", "44", "31", "18"), Screens.rows(symptomatic.medicalRecordsRecyclerView, R.id.tvWhoConfirmed));
    }

    @Test
    public void theInfoButtonShowsItsTooltip() {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        activity.findViewById(R.id.ivWhoDeteaths).performClick();
        // The tooltip is a PopupWindow, and the application shadow returns the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.who_death_info), ((TextView) popup.getContentView()).getText().toString());
    }

    @Test
    public void shareSendsAReadableScreenshotAndRateOpensTheStore() throws Exception {
        DashBoardTabScreen activity = HomeTestSupport.launchWithData();
        // Storage permissions and a mounted external store let the share handler write the
        // screenshot file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.clShareUs).performClick();
        Intent chooser = Screens.nextStarted(activity);
        // The share intent is wrapped in a chooser, which carries the inner SEND intent as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalridex.hlcvt.fileProvider", image.getAuthority());
        // Creating the FileProvider from its manifest metadata lets the content resolver answer
        // queries on the shared Uri.
        Robolectric.buildContentProvider(FileProvider.class)
                .create(activity.getPackageManager().resolveContentProvider(image.getAuthority(), PackageManager.GET_META_DATA));
        // The receiving app must be granted read access to the Uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = activity.getContentResolver().query(image, null, null, null, null)) {
            file.moveToFirst();
            // The provider reports the file's display name, which locates the same file under
            // saved_images on external storage.
            String name = file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            byte[] jpeg = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "saved_images/" + name).toPath());
            // JPEG data starts with the bytes FF D8, and more than 1000 bytes rules out a
            // near-empty file.
            assertTrue(jpeg.length > 1000 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }

        Screens.tap(activity.findViewById(R.id.clRateUs));
        // Rate opens the store listing for this package through a market URI.
        assertEquals("market://details?id=com.jalridex.hlcvt", Screens.nextStarted(activity).getDataString());
    }
}
