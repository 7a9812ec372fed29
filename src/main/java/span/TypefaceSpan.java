/*
 * Overrides both the draw hook and the measure hook of the platform span with one helper that sets
 * the stored typeface on the paint, so measured widths match the drawn glyphs.
 */
package span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A span that draws and measures its text in the given typeface (the family name is kept for the
 * platform span; the typeface is what applies).
 */
public class TypefaceSpan extends android.text.style.TypefaceSpan {
    private final Typeface typeface;

    public TypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
