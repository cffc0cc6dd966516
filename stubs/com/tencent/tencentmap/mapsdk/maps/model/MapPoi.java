// Stand-in for the map SDK's MapPoi: a tapped point of interest.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
