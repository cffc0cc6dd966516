// Stand-in for the map SDK's TencentMapOptions: the options a MapView is made with.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapOptions {
    public String mapKey;

    public TencentMapOptions setMapKey(String key) {
        mapKey = key;
        return this;
    }
}
