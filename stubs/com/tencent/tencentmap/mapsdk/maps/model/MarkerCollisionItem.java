// Stand-in for the map SDK's MarkerCollisionItem.
package com.tencent.tencentmap.mapsdk.maps.model;

public enum MarkerCollisionItem {
    NONE, POI, MARKER
}
