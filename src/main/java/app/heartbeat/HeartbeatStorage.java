/*
 * Keeps sets of UTC day strings per user agent in one SharedPreferences file, and decides once a
 * day whether a global heartbeat is due. store adds a day at most once, guarded by the last stored
 * day. getEntries reads the earlier days to send and stamps the global time, and clearOld keeps
 * only today. shouldSend and markSent gate a send and finish it. Every method is synchronized and
 * writes with commit, so each change is written before the call returns.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The stored heartbeats, in firebase-common's SharedPreferences file and keys: each user agent keeps
 * a set of dates (UTC yyyy-MM-dd), "last-used-date" is the day of the last stored heartbeat and
 * "fire-global" the time of the last global heartbeat.
 */
public class HeartbeatStorage {
    private static final String GLOBAL = "fire-global";
    private static final String LAST_STORED_DATE = "last-used-date";

    private final SharedPreferences prefs;

    public HeartbeatStorage(Context context, String persistenceKey) {
        // The file name is the fixed prefix plus persistenceKey, so each key gets a separate
        // store.
        prefs = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
    }

    private static String date(long millis) {
        // Days are counted in UTC, so every time zone agrees: 23:30 at UTC-2 is 01:30 UTC and is
        // stored as the next day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** At most one heartbeat a day: a day already stored is not stored again. */
    public synchronized void store(long millis, String userAgent) {
        String day = date(millis);
        // The check is global, not per agent: once any agent has stored today, heartbeats from
        // other agents are dropped until the UTC day changes.
        if (day.equals(prefs.getString(LAST_STORED_DATE, ""))) {
            return;
        }
        // Copied because the set returned by getStringSet must not be modified in place.
        Set<String> dates = new HashSet<>(prefs.getStringSet(userAgent, new HashSet<>()));
        dates.add(day);
        prefs.edit().putStringSet(userAgent, dates).putString(LAST_STORED_DATE, day).commit();
    }

    /** Heartbeats of earlier days (today's is sent from tomorrow on); sending them counts as today's global one. */
    @SuppressWarnings("unchecked")
    public synchronized List<HeartbeatEntry> getEntries() {
        String today = date(System.currentTimeMillis());
        List<HeartbeatEntry> entries = new ArrayList<>();
        // Only set values are entries; the instanceof test skips the string and long bookkeeping
        // keys.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                Set<String> dates = new HashSet<>((Set<String>) entry.getValue());
                dates.remove(today);
                if (!dates.isEmpty()) {
                    entries.add(new HeartbeatEntry(entry.getKey(), new ArrayList<>(dates)));
                }
            }
        }
        // Reading the entries also stamps the global time, so shouldSend returns false for the
        // rest of this UTC day.
        prefs.edit().putLong(GLOBAL, System.currentTimeMillis()).commit();
        return entries;
    }

    /** Drops every stored heartbeat but today's. */
    @SuppressWarnings("unchecked")
    public synchronized void clearOld() {
        String today = date(System.currentTimeMillis());
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                if (((Set<String>) entry.getValue()).contains(today)) {
                    // Replaced by a new set holding only today; the key's other dates are dropped.
                    editor.putStringSet(entry.getKey(), new HashSet<>(Set.of(today)));
                } else {
                    editor.remove(entry.getKey());
                }
            }
        }
        editor.commit();
    }

    /** True once per UTC day; records the time it said so. */
    public synchronized boolean shouldSend(long millis) {
        // Compares UTC days, not elapsed time: a send at 23:59 UTC followed by a call at 00:01 UTC
        // the next day gives true.
        if (prefs.contains(GLOBAL) && date(prefs.getLong(GLOBAL, -1)).equals(date(millis))) {
            return false;
        }
        // The time is recorded only when the answer is true.
        prefs.edit().putLong(GLOBAL, millis).commit();
        return true;
    }

    /** After a global heartbeat went out: today's stored heartbeat is dropped and not stored again today. */
    @SuppressWarnings("unchecked")
    public synchronized void markSent() {
        String today = date(System.currentTimeMillis());
        // Setting the last stored day to today makes store ignore any further heartbeat today.
        SharedPreferences.Editor editor = prefs.edit().putString(LAST_STORED_DATE, today);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set<String>) entry.getValue()).contains(today)) {
                Set<String> dates = new HashSet<>((Set<String>) entry.getValue());
                dates.remove(today);
                // A key whose only date was today is removed, not kept as an empty set.
                if (dates.isEmpty()) {
                    editor.remove(entry.getKey());
                } else {
                    editor.putStringSet(entry.getKey(), dates);
                }
            }
        }
        editor.commit();
    }
}
