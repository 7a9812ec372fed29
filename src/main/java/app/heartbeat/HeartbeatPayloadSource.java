package app.heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Source of the serialized heartbeat payload.
 *
 */
public interface HeartbeatPayloadSource {

    /**
     * Get serialized payload async.
     */
    Task<String> getPayload();
}
