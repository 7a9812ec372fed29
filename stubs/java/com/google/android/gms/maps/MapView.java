// Stand-in for play-services-maps' com.google.android.gms.maps.MapView, which draws nothing and never calls back
// without Google Play services. This map draws plainly: the style's water colour, a 10-degree grid, each
// marker's icon (or a red dot) on the Web Mercator projection of its camera, and the my-location dot. A tap on a
// marker centres it and shows its info window (the adapter's view, in a bubble) as a child view above it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private View infoWindow;
    private Marker infoMarker;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
    }

    /** The map arrives on the main thread, after the caller returns. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    // The real view forwards these to its renderer; the stand-in has none to start or stop.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Projection projection = map.getProjection();
        canvas.drawColor(map.waterColor);
        paint.setColor(0x40ffffff);
        paint.setStrokeWidth(density);
        for (int degrees = -180; degrees < 180; degrees += 10) {
            int x = projection.toScreenLocation(new LatLng(0, degrees)).x;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int degrees = -80; degrees <= 80; degrees += 10) {
            int y = projection.toScreenLocation(new LatLng(degrees, map.camera.target.longitude)).y;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Marker marker : map.markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = icon(marker);
            PointF size = markerSize(icon);
            if (icon != null) {
                canvas.drawBitmap(icon, point.x - size.x / 2f, point.y - size.y, null);
            } else {
                paint.setColor(Color.rgb(234, 67, 53));
                canvas.drawCircle(point.x, point.y - size.y / 2f, size.x / 2f, paint);
            }
        }
        Location location = map.getMyLocation();
        if (location != null) {
            Point point = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(point.x, point.y, 9 * density, paint);
            paint.setColor(Color.rgb(66, 133, 244));
            canvas.drawCircle(point.x, point.y, 7 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finished tap is acted on here. There is no dragging, flinging or pinch zoom,
        // while the real map's camera follows those gestures. A tap on a marker centres it at once
        // rather than animating there.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = map.getProjection();
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker marker = map.markers.get(i);
                Point point = projection.toScreenLocation(marker.getPosition());
                PointF size = markerSize(icon(marker));
                if (Math.abs(event.getX() - point.x) <= size.x / 2f && event.getY() <= point.y && event.getY() >= point.y - size.y) {
                    showInfoWindow(marker);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), map.camera.zoom));
                    return super.onTouchEvent(event);
                }
            }
            hideInfoWindow();
        }
        return super.onTouchEvent(event);
    }

    private Bitmap icon(Marker marker) {
        return marker.icon() != null ? marker.icon().bitmap(getResources()) : null;
    }

    /** Width and height of a marker standing on its point: its icon's, else the red dot's (radius 8 dp). */
    private PointF markerSize(Bitmap icon) {
        return icon != null ? new PointF(icon.getWidth(), icon.getHeight()) : new PointF(16 * density, 16 * density);
    }

    /** The adapter's window, else its contents (or the title) in a bubble; nothing without either. */
    void showInfoWindow(Marker marker) {
        hideInfoWindow();
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = adapter != null ? adapter.getInfoContents(marker) : null;
            if (contents == null && marker.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(marker.getTitle());
                title.setTextColor(Color.BLACK);
                contents = title;
            }
            if (contents == null) {
                return;
            }
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.WHITE);
            bubble.setStroke((int) density, Color.GRAY);
            bubble.setCornerRadius(4 * density);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setBackground(bubble);
            int padding = (int) (8 * density);
            frame.setPadding(padding, padding, padding, padding);
            frame.addView(contents);
            window = frame;
        }
        infoWindow = window;
        infoMarker = marker;
        // The info window stays a live child view, placed again in each onLayout, so later changes
        // to it show and its own clicks work. The real map draws it once, as an image taken when
        // it opens.
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
            infoMarker = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            Point point = map.getProjection().toScreenLocation(infoMarker.getPosition());
            int bottomY = point.y - (int) markerSize(icon(infoMarker)).y;
            int width = infoWindow.getMeasuredWidth();
            infoWindow.layout(point.x - width / 2, bottomY - infoWindow.getMeasuredHeight(), point.x - width / 2 + width, bottomY);
        }
    }
}
