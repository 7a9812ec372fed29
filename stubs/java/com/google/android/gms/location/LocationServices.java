// Stand-in for play-services-location's com.google.android.gms.location.LocationServices (entry point to
// the fused location client), which needs Google Play services on the device; see FusedLocationProviderClient.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
