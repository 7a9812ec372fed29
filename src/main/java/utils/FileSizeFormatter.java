/*
 * Turns byte counts into one-decimal strings with binary units, and resolves a content URI to a
 * readable local path. getFileInfo tries three sources in order: the URI's own path for file URIs,
 * the media DATA path when that file can be read, and a stream copy in the app's cache folder.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Locale;

/**
 * File helpers for the chat: readable sizes and the local file behind a picked content URI.
 */
public class FileSizeFormatter {

    /** e.g. 512 -> "512 B", 1536 -> "1.5 KB", 3145728 -> "3.0 MB". */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit is the number of whole base-1024 powers. For 1536 the log ratio is about 1.06,
        // giving unit 1 and the letter K; the letters run from K for 1 to E for 6.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /**
     * "path" = a readable local file with the URI's content: the file itself for a file URI or a media
     * entry with a file path, else a copy in the cache folder. Null when the content can't be read.
     */
    public static Hashtable<String, Object> getFileInfo(Context context, Uri uri) {
        Hashtable<String, Object> info = new Hashtable<>();
        if ("file".equals(uri.getScheme())) {
            info.put("path", uri.getPath());
            return info;
        }
        // Only the DATA column is requested. A provider without it may throw, and the catch sends
        // that case on to the copy.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A path is used only when the file there can be read, so unreadable entries also fall
            // through to copying.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                info.put("path", cursor.getString(0));
                return info;
            }
        } catch (RuntimeException ignored) {
            // Without a DATA column, the content is copied below.
        }
        // The time suffix gives each copy its own name, and this code never deletes the copies.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // A null stream means the content cannot be opened, though the empty output file has
            // already been created.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; a zero-length read would also end the
            // loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed read or write returns null rather than a path to a partial copy.
            return null;
        }
        info.put("path", copy.getPath());
        return info;
    }
}
