/*
 * Accumulates polygon settings into one PolygonOptions as the sink setters are called, and hands
 * that object out from build. Each setter forwards to the matching PolygonOptions call.
 */
package com.tencent.map.flutter_tencent_map.overlay.polygon;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.List;

/**
 * Collects polygon options for TencentMap.addPolygon.
 */
public class TencentPolygonBuilder implements TencentPolygonOptionsSink {
    private final PolygonOptions options = new PolygonOptions();

    /**
     * Returns the same instance every time, not a copy, so setters called after build still change
     * it.
     */
    public PolygonOptions build() {
        return options;
    }

    @Override
    public void setClickable(boolean clickable) {
        options.clickable(clickable);
    }

    @Override
    public void setDashPattern(List<Integer> pattern) {
        options.pattern(pattern);
    }

    @Override
    public void setDisplayLevel(int level) {
        options.level(level);
    }

    @Override
    public void setFillColor(int fillColor) {
        options.fillColor(fillColor);
    }

    @Override
    public void setHolePoints(List<List<LatLng>> holePoints) {
        options.holes(holePoints);
    }

    @Override
    public void setPoints(List<LatLng> points) {
        if (points != null) {
            // Points are appended, so two setPoints calls give one polygon with both lists joined;
            // null adds nothing.
            options.addAll(points);
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        options.strokeColor(strokeColor);
    }

    @Override
    public void setStrokeTexture(BitmapDescriptor bitmapDescriptor) {
        // May receive null when toBitmapDescriptor could not read the image.
        options.strokeTexture(bitmapDescriptor);
    }

    @Override
    public void setStrokeTextureSpacing(int strokeTextureSpacing) {
        // The spacing arrives already in physical pixels.
        options.strokeTextureSpacing(strokeTextureSpacing);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        options.strokeWidth(strokeWidth);
    }

    @Override
    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    @Override
    public void setZIndex(int zIndex) {
        options.zIndex(zIndex);
    }
}
