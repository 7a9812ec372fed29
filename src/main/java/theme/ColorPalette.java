/*
 * Holds a single colour constant in a class that cannot be instantiated.
 */
package theme;

/** The app's spinner colour, read as colors[0]. */
public final class ColorPalette {
    public static final int[] colors = {0xFF1B9E5A};

    private ColorPalette() {
    }
}
