/*
 * Records app-usage heartbeats and turns them into an upload payload. storeHeartbeatAsync writes
 * the current time and user agent into HeartbeatStorage on the background executor; getPayload
 * later reads every stored entry, calls clearOld, and returns the entries as gzipped, URL-safe
 * Base64 JSON; getHeartbeatCode asks the storage whether a heartbeat is due and marks it sent. All
 * three reach storage only while holding the lock on this controller, so their storage work never
 * interleaves. Both async methods complete at once without touching storage while the device user
 * is still locked.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import com.google.firebase.inject.Provider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;

import com.google.firebase.platforminfo.UserAgentPublisher;

/**
 * A provider and checker for heartbeats.
 *
 */
public class HeartbeatController implements HeartbeatPayloadSource, HeartbeatChecker {

    /** Version of the heartbeat payload format. */
    private static final String VERSION = "2";

    /**
     * With the public constructor each get() runs createStorage, building a HeartbeatStorage for
     * the same context and persistence key; nothing is created until the first storage access.
     */
    public final Provider<HeartbeatStorage> storage;

    /**
     * Only the size is used: an empty set turns storeHeartbeatAsync into a no-op.
     */
    public final Set<HeartbeatComponent> components;

    public final Executor executor;

    public final Context context;

    public final Provider<UserAgentPublisher> userAgentPublisher;

    public static HeartbeatStorage createStorage(
            final Context context, final String persistenceKey) {
        return new HeartbeatStorage(context, persistenceKey);
    }

    /**
     * Creates a controller whose storage is built lazily on first use.
     *
     * @param context application context
     * @param persistenceKey key of the storage
     * @param components registered heartbeat components
     * @param userAgentPublisher source of the user agent
     * @param executor executor for the background work
     */
    public HeartbeatController(
            final Context context,
            final String persistenceKey,
            final Set<HeartbeatComponent> components,
            final Provider<UserAgentPublisher> userAgentPublisher,
            final Executor executor) {
        this(
                () -> createStorage(context, persistenceKey),
                components,
                executor,
                userAgentPublisher,
                context);
    }

    /**
     * Component registration for this controller.
     *
     * @return component description
     */
    @NonNull
    public static Component<HeartbeatController> getComponent() {
        // The same qualified key is declared as a dependency below and read in fromContainer, so
        // all three must agree or the container cannot supply the executor.
        Qualified<Executor> backgroundExecutor = Qualified.qualified(
                com.google.firebase.annotations.concurrent.Background.class, Executor.class);
        // Registered under three types, so code asking for HeartbeatPayloadSource or
        // HeartbeatChecker receives this controller.
        return Component.builder(HeartbeatController.class, HeartbeatPayloadSource.class,
                HeartbeatChecker.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.required(com.google.firebase.FirebaseApp.class))
                .add(Dependency.setOf(HeartbeatComponent.class))
                .add(Dependency.requiredProvider(UserAgentPublisher.class))
                .add(Dependency.required(backgroundExecutor))
                .factory(container -> fromContainer(backgroundExecutor, container))
                .build();
    }

    /**
     * Builds a controller from the dependencies held by the container.
     */
    public static HeartbeatController fromContainer(
            final Qualified<Executor> backgroundExecutor, final ComponentContainer container) {
        // The FirebaseApp supplies the persistence key that names the storage.
        return new HeartbeatController(
                container.get(Context.class),
                container.get(com.google.firebase.FirebaseApp.class).getPersistenceKey(),
                container.setOf(HeartbeatComponent.class),
                container.getProvider(UserAgentPublisher.class),
                container.get(backgroundExecutor));
    }

    @VisibleForTesting
    public HeartbeatController(
            final Provider<HeartbeatStorage> storage,
            final Set<HeartbeatComponent> components,
            final Executor executor,
            final Provider<UserAgentPublisher> userAgentPublisher,
            final Context context) {
        this.storage = storage;
        this.components = components;
        this.executor = executor;
        this.userAgentPublisher = userAgentPublisher;
        this.context = context;
    }

