/*
 * Receives polygon settings one property at a time, as converted by
 * ConvertUtil.interpretPolygonOptions; TencentPolygonBuilder collects them into a PolygonOptions.
 */
package com.tencent.map.flutter_tencent_map.overlay.polygon;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Receiver of polygon options.
 */
public interface TencentPolygonOptionsSink {

    void setClickable(boolean clickable);

    /**
     * Dash lengths as ints, converted from a list of numbers.
     */
    void setDashPattern(List<Integer> pattern);

    void setDisplayLevel(int level);

    void setFillColor(int fillColor);

    void setHolePoints(List<List<LatLng>> holePoints);

    void setPoints(List<LatLng> points);

    void setStrokeColor(int strokeColor);

    void setStrokeTexture(BitmapDescriptor bitmapDescriptor);

    /**
     * The spacing arrives already in physical pixels.
     */
    void setStrokeTextureSpacing(int strokeTextureSpacing);

    void setStrokeWidth(float strokeWidth);

    void setVisible(boolean visible);

    void setZIndex(int zIndex);
}
