package app.heartbeat;

/**
 * Marker type of the components that register for heartbeats; HeartbeatController only counts them.
 */
public interface HeartbeatComponent {
}
