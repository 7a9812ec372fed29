// Stand-in for play-services-maps' com.google.android.gms.maps.model.LatLng (a point in degrees); the Google Maps
// stand-in in com.google.android.gms.maps replaces play-services-maps, which draws nothing without Google Play
// services.
package com.google.android.gms.maps.model;

/**
 * There is no equals here, so two LatLngs at one point compare unequal, unlike the real class.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /** Latitude is clamped to [-90, 90], longitude wrapped into [-180, 180), as the real class does. */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = longitude >= -180 && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}
