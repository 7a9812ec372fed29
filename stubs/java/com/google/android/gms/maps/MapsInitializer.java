// Stand-in for play-services-maps' com.google.android.gms.maps.MapsInitializer. The real one loads the Maps
// renderer from Google Play services; the stand-in map (see MapView) needs nothing loaded.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    /** Returns ConnectionResult.SUCCESS (0). */
    public static int initialize(Context context) {
        // This always succeeds here; the real one can return an error code, such as when Google
        // Play services is missing.
        return 0;
    }
}
