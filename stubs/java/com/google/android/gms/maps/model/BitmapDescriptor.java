// Stand-in for play-services-maps' com.google.android.gms.maps.model.BitmapDescriptor (a marker's image, made by
// BitmapDescriptorFactory); part of the Google Maps stand-in (see com.google.android.gms.maps.MapView).
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Stand-in only: the image the stand-in map draws, decoded from the resource on first use. */
    public Bitmap bitmap(Resources resources) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
        }
        return bitmap;
    }
}
