// Stand-in for play-services-maps' com.google.android.gms.maps.UiSettings (the map's own controls); part of the
// Google Maps stand-in (see MapView).
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
