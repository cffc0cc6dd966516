// Stand-in for the map SDK's Polygon: its state is the options it was added with, changed by its setters.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;
import java.util.Map;

public final class Polygon extends Overlay {
    public final PolygonOptions options;

    public Polygon(String id, Map<String, Overlay> map, PolygonOptions options) {
        super(id, map);
        this.options = options;
    }

    public void setPoints(List<LatLng> points) {
        options.points.clear();
        options.addAll(points);
    }

    public void setFillColor(int color) {
        options.fillColor(color);
    }

    public void setStrokeColor(int color) {
        options.strokeColor(color);
    }

    public void setStrokeWidth(float width) {
        options.strokeWidth(width);
    }

    public void setClickable(boolean clickable) {
        options.clickable(clickable);
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public void setZIndex(int zIndex) {
        options.zIndex(zIndex);
    }

    public void setLevel(int level) {
        options.level(level);
    }
}
