// Stand-in for the map SDK's overlay base (stand-in only): an id, and remove() takes the overlay off its map.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.Map;

public abstract class Overlay {
    private final String id;
    private final Map<String, Overlay> map;

    protected Overlay(String id, Map<String, Overlay> map) {
        this.id = id;
        this.map = map;
        map.put(id, this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        map.remove(id);
    }
}
