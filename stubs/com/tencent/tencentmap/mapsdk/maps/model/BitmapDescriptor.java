// Stand-in for the map SDK's BitmapDescriptor: an image for a marker or a stroke.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && bitmap.sameAs(((BitmapDescriptor) o).bitmap);
    }

    @Override
    public int hashCode() {
        return bitmap.getWidth() * 31 + bitmap.getHeight();
    }
}
