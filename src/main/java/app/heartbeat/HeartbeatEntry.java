/*
 * Holds one stored key and its dates as HeartbeatStorage.getEntries builds them, with today's date
 * already removed; the list is kept as given.
 */
package app.heartbeat;

import java.util.List;

/**
 * One user agent and the dates (yyyy-MM-dd, UTC) on which it stored a heartbeat.
 */
public final class HeartbeatEntry {
    private final String agent;
    private final List<String> dates;

    public HeartbeatEntry(String agent, List<String> dates) {
        this.agent = agent;
        this.dates = dates;
    }

    public String getAgent() {
        return agent;
    }

    public List<String> getDates() {
        return dates;
    }
}
