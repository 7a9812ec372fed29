/*
 * Wraps Glide requests for chat pictures. Every loader first maps an empty URL to null so empty
 * and missing URLs behave alike, and the loaders differ only in the options they add: circle crop,
 * a GIF thumbnail, or a placeholder.
 */
package utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

/**
 * Chat images through Glide. An empty URL clears the view.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(emptyToNull(url)).into(imageView);
    }

    /** A round profile picture. */
    public static void loadProfile(Context context, String url, ImageView imageView) {
        Glide.with(context).load(emptyToNull(url)).circleCrop().into(imageView);
    }

    /** An animated GIF, showing the thumbnail (if any) until it has loaded. */
    public static void loadGif(Context context, String url, ImageView imageView, String thumbnailUrl) {
        // The thumbnail request uses its URL as given; an empty thumbnail URL is not mapped to
        // null.
        Glide.with(context).load(emptyToNull(url))
                .thumbnail(thumbnailUrl == null ? null : Glide.with(context).load(thumbnailUrl))
                .into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(context).load(emptyToNull(url)).placeholder(placeholder).into(imageView);
    }

    /**
     * Gives null for both null and the empty string, the one value the loaders pass for a missing
     * image.
     */
    private static String emptyToNull(String url) {
        return url == null || url.isEmpty() ? null : url;
    }
}
