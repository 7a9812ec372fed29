package home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.covid.PrefsManager;
import testsupport.Await;
import testsupport.TestBackend;

/** Test helper for the launcher: starts it against the backend stand-in, reads what it shows. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Fresh prefs and the launcher started and visible (the backend must be started first). */
    static DashBoardTabScreen launch() {
        PrefsManager.instance = null;
        return Robolectric.buildActivity(DashBoardTabScreen.class).setup().get();
    }

    /** The backend reset to its seed data, and the launcher showing the totals. */
    static DashBoardTabScreen launchWithData() {
        TestBackend.start();
        DashBoardTabScreen activity = launch();
        Await.until(() -> activity.coronaData != null);
        // the screen has been up a moment: the tiles refuse taps within 2 s of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(DashBoardTabScreen activity, Class<T> type) {
        Await.until(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }



}
