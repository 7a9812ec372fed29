/*
 * Checks the new dashboard's Feeds tab in both sign-in states. Signed in, the test waits for posts
 * through Forum.feeds, reads the bound rows, and follows the taps that start the detail and the
 * composer. Signed out, it only builds the tab and expects a login prompt instead of the forum.
 */
package forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.ForumDetailActivity;
import com.jalridex.hlvt.Modules.newdashboard.ForumPostKtActivity;
import com.jalridex.hlvt.Modules.newdashboard.LoginActivity;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.covid.PrefsManager;

import testsupport.Screens;
import testsupport.TestBackend;

/** The new dashboard's Feeds tab (ForumFragment). */
@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest {

    @Test
    public void signedInUserSeesTheForumAndOpensAPostAndTheComposer() throws Exception {
        TestBackend.start();
        Forum.signIn();
        NewDashboardTabScreen host = Forum.feeds();

        RecyclerView list = Forum.posts(host);
        // Three seeded posts appear in feed order; the middle one is the post opened below.
        assertEquals(Arrays.asList("Maria Garcia", "Sam Lee", "Maria Garcia"), Screens.rows(list, R.id.tvUsername));
        assertTrue(Screens.rows(list, R.id.tvDescription).get(1).startsWith("Day 6 of isolation."));
        // The like counts follow the same row order.
        assertEquals(Arrays.asList("0", "1", "1"), Screens.rows(list, R.id.tvFav));
        // Only the shape is checked: a numeric date with a two-digit year, then a two-digit hour
        // and minute.
        assertTrue(Screens.rows(list, R.id.tvDate).get(2).matches("\\d+/\\d+/\\d\\d, \\d\\d:\\d\\d"));
        // Loading the forum stores the signed-in user's forum ID in prefs under FORUM_USER_ID.
        assertEquals("1-jane", PrefsManager.getInstance(host).getValue("FORUM_USER_ID", ""));

        list.getChildAt(1).performClick();
        Intent detail = Screens.nextStarted(host);
        assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the feed it came from and the post serialised into
        // activityReactions, which carries the description text.
        assertEquals("timeline", detail.getStringExtra("feedPosition"));
        assertTrue(detail.getStringExtra("activityReactions").contains("Day 6 of isolation."));

        // tvNewPost starts the composer.
        host.findViewById(R.id.tvNewPost).performClick();
        assertEquals(ForumPostKtActivity.class.getName(), Screens.nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void signedOutUserIsAskedToLogIn() {
        TestBackend.start();
        NewDashboardTabScreen host = Forum.feedsTab();

        // Without a session the signed-out panel shows and the new-post link is hidden.
        assertEquals(View.VISIBLE, host.findViewById(R.id.llSignedOut).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tvNewPost).getVisibility());
        ((Button) host.findViewById(R.id.btnLogIn)).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(host).getComponent().getClassName());
        // No forum ID is stored while nobody is signed in, so the empty default comes back.
        assertEquals("", PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getValue("FORUM_USER_ID", ""));
    }
}
