// Stand-in for the map SDK's PolygonOptions.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int fillColor, strokeColor = 0xFF000000, zIndex, level, strokeTextureSpacing;
    public float strokeWidth = 1;
    public boolean clickable = true, visible = true;
    public List<Integer> pattern;
    public List<List<LatLng>> holes;
    public BitmapDescriptor strokeTexture;

    public PolygonOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public PolygonOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions level(int level) {
        this.level = level;
        return this;
    }

    public PolygonOptions pattern(List<Integer> pattern) {
        this.pattern = pattern;
        return this;
    }

    public PolygonOptions holes(List<List<LatLng>> holes) {
        this.holes = holes;
        return this;
    }

    public PolygonOptions strokeTexture(BitmapDescriptor texture) {
        strokeTexture = texture;
        return this;
    }

    public PolygonOptions strokeTextureSpacing(int spacing) {
        strokeTextureSpacing = spacing;
        return this;
    }
}
