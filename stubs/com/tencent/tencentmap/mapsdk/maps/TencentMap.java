// Stand-in for the map SDK's TencentMap: map state, overlays and listeners in fields; nothing is drawn.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Overlay;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class TencentMap {
    private final UiSettings uiSettings = new UiSettings();
    /** The overlays on the map by id, in the order they were added. */
    public final Map<String, Overlay> overlays = new LinkedHashMap<>();
    private int nextOverlayId;
    private CameraPosition camera = new CameraPosition(new LatLng(39.908, 116.397), 10, 0, 0);

    public boolean buildingEnabled = true, indoorEnabled, poisEnabled = true, touchPoiEnabled = true,
            trafficEnabled, tileOverlayFadeIn = true;
    public int mapType, polygonHollowColor, tileCacheClears;
    public String mapLanguage;
    public LatLngBounds restrictBounds;
    public float minZoomLevel = 3, maxZoomLevel = 20;
    public MyLocationStyle myLocationStyle;

    public OnMapClickListener mapClickListener;
    public OnMapLongClickListener mapLongClickListener;
    public OnMapPoiClickListener poiClickListener;
    public OnPolylineClickListener polylineClickListener;
    public OnPolygonClickListener polygonClickListener;
    public OnCameraChangeListener cameraChangeListener;
    public OnCameraChangeFullyListener cameraChangeFullyListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update.position);
    }

    /**
     * Jumps at once, exactly like moveCamera, with no animation. The real animateCamera moves the
     * camera over time, so its change callbacks arrive later and can repeat.
     */
    public void animateCamera(CameraUpdate update) {
        move(update.position);
    }

    /**
     * Every listener fires synchronously inside the call, once each: will-change gets the old
     * position, then change and finished get the new one. The real map reports these as the camera
     * actually moves.
     */
    private void move(CameraPosition position) {
        if (cameraChangeFullyListener != null) {
            cameraChangeFullyListener.onCameraWillChange(camera);
        }
        camera = position;
        if (cameraChangeFullyListener != null) {
            cameraChangeFullyListener.onCameraChange(position);
            cameraChangeFullyListener.onCameraChangeFinished(position);
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinished(position);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker("marker" + nextOverlayId++, overlays, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline("polyline" + nextOverlayId++, overlays, options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon("polygon" + nextOverlayId++, overlays, options);
    }

    public void setBuildingEnable(boolean enabled) {
        buildingEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setPoisEnabled(boolean enabled) {
        poisEnabled = enabled;
    }

    public void setTouchPoiEnabled(boolean enabled) {
        touchPoiEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMapLanguage(String language) {
        mapLanguage = language;
    }

    /** Null lifts the limit. */
    public void setRestrictBounds(LatLngBounds bounds) {
        restrictBounds = bounds;
    }

    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
    }

    public void setMaxZoomLevel(float level) {
        maxZoomLevel = level;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setPolygonHollowColor(int color) {
        polygonHollowColor = color;
    }

    public void setTileOverlayFadeIn(boolean fadeIn) {
        tileOverlayFadeIn = fadeIn;
    }

    /**
     * Only counts the calls; the real map discards its cached tiles.
     */
    public void clearTileOverlayCache() {
        tileCacheClears++;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnCameraChangeFullyListener(OnCameraChangeFullyListener listener) {
        cameraChangeFullyListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapPoiClickListener {
        void onClicked(MapPoi poi);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon, LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnCameraChangeFullyListener {
        void onCameraWillChange(CameraPosition position);

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }
}
