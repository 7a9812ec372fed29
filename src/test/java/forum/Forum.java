package forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.authentication.model.Login;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.covid.PrefsManager;
import app.network.ApiClient;
import app.network.ApiService;
import stubs.backend.BackendServer;
import testsupport.Await;
import testsupport.TestBackend;

/** Test helper for the forum: the stand-ins, a signed-in user, the Feeds tab and what screens show. */
final class Forum {
    private Forum() {
    }

    /** The backend and GetStream stand-ins reset, and fresh prefs (signed out). */
    static BackendServer backend() {
        BackendServer backend = TestBackend.start();
        PrefsManager.instance = null;
        return backend;
    }

    /** The session LoginActivity leaves behind for jane@example.com. */
    static void signIn() throws IOException {
        Login login = ApiClient.getInstance().retrofit.create(ApiService.class).login("jane@example.com", "secret12").execute().body();
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveSession(login.getToken(), login.getUrl(), login.getRole());
        prefs.setLoggedIn(true);
    }

    /** The new dashboard with its Feeds tab chosen. */
    static NewDashboardTabScreen feedsTab() {
        NewDashboardTabScreen home = Robolectric.buildActivity(NewDashboardTabScreen.class).setup().get();
        home.llFeeds.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The Feeds tab, once it shows at least one post. */
    static NewDashboardTabScreen feeds() {
        NewDashboardTabScreen home = feedsTab();
        Await.until(() -> !rows(posts(home), R.id.tvDescription).isEmpty());
        return home;
    }

    /** The forum's list of posts on the Feeds tab. */
    static RecyclerView posts(Activity home) {
        return home.findViewById(R.id.rvPosts);
    }

    /** The texts of the given view in each row of the list, laid out tall enough for them all. */
    static List<String> rows(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i).findViewById(id);
            if (cell != null) {
                texts.add(((TextView) cell).getText().toString());
            }
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
