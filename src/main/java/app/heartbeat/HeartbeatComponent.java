// This package's counterpart of firebase-common's com.google.firebase.heartbeatinfo.HeartBeatConsumer: the marker type
// of the components that register for heartbeats (HeartbeatController only counts them).
package app.heartbeat;

public interface HeartbeatComponent {
}
