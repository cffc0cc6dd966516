// Stand-in for the map SDK's MarkerOptions: where a new marker stands.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MarkerOptions {
    final LatLng position;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }
}
