/*
 * Wraps one SDK polygon as an options sink. Clickability, fill and stroke colours, stroke width,
 * points, visibility, level and z-index go straight to the polygon. Dash pattern, hole points,
 * stroke texture and its spacing are only cached here. PolygonsController reads these cached
 * values back to decide whether a change needs the polygon rebuilt.
 */
package com.tencent.map.flutter_tencent_map.overlay.polygon;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;

import java.util.List;

public class TencentPolygonController implements TencentPolygonOptionsSink {
    private final Polygon polygon;
    /**
     * Null until set; like the other cached fields, it is not applied to the polygon by this
     * class.
     */
    private List<Integer> dashPattern;
    private BitmapDescriptor strokeTexture;
    /**
     * Defaults to 0, the same value PolygonsController uses when no spacing is sent.
     */
    private int strokeTextureSpacing;
    /** 与 Dart 侧 holePoints 一致 */
    private List<List<LatLng>> holePoints;

    public TencentPolygonController(Polygon polygon) {
        this.polygon = polygon;
    }


    public List<Integer> getDashPattern() {
        return dashPattern;
    }

    public List<List<LatLng>> getHolePoints() {
        return holePoints;
    }

    public Polygon getPolygon() {
        return this.polygon;
    }


    public BitmapDescriptor getStrokeTexture() {
        return strokeTexture;
    }

    public int getStrokeTextureSpacing() {
        return strokeTextureSpacing;
    }

    public void remove() {
        this.polygon.remove();
    }

    @Override
    public void setClickable(boolean clickable) {
        this.polygon.setClickable(clickable);
    }

    @Override
    public void setDashPattern(List<Integer> pattern) {
        this.dashPattern = pattern;
    }

    @Override
    public void setDisplayLevel(int level) {
        // The sink's display level is applied as the SDK polygon's level.
        this.polygon.setLevel(level);
    }

    @Override
    public void setFillColor(int fillColor) {
        this.polygon.setFillColor(fillColor);
    }

    @Override
    public void setHolePoints(List<List<LatLng>> holePoints) {
        this.holePoints = holePoints;
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // Null points are ignored, so the current outline stays as it was.
        if (points != null) {
            this.polygon.setPoints(points);
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.polygon.setStrokeColor(strokeColor);
    }

    @Override
    public void setStrokeTexture(BitmapDescriptor bitmapDescriptor) {
        this.strokeTexture = bitmapDescriptor;
    }

    @Override
    public void setStrokeTextureSpacing(int strokeTextureSpacing) {
        this.strokeTextureSpacing = strokeTextureSpacing;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.polygon.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setVisible(boolean visible) {
        this.polygon.setVisible(visible);
    }

    @Override
    public void setZIndex(int zIndex) {
        this.polygon.setZIndex(zIndex);
    }
}
