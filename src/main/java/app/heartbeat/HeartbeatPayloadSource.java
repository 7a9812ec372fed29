package app.heartbeat;

import d4.l_2;

/**
 * Source of the serialized heartbeat payload.
 *
 */
public interface HeartbeatPayloadSource {

    /**
     * Get serialized payload async.
     */
    l_2<String> getPayload();
}
