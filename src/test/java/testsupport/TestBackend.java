package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.backend.BackendServer;

/**
 * Test helper: the backend stand-in (stubs.backend.BackendServer) on a free loopback port, with
 * the system property "api.base.url" pointing the app's ApiClient at it. The server is started
 * once and keeps its port (ApiClient keeps its first Retrofit); each start() resets its state to
 * the seed data in stubs/data/.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        try {
            if (server == null) {
                server = new BackendServer().start(0);
            } else {
                server.reset();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }
}
