// Stand-in for play-services-maps' com.google.android.gms.maps.CameraUpdate (made by CameraUpdateFactory); part of
// the Google Maps stand-in (see MapView).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
