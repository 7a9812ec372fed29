/*
 * Gives the forum tests their shared setup steps. signIn logs in through the app's own API client
 * and writes the returned session into the app's prefs. feedsTab and feeds build the new dashboard
 * and switch it to its Feeds tab. streamUnreachable repoints the feeds client for the rest of a
 * test. Every test that uses these helpers starts TestBackend first, and signIn comes before feeds
 * whenever posts are expected.
 */
package forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.authentication.model.Login;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.covid.PrefsManager;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.StreamCredentials;
import app.network.StreamFeedManager;
import testsupport.Await;
import testsupport.Screens;

/** Test helper for the forum: a signed-in user, the Feeds tab and what screens show. */
final class Forum {
    private Forum() {
    }

    /** The session LoginActivity leaves behind for jane@example.com. */
    static void signIn() throws IOException {
        // The login call runs synchronously through execute(). A non-success answer makes body()
        // null, and the next lines then throw NullPointerException.
        Login login = ApiClient.getInstance().retrofit.create(ApiService.class).login("jane@example.com", "secret12").execute().body();
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // Both calls act on the PrefsManager instance that the app under test reads, so the
        // dashboard built later finds this session already stored.
        prefs.saveSession(login.getToken(), login.getUrl(), login.getRole());
        prefs.setLoggedIn(true);
    }

    /** The new dashboard with its Feeds tab chosen. */
    static NewDashboardTabScreen feedsTab() {
        NewDashboardTabScreen home = Robolectric.buildActivity(NewDashboardTabScreen.class).setup().get();
        // The click switches tabs. Idling the main looper then runs the posted fragment work, so
        // the Feeds content exists before the method returns.
        home.llFeeds.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The Feeds tab, once it shows at least one post. */
    static NewDashboardTabScreen feeds() {
        NewDashboardTabScreen home = feedsTab();
        // Polls until the posts list binds at least one description row, which means the feeds
        // answer has arrived.
        Await.until(() -> !Screens.rows(posts(home), R.id.tvDescription).isEmpty());
        return home;
    }

    /** From here on the app's feeds client meets a closed port, as when the GetStream server is out of reach. */
    static void streamUnreachable() throws IOException {
        // Nothing listens on port 1 of loopback, so every later feeds call fails to connect.
        System.setProperty("stream.base.url", "http://127.0.0.1:1/");
        // Rebuilds the shared StreamFeedManager client for its current user with fixed
        // credentials, so the new base URL takes effect.
        StreamFeedManager.instance.initClient(StreamFeedManager.currentUser, new StreamCredentials("token", "key"));
    }

    /** The forum's list of posts on the Feeds tab. */
    static RecyclerView posts(Activity home) {
        return home.findViewById(R.id.rvPosts);
    }
}
