// Stand-in for the map SDK's MyLocationStyle.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MyLocationStyle {
    public int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
