/*
 * Starts the launcher for the home tests. launch builds it on a fresh prefs singleton.
 * launchWithData also resets the backend and waits until the launcher holds loaded totals.
 */
package home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.robolectric.Robolectric;

import java.time.Duration;

import app.covid.PrefsManager;
import testsupport.Await;
import testsupport.TestBackend;

/** Test helper for the launcher: starts it against the backend stand-in, reads what it shows. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Fresh prefs and the launcher started and visible (the backend must be started first). */
    public static DashBoardTabScreen launch() {
        // Dropping the singleton discards an earlier PrefsManager's in-memory state. Values it
        // already persisted stay, and freshCacheIsShownWithoutAskingTheServer relies on that.
        PrefsManager.instance = null;
        return Robolectric.buildActivity(DashBoardTabScreen.class).setup().get();
    }

    /** The backend reset to its seed data, and the launcher showing the totals. */
    static DashBoardTabScreen launchWithData() {
        TestBackend.start();
        DashBoardTabScreen activity = launch();
        // coronaData is set once the server's answer arrives; a launch served from cache leaves it
        // null.
        Await.until(() -> activity.coronaData != null);
        // the screen has been up a moment: the tiles refuse taps within 2 s of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }
}
