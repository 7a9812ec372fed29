/*
 * Offers two waits. until() polls any condition, with a 10 s default. network() uses it to wait on
 * the OkHttp dispatcher behind the app's Retrofit until no call is running or queued.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Test helper: waits for work posted to the main looper from other threads (e.g. a Retrofit
 * callback) by idling the main looper until the condition holds, or fails after the timeout.
 */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        until(condition, 10_000);
    }

    public static void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // The test thread is the main looper, so posted callbacks run only here. Without this
            // idle, a condition waiting on a UI update could never become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so even a timeout of 0 gets one pass.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                // The pause lets background threads post more work between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so callers can still see it.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's REST calls, and those their answers start in turn, are all handled. */
    public static void network() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getInstance().retrofit.callFactory()).dispatcher();
        // An answer's callback runs only when the looper idles, and it may start further calls. So
        // once the dispatcher is empty, the looper is idled again, and the loop repeats if that
        // queued new calls.
        do {
            until(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0 || calls.queuedCallsCount() > 0);
    }
}
