/*
 * Keeps one flag in a static field, shared by all callers, which starts as true again whenever the
 * process restarts.
 */
package utils;

/**
 * Whether chat notifications are on for this app run (on until switched off, e.g. at logout).
 */
public class NotificationSettings {
    private static boolean enabled = true;

    public static boolean isNotificationsEnabled() {
        return enabled;
    }

    public static void setNotificationsEnabled(boolean enabled) {
        NotificationSettings.enabled = enabled;
    }
}
