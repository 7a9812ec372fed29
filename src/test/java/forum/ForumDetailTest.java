/*
 * Drives a post's detail screen, opened from the Feeds tab, through three flows: liking and
 * commenting, reporting and blocking followed by deleting, and a delete that fails. openSamsPost
 * returns the detail activity and keeps the dashboard and the starting intent in fields. A test
 * can then replay the detail's result into the dashboard. Each test starts the backend and signs
 * in before opening, because openSamsPost waits for the feed to show posts.
 */
package forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.ForumDetailActivity;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;
import testsupport.Await;
import testsupport.Screens;
import testsupport.TestBackend;

/** A post's detail screen (ForumDetailActivity), opened from the Feeds tab. */
@RunWith(RobolectricTestRunner.class)
public class ForumDetailTest {

    /**
     * Both fields are set by openSamsPost. flagAndBlockThenDeleteThePost needs them after the
     * detail finishes, to hand the result back to the dashboard under the same request intent.
     */
    private NewDashboardTabScreen home;
    private Intent opened;

    /** Sam's post, opened from the Feeds tab by a signed-in Jane. */
    private ForumDetailActivity openSamsPost() throws Exception {
        home = Forum.feeds();
        // Row 1 is the second seeded post, and its author is the name the wait below checks for.
        Forum.posts(home).getChildAt(1).performClick();
        opened = Screens.nextStarted(home);
        // Robolectric records started activities but does not launch them, so the detail is built
        // by hand from the captured intent.
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, opened).setup().get();
        // Waiting for the author name ensures the detail has loaded before any test reads counts
        // or comments.
        Await.until(() -> Screens.text(detail, R.id.tvUsername).equals("Sam Lee"));
        return detail;
    }

    private static RecyclerView comments(Activity detail) {
        return detail.findViewById(R.id.recyclerView);
    }

    /**
     * Confirms the newest dialog. Each action in these tests opens exactly one confirmation, so
     * calling this right after the tap hits that dialog.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void likeCommentLikeTheCommentAndDeleteIt() throws Exception {
        TestBackend.start();
        Forum.signIn();
        ForumDetailActivity detail = openSamsPost();
        // The seeded starting state is one like on the post and one existing comment.
        assertEquals("1", Screens.text(detail, R.id.tvFav));
        assertEquals(Arrays.asList("Get well soon, Sam!"), Screens.rows(comments(detail), R.id.tvCommentDescription));

        // One tap raises the post's like count from 1 to 2 and swaps the heart to its selected
        // drawable.
        Screens.tap(detail.findViewById(R.id.ivFav));
        Await.until(() -> Screens.text(detail, R.id.tvFav).equals("2"));
        assertEquals(R.drawable.heart_selected, shadowOf(((ImageView) detail.findViewById(R.id.ivFav)).getDrawable()).getCreatedFromResId());

        ((android.widget.EditText) detail.findViewById(R.id.edtLeaveComment)).setText("Stay strong!");
        // Tapping btnLeaveCancel sends the typed text. The list grows to two with the new comment
        // on top and the signed-in user as its name, and the input field is emptied.
        Screens.tap(detail.findViewById(R.id.btnLeaveCancel));
        Await.until(() -> Screens.rows(comments(detail), R.id.tvCommentDescription).size() == 2);
        assertEquals(Arrays.asList("Stay strong!", "Get well soon, Sam!"), Screens.rows(comments(detail), R.id.tvCommentDescription));
        assertEquals(Arrays.asList("Jane Doe", "Maria Garcia"), Screens.rows(comments(detail), R.id.tvCommentName));
        assertEquals("", Screens.text(detail, R.id.edtLeaveComment));

        // Liking comment row 0 sets that comment's own count to 1.
        Screens.tap(comments(detail).getChildAt(0).findViewById(R.id.ivCommentFav));
        Await.until(() -> Screens.rows(comments(detail), R.id.tvCommentFav).get(0).equals("1"));

        // bottom_wrapper_2 on row 0 deletes the new comment. Afterwards only the seeded comment is
        // left, and the post's like count is still 2.
        Screens.tap(comments(detail).getChildAt(0).findViewById(R.id.bottom_wrapper_2));
        Await.until(() -> Screens.rows(comments(detail), R.id.tvCommentDescription).size() == 1);
        assertEquals(Arrays.asList("Get well soon, Sam!"), Screens.rows(comments(detail), R.id.tvCommentDescription));
        assertEquals("2", Screens.text(detail, R.id.tvFav));
    }

    @Test
    public void flagAndBlockThenDeleteThePost() throws Exception {
        // The server handle is kept so that each report or block can be counted through blocks().
        BackendServer backend = TestBackend.start();
        Forum.signIn();
        ForumDetailActivity detail = openSamsPost();

        // Each step waits for blocks() to grow by one before the next tap. This also fixes the
        // order of the four recorded entries.
        detail.findViewById(R.id.ivFlag).performClick();
        yes();
        Await.until(() -> backend.blocks().size() == 1);
        // String.valueOf turns a null from "no toast yet" into "null", so the polled equals never
        // throws.
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("Thank you, we will review your request."));
        Screens.tap(comments(detail).getChildAt(0).findViewById(R.id.ivCommentFlag));
        yes();
        Await.until(() -> backend.blocks().size() == 2);
        // ivBanUser on the comment row blocks the comment's author, who is recorded as user 3.
        Screens.tap(comments(detail).getChildAt(0).findViewById(R.id.ivBanUser));
        yes();
        Await.until(() -> backend.blocks().size() == 3);
        // The header's ban is about the post's author again, after the comment's.
        detail.findViewById(R.id.ivBan).performClick();
        yes();
        Await.until(() -> backend.blocks().size() == 4);
        // Joins kind and id into one string per entry, so the whole sequence is checked at once.
        // The post appears under its activity ID, then the comment, then the two users.
        List<String> blocks = new ArrayList<>();
        for (JsonObject block : backend.blocks()) {
            blocks.add(block.get("kind").getAsString() + " " + block.get("id").getAsString());
        }
        // The comment's ID is not fixed in the test, so it is read from the first comment reaction
        // of the loaded activity.
        String comment = detail.getActivity().getLatestReactions().get("comment").get(0).getId();
        assertEquals(Arrays.asList("post " + detail.getActivity().getID(), "comment " + comment, "user 3", "user 2"), blocks);

        // A confirmed delete finishes the detail with result code 100.
        Screens.tap(detail.findViewById(R.id.ivDelete));
        yes();
        Await.until(detail::isFinishing);
        assertEquals(100, shadowOf(detail).getResultCode());
        // The dashboard shows the Feeds tab again on result 100, without the post.
        shadowOf(home).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        // Waits for the refreshed list to hold only the two remaining posts, both by the other
        // seeded author.
        Await.until(() -> Screens.rows(Forum.posts(home), R.id.tvUsername).equals(Arrays.asList("Maria Garcia", "Maria Garcia")));
    }

    @Test
    public void aFailedDeleteKeepsThePostAndBackKeyReturnsResult100() throws Exception {
        TestBackend.start();
        Forum.signIn();
        ForumDetailActivity detail = openSamsPost();
        // The feeds client is repointed only after the detail has loaded, so just the delete meets
        // the closed port.
        Forum.streamUnreachable();
        Screens.tap(detail.findViewById(R.id.ivDelete));
        yes();
        // A failed delete shows the error toast and leaves the detail open.
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("Something went wrong. Please try again."));
        assertFalse(detail.isFinishing());

        // Back still finishes with result code 100, the same code a successful delete gives.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(100, shadowOf(detail).getResultCode());
    }
}