    /** Callers hold the lock on this instance. */
    private String buildHeartbeatPayload() throws IOException, JSONException {
        // Entries are read before clearOld runs, so the payload holds them as they were stored at
        // this moment.
        HeartbeatStorage heartbeatStorage = this.storage.get();
        List<HeartbeatEntry> heartbeats = heartbeatStorage.getEntries();
        heartbeatStorage.clearOld();
        JSONArray heartbeatsJson = new JSONArray();

        // One JSON object per stored entry.
        for (int i = 0; i < heartbeats.size(); i++) {
            HeartbeatEntry heartbeat = heartbeats.get(i);
            JSONObject heartbeatJson = new JSONObject();
            heartbeatJson.put("agent", heartbeat.getAgent());
            // Example: two stored entries give a heartbeats array of two objects, each with an
            // agent string and a dates array, wrapped as {"heartbeats":[...],"version":"2"}.
            heartbeatJson.put("dates", new JSONArray(heartbeat.getDates()));
            heartbeatsJson.put(heartbeatJson);
        }

        JSONObject result = new JSONObject();
        result.put("heartbeats", heartbeatsJson);
        result.put("version", VERSION);

        // Gzip the JSON and Base64-encode it (URL-safe, no padding, no wrap).
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        // Gzip writes into the Base64 stream, which writes into the byte buffer. Resources close
        // in reverse order, so gzip flushes its trailer first and Base64 then emits its last
        // group; the buffer is read only after the block for that reason.
        try (Base64OutputStream base64Stream =
                     new Base64OutputStream(byteOutputStream,
                             Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
             GZIPOutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
            gzipStream.write(result.toString().getBytes("UTF-8"));
        }
        // Base64 output is ASCII, so decoding it as UTF-8 is exact.
        return byteOutputStream.toString("UTF-8");
    }

    /**
     * Returns Void so it can serve as the Callable for Tasks.call.
     */
    private Void storeHeartbeat() {
        synchronized (this) {
            storage.get()
                    .store(System.currentTimeMillis(), userAgentPublisher.get().getUserAgent());
            return null;
        }
    }

    @Override
    public Task<String> getPayload() {
        if (!UserManagerCompat.isUserUnlocked(context)) {
            return Tasks.forResult("");
        }

        // An IOException or JSONException from building the payload fails the returned task
        // instead of reaching the caller.
        return Tasks.call(
                executor,
                () -> {
                    String heartbeatsPayload;

                    // Inside the lambda this is the controller, so this is the same lock that
                    // storeHeartbeat and getHeartbeatCode hold.
                    synchronized (this) {
                        heartbeatsPayload = buildHeartbeatPayload();
                    }

                    return heartbeatsPayload;
                });
    }

    @Override
    @NonNull
    public synchronized HeartbeatChecker.HeartbeatCode getHeartbeatCode(
            @NonNull final String heartbeatTag) {
        long timestamp = System.currentTimeMillis();
        HeartbeatStorage heartbeatStorage = storage.get();
        // If storage says a heartbeat is due at this time, it is marked sent before GLOBAL is
        // returned; otherwise NONE. SDK and COMBINED are never returned here.
        if (heartbeatStorage.shouldSend(timestamp)) {
            heartbeatStorage.markSent();
            return HeartbeatCode.GLOBAL;
        }

        return HeartbeatCode.NONE;
    }

    /**
     * Stores a heartbeat in the background when any component is registered
     * and the user is unlocked.
     *
     * @return task of the store operation
     */
    public Task<Void> storeHeartbeatAsync() {
        // With no registered components nothing is stored, and the task completes at once with
        // null.
        if (components.size() <= 0) {
            return Tasks.forResult(null);
        }

        if (!UserManagerCompat.isUserUnlocked(context)) {
            return Tasks.forResult(null);
        }

        return Tasks.call(executor, this::storeHeartbeat);
    }
}
