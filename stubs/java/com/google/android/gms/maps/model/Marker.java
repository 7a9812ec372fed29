// Stand-in for play-services-maps' com.google.android.gms.maps.model.Marker (a placed marker with its tag); part
// of the Google Maps stand-in (see com.google.android.gms.maps.MapView).
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private Object tag;

    /** Stand-in only: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Stand-in only: the image drawn for this marker, or null for the default dot. */
    public BitmapDescriptor icon() {
        return options.getIcon();
    }
}
