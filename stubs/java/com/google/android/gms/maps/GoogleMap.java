// Stand-in for play-services-maps' com.google.android.gms.maps.GoogleMap: keeps the markers, camera, style,
// my-location flag and info-window adapter that MapView (the stand-in map) draws and shows.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.location.Location;
import android.view.View;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    final UiSettings uiSettings = new UiSettings();
    private final FusedLocationProviderClient locationClient;
    CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    InfoWindowAdapter infoWindowAdapter;
    boolean myLocationEnabled;
    int waterColor = 0xffaadaff;

    GoogleMap(MapView view) {
        this.view = view;
        locationClient = LocationServices.getFusedLocationProviderClient(view.getContext());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.hideInfoWindow();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.requestLayout();
        view.invalidate();
    }

    /** The stand-in does not animate: the camera is at the end position at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * No location permission is checked here, while the real map throws SecurityException when the
     * app holds neither location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /** The my-location layer's fix (the fused client's last location), or null while the layer is off. */
    public Location getMyLocation() {
        return myLocationEnabled ? locationClient.getLastLocation().getResult() : null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Takes the water colour from the style; false when the style is not a JSON style array. */
    public boolean setMapStyle(MapStyleOptions style) {
        // A null style throws NullPointerException at style.json(), while the real map takes null
        // as clearing the style. Only the water colour is read here; every other rule is ignored.
        try {
            JSONArray rules = new JSONArray(style.json());
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                JSONArray stylers = rule.optJSONArray("stylers");
                if ("water".equals(rule.optString("featureType")) && stylers != null) {
                    for (int j = 0; j < stylers.length(); j++) {
                        if (stylers.getJSONObject(j).has("color")) {
                            waterColor = Color.parseColor(stylers.getJSONObject(j).getString("color"));
                        }
                    }
                }
            }
            view.invalidate();
            return true;
        } catch (JSONException | IllegalArgumentException e) {
            return false;
        }
    }
}
