/*
 * Each call leaves the server, both system properties and ApiClient's Retrofit in the same state.
 * Tests can therefore call it first without caring whether an earlier test already did.
 */
package testsupport;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;

import app.covid.PrefsManager;
import app.network.ApiClient;
import stubs.backend.BackendServer;

/**
 * Test helper: the backend stand-in (stubs.backend.BackendServer) on a free loopback port, with
 * the system properties "api.base.url" and "stream.base.url" pointing the app's ApiClient and
 * StreamFeedManager at it. The server is started
 * once and keeps its port (ApiClient keeps its first Retrofit); each start() resets its state to
 * the seed data in stubs/data/ and drops the app's PrefsManager singleton, so prefs are read afresh.
 */
public final class TestBackend {

    /**
     * Static, so the one server outlives single tests for the whole JVM.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        try {
            if (server == null) {
                // Port 0 lets the system choose a free port, which port() reports from then on.
                server = new BackendServer().start(0);
            } else {
                server.reset();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // This runs on every start, not only the first, so the singleton can't carry values over
        // from the previous test.
        PrefsManager.instance = null;
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("stream.base.url", "http://127.0.0.1:" + server.port() + "/");
        // On a device Retrofit delivers callbacks on the main thread; on the JVM it would use
        // OkHttp's threads, so the app's ApiClient gets the device's behaviour here.
        ApiClient client = ApiClient.getInstance();
        // newBuilder() keeps the base URL, converters and call factory, so Await.network() still
        // finds the same OkHttp dispatcher. Only the callback executor is swapped, and each
        // callback is posted to the main looper, where Await's idling runs it.
        client.retrofit = client.retrofit.newBuilder()
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command)).build();
        return server;
    }
}
