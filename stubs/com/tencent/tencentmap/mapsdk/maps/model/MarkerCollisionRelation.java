// Stand-in for the map SDK's MarkerCollisionRelation.
package com.tencent.tencentmap.mapsdk.maps.model;

public enum MarkerCollisionRelation {
    ALONE, TOGETHER
}
