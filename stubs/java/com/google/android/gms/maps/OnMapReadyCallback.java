// Stand-in for play-services-maps' com.google.android.gms.maps.OnMapReadyCallback; part of the Google Maps
// stand-in (see MapView).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
