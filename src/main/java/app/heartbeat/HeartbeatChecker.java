package app.heartbeat;

import androidx.annotation.NonNull;

/**
 * Decides which heartbeat, if any, should be sent.
 *
 */
public interface HeartbeatChecker {

    /**
     * Kind of heartbeat to send.
     */
    enum HeartbeatCode {

        /**No heartbeat should be logged.*/
        NONE(0),

        /** A heartbeat should be logged.*/
        SDK(1),

        /** A global heartbeat should be logged.*/
        GLOBAL(2),

        /** A global + sdk heartbeat should be logged.*/
        COMBINED(3);

        /**
         * Values act as bit flags: SDK(1) | GLOBAL(2) = 3 = COMBINED. Each value also equals the
         * constant's ordinal.
         */
        public final int value;

        HeartbeatCode(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Retrieves any heartbeats to log.
     *
     * @param heartbeatTag tag of the caller
     * @return Any applicable heartbeats
     */
    @NonNull
    HeartbeatCode getHeartbeatCode(@NonNull final String heartbeatTag);

}
