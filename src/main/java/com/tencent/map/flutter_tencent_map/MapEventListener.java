/*
 * Bundles five Tencent map listeners in one object bound to a single platform view: map click,
 * long click, POI click, polyline click and polygon click. Each callback is forwarded unchanged to
 * the matching static handler on TencentMapPlatformView, together with that view.
 */
package com.tencent.map.flutter_tencent_map;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

/**
 * 设置地图的事件监听
 * @see TencentMap.OnMapClickListener
 * @see TencentMap.OnMapLongClickListener
 * @see TencentMap.OnMapPoiClickListener
 * @see TencentMap.OnPolylineClickListener
 * @see TencentMap.OnPolygonClickListener
 */
public final class MapEventListener implements
        TencentMap.OnMapClickListener,
        TencentMap.OnMapLongClickListener,
        TencentMap.OnMapPoiClickListener,
        TencentMap.OnPolylineClickListener,
        TencentMap.OnPolygonClickListener {
    /**
     * The view that every forwarded event is reported for; it is fixed at construction, so one
     * listener instance serves exactly one map view.
     */
    public final TencentMapPlatformView view;

    public MapEventListener(TencentMapPlatformView view) {
        this.view = view;
    }

    @Override
    public void onClicked(MapPoi poi) {
        TencentMapPlatformView.handlePoiClick(view, poi);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        TencentMapPlatformView.handleMapClick(view, latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        TencentMapPlatformView.handleMapLongClick(view, latLng);
    }

    @Override
    public void onPolygonClick(Polygon polygon, LatLng latLng) {
        TencentMapPlatformView.handlePolygonClick(view, polygon, latLng);
    }

    @Override
    public void onPolylineClick(Polyline polyline, LatLng latLng) {
        TencentMapPlatformView.handlePolylineClick(view, polyline, latLng);
    }
}
