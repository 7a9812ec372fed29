/*
 * Exercises the post composer: picking photos, removing one, saving, and then viewing the new
 * post's photo in the detail and in the image viewer. It also covers how the composer behaves when
 * a photo deletion stalls or the feeds server cannot be reached. pickFromGallery plays both the
 * user and the gallery app: it writes a real PNG and returns its file Uri as the activity result.
 * The upload then runs on its own, so callers wait for the photo strip or the toasts to change.
 */
package forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.ForumDetailActivity;
import com.jalridex.hlvt.Modules.newdashboard.ForumPostKtActivity;
import com.jalridex.hlvt.Modules.newdashboard.MultipleViewerActivity;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.BackendServer;
import testsupport.Await;
import testsupport.Screens;
import testsupport.TestBackend;

/** A new post (ForumPostKtActivity) with a photo, and its photo in the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    /** Add a photo, Gallery, and the gallery app answering with a new PNG named name. */
    private static void pickFromGallery(ForumPostKtActivity composer, String name) throws Exception {
        // Opens the source chooser. Item 1 is the gallery entry, which makes the composer start a
        // GET_CONTENT intent for a result.
        composer.findViewById(R.id.ivUploadImage).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // An 8x8 PNG is written to the composer's cache dir, so the returned Uri points at a
        // readable image.
        File photo = new File(composer.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the recorded intent with RESULT_OK and the file Uri reaches the composer's
        // onActivityResult, as if the gallery had replied.
        shadowOf(composer).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void postWithAPhotoThenSeeThePhoto() throws Exception {
        // backend.stream is used below to count the images held on the feeds side.
        BackendServer backend = TestBackend.start();
        Forum.signIn();
        NewDashboardTabScreen home = Forum.feeds();
        home.findViewById(R.id.tvNewPost).performClick();
        Intent opened = Screens.nextStarted(home);
        ForumPostKtActivity composer = Robolectric.buildActivity(ForumPostKtActivity.class, opened).setup().get();
        RecyclerView photos = composer.findViewById(R.id.rvPhotos);

        ((EditText) composer.findViewById(R.id.etShareSomething)).setText("Our test kits arrived today.");
        pickFromGallery(composer, "first.png");
        Await.until(() -> photos.getChildCount() == 1);
        // Removing a photo must also delete its upload, so the wait needs both an empty strip and
        // zero stored images.
        photos.getChildAt(0).findViewById(R.id.ivClose).performClick();
        Await.until(() -> photos.getChildCount() == 0 && backend.stream.imageCount() == 0);
        // The second pick, under a new file name, is the photo that goes into the post.
        pickFromGallery(composer, "kit.png");
        Await.until(() -> photos.getChildCount() == 1);

        // tvSave publishes the post and finishes the composer with result code 100.
        composer.findViewById(R.id.tvSave).performClick();
        Await.until(composer::isFinishing);
        assertEquals(100, shadowOf(composer).getResultCode());

        // The dashboard shows the Feeds tab again on result 100, the new post first.
        shadowOf(home).receiveResult(opened, shadowOf(composer).getResultCode(), null);
        // indexOf == 0 waits until the new post is at the top of the list, not merely present in
        // it.
        Await.until(() -> Screens.rows(Forum.posts(home), R.id.tvUsername).indexOf("Jane Doe") == 0);
        assertEquals("Our test kits arrived today.", Screens.rows(Forum.posts(home), R.id.tvDescription).get(0));
        Forum.posts(home).getChildAt(0).performClick();
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, Screens.nextStarted(home)).setup().get();
        RecyclerView strip = detail.findViewById(R.id.rvPhotos);
        // The detail's photo strip binds the post's single photo.
        Await.until(() -> strip.getChildCount() == 1);

        strip.getChildAt(0).performClick();
        // The viewer opens on that photo alone: its title reads 1 of 1 and the pager holds one
        // page.
        MultipleViewerActivity viewer = Robolectric.buildActivity(MultipleViewerActivity.class, Screens.nextStarted(detail)).setup().get();
        assertEquals("1 of 1", Screens.text(viewer, R.id.tvTitle));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vpLayout)).getAdapter().getCount());
    }

    @Test
    public void aSlowDeletionOrNoFeedsServerLeavesTheComposerUsable() throws Exception {
        TestBackend.start();
        Forum.signIn();
        NewDashboardTabScreen home = Forum.feeds();
        home.findViewById(R.id.tvNewPost).performClick();
        ForumPostKtActivity composer = Robolectric.buildActivity(ForumPostKtActivity.class, Screens.nextStarted(home)).setup().get();
        RecyclerView photos = composer.findViewById(R.id.rvPhotos);
        ((EditText) composer.findViewById(R.id.etShareSomething)).setText("Our test kits arrived today.");
        pickFromGallery(composer, "kit.png");
        Await.until(() -> photos.getChildCount() == 1);

        // A deletion still under way after 30 s is given up, and its dialog goes.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // The executor drops every task, so any AsyncTask this tap starts never runs. Only the
        // timeout can then close its progress dialog.
        photos.getChildAt(0).findViewById(R.id.ivClose).performClick();
        // Advancing the main looper by 30 s fires that timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restores the normal executor so that the later upload and the save actually run.
        ShadowPausedAsyncTask.overrideExecutor(null);

        // Without the feeds server neither the photo nor the post goes up; the user is told and stays.
        Forum.streamUnreachable();
        // Toasts are counted from here, so each later failure shows up as exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        pickFromGallery(composer, "more.png");
        Await.until(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // The failed upload adds no row to the strip.
        assertEquals(0, photos.getChildCount());
        composer.findViewById(R.id.tvSave).performClick();
        Await.until(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the composer open and closes its progress dialog.
        assertFalse(composer.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
