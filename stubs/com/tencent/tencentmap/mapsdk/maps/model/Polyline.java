// Stand-in for the map SDK's Polyline: its state is the options it was added with, changed by its setters.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;
import java.util.Map;

public final class Polyline extends Overlay {
    public final PolylineOptions options;

    public Polyline(String id, Map<String, Overlay> map, PolylineOptions options) {
        super(id, map);
        this.options = options;
    }

    public void setPoints(List<LatLng> points) {
        options.points.clear();
        options.addAll(points);
    }

    public void setColor(int color) {
        options.color(color);
    }

    public void setWidth(float width) {
        options.width(width);
    }

    public void setClickable(boolean clickable) {
        options.clickable(clickable);
    }
}
