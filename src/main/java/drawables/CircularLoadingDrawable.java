/*
 * Draws a stroked 270-degree arc inside its bounds and spins it by rescheduling itself every 16 ms
 * while running. start sets the flag and queues the first frame. Each run turns the angle,
 * invalidates so draw repaints at the new angle, and queues the next frame only while the flag
 * holds. stop clears the flag and drops any pending frame.
 */
package drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The loading spinner: an arc in one colour that turns while the drawable runs (a ProgressBar
 * starts and stops it as its indeterminate drawable).
 */
public class CircularLoadingDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME_MILLIS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float angle;
    private boolean running;

    public CircularLoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** With setColor, the color property that ForumDetailActivity sets from Kotlin. */
    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, with a floor of 2 px: 48x48 bounds give 4.8
        // and 10x10 bounds give 2.
        float stroke = Math.max(2f, Math.min(getBounds().width(), getBounds().height()) / 10f);
        paint.setStrokeWidth(stroke);
        arc.set(getBounds());
        // Insetting by the whole stroke, not half of it, keeps the stroke and its round caps
        // inside the bounds.
        arc.inset(stroke, stroke);
        canvas.drawArc(arc, angle, 270f, false, paint);
    }

    @Override
    public void run() {
        // One full turn takes 30 frames, about 480 ms at 16 ms a frame, and the modulo keeps the
        // angle in [0, 360).
        angle = (angle + 12f) % 360f;
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public void start() {
        // Repeated starts leave the existing frame chain alone instead of queueing a second one.
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
