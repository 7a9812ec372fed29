/*
 * Reads and drives what a Robolectric-hosted screen shows. It waits for the frame to hold a
 * fragment of a given type and forces RecyclerView layouts so that rows exist as child views. It
 * taps or reads rows by their text and advances the paused main-looper clock for taps and frames.
 * Helpers built on Await.until wait up to its timeout and then fail with an AssertionError.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: what a screen shows and starts, read as a user would see it. */
public final class Screens {

    private Screens() {
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view isn't a TextView, and NullPointerException if the
        // activity has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough for every row. */
    public static void layout(RecyclerView list) {
        // A RecyclerView creates child views only for rows that fit. Rows beyond this height never
        // exist, so tapRow and rows can't see them.
        layout(list, 6000);
    }

    /** Lays the list out 1080 px wide and the given height tall. */
    public static void layout(RecyclerView list, int height) {
        // Measuring with EXACTLY specs and then laying out makes the list bind its rows now,
        // instead of waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** Lays the list out and taps the row whose R.id.txtName shows the text; fails if none does. */
    public static void tapRow(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.txtName);
            // Rows without a txtName view are skipped. contentEquals matches a styled CharSequence
            // by its characters alone.
            if (name != null && text.contentEquals(name.getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The fragment in R.id.frame_layout, once (waiting for it) it is one of the given type. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Await.until(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
        // Looked up again because the wait keeps no result. The unchecked cast holds because the
        // wait has just passed isInstance on the same lookup.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** A tap once the screens' 2 s guard against double taps has passed (the clock runs on 3 s). */
    public static void tap(View view) {
        // Running the clock on 3 s also runs every task due in that span, so the click handler
        // sees more than 2 s since any earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.performClick();
    }

    /** The texts of the given view in each row of the list, laid out tall enough for them all. */
    public static List<String> rows(RecyclerView list, int id) {
        // Idling first lets adapter updates posted to the main looper reach the list before it is
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i).findViewById(id);
            if (cell != null) {
                texts.add(((TextView) cell).getText().toString());
            }
        }
        return texts;
    }

    /** The next activity the screen started (waiting for it), past the permission requests. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // Each poll takes one intent off the queue. Permission requests are consumed and passed
        // over, and the one-element array carries the accepted intent out of the lambda.
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    /** Lets the clock run on a little, so that scrolling and layout waiting for a frame happen. */
    public static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Always true, so a caller can put it first in an && condition given to Await.until and
        // advance the clock on every poll.
        return true;
    }
}
