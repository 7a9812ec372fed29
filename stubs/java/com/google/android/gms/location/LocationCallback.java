// Stand-in for play-services-location's com.google.android.gms.location.LocationCallback: receives the fixes
// FusedLocationProviderClient.requestLocationUpdates delivers.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
