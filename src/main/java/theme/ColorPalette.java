package theme;

/** The app's spinner colours; the first is the one in use. */
public final class ColorPalette {
    public static final int[] colors = {0xFF1B9E5A, 0xFF1E88E5, 0xFFE53935};

    private ColorPalette() {
    }
}
