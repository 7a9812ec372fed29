package app.logging;

import android.os.Build;
import android.util.Log;

/**
 * Builds runtime log tags and logs formatted messages when the level is loggable.
 */

public final class LogUtil {

    /** Maximum tag length. */
    private static final int MAX_TAG = 23;

    /** Prefix of runtime tags. */
    private static final String RUNTIME_PREFIX = "TRuntime.";

    /**
     * To build up a valid tag name.
     * 
     * @param prefix
     *            given prefix
     * @param tag
     *            given tag
     * @return the joined name, cut to at most 23 characters
     */
    public static String buildTag(final String prefix, final String tag) {
        // Example: the prefix "TRuntime." (9 characters) plus a 20-character tag gives 29
        // characters, which are cut to the first 23. A null prefix or tag joins as the text
        // "null".
        String name = prefix + tag;
        // Names of 23 characters or fewer are returned unchanged.
        if (name.length() > MAX_TAG) {
            return name.substring(0, MAX_TAG);
        }
        return name;
    }

    /**
     * Logging for debug messages.
     * 
     * @param tag
     *            entry tag
     * @param pattern
     *            message format
     * @param arg
     *            format argument
     */
    public static void debug(final String tag,
            final String pattern, final Object arg) {
        // The tag is resolved before the level check so that isLoggable gets a name that fits the
        // length rule on older releases.
        String rtTag = runtimeTag(tag);
        if (Log.isLoggable(rtTag, Log.DEBUG)) {
            Log.d(rtTag, String.format(pattern, arg));
        }
    }

    /**
     * Logging for debug messages.
     * 
     * @param tag
     *            entry tag
     * @param pattern
     *            message format
     * @param args
     *            format arguments
     */
    public static void debugVarargs(final String tag,
            final String pattern, final Object... args) {
        String rtTag = runtimeTag(tag);
        if (Log.isLoggable(rtTag, Log.DEBUG)) {
            Log.d(rtTag, String.format(pattern, args));
        }
    }

    /**
     * Prefixes the tag; below API 26 the result is cut to 23 characters.
     */
    public static String runtimeTag(final String tag) {
        // On API 25 and below, Log.isLoggable throws IllegalArgumentException for tags longer than
        // 23 characters, so the tag is cut there. From API 26 on, no limit applies and the full
        // prefixed tag is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return buildTag(RUNTIME_PREFIX, tag);
        }

        return RUNTIME_PREFIX + tag;
    }

    /**
     * Logging for info messages.
     * 
     * @param tag
     *            entry tag
     * @param pattern
     *            message format
     * @param arg
     *            format argument
     */
    public static void info(final String tag,
            final String pattern, final Object arg) {
        String rtTag = runtimeTag(tag);
        if (Log.isLoggable(rtTag, Log.INFO)) {
            Log.i(rtTag, String.format(pattern, arg));
        }
    }

    /**
     * Logging for warning messages.
     * 
     * @param tag
     *            entry tag
     * @param pattern
     *            message format
     * @param arg
     *            format argument
     */
    public static void warn(final String tag,
            final String pattern, final Object arg) {
        String rtTag = runtimeTag(tag);
        if (Log.isLoggable(rtTag, Log.WARN)) {
            Log.w(rtTag, String.format(pattern, arg));
        }
    }

    /**
     * Logging for error messages.
     * 
     * @param tag
     *            runtime entry tag
     * @param pattern
     *            message format
     * @param tr
     *            throwable - maybe null
     */
    public static void error(final String tag,
            final String pattern, final Throwable tr) {
        String rtTag = runtimeTag(tag);
        if (Log.isLoggable(rtTag, Log.ERROR)) {
            Log.e(rtTag, pattern, tr);
        }
    }

}
