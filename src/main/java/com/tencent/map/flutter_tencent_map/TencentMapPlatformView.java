/*
 * Hosts one Tencent map as a Flutter platform view and bridges it to a method channel of its own,
 * named with the view id. The constructor creates the MapView from built options, applies the
 * option map through the TencentMapOptionsSink setters below, wires the SDK listeners, and fills a
 * table from method name to dispatcher. onMethodCall looks each call up in that table and falls
 * back to notImplemented. The static handle methods take the view explicitly and act on its map
 * and on its marker and polyline tables. Map and camera events travel the other way, as
 * invokeMethod calls on the same channel, and the host lifecycle drives the MapView's resume,
 * pause and destroy.
 */
package com.tencent.map.flutter_tencent_map;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.map.flutter_tencent_map.compat.CameraListenerCompat;
import com.tencent.map.flutter_tencent_map.overlay.marker.TencentMarkerController;
import com.tencent.map.flutter_tencent_map.overlay.polygon.PolygonsController;
import com.tencent.map.flutter_tencent_map.utils.ConvertUtil;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个Flutter端地图PlatformView：持有MapView，处理其channel上的调用并把地图事件发回Dart
 */
public class TencentMapPlatformView implements PlatformView, TencentMapOptionsSink,
        CameraListenerCompat.CameraCallback, MethodChannel.MethodCallHandler, DefaultLifecycleObserver {
    /** Method names per ViewMethodDispatcher type, in type order. */
    private static final String[][] METHODS = {
            {"map#update"}, {"map#getCameraPosition"}, {"camera#move", "camera#animate"},
            {"markers#update"}, {"polylines#update"}, {"polygons#update"},
            {"map#setPolygonHollowColor"}, {"map#setTileOverlayFadeIn"}, {"map#clearTileOverlayCache"}};

    /**
     * getView hands this same instance to Flutter.
     */
    public final MapView mapView;
    /**
     * Taken from mapView once in the constructor; every option setter and handler acts through it.
     */
    public final TencentMap tencentMap;
    private final MethodChannel methodChannel;
    private final PolygonsController polygonsController;
    private final Lifecycle lifecycle;
    /**
     * Filled once in the constructor from METHODS. Each method name gets its own
     * ViewMethodDispatcher, so camera#move and camera#animate get two dispatchers of the same
     * type.
     */
    private final Map<String, MyMethodCallHandler> methodHandlers = new HashMap<>();
    /**
     * Marker controllers stored by Dart markerId; entries are added and removed only by
     * handleMarkerCall.
     */
    private final Map<String, TencentMarkerController> markers = new HashMap<>();
    /**
     * SDK polylines stored by Dart polylineId; the table serves both for updates and for mapping a
     * clicked polyline back to its id.
     */
    private final Map<String, Polyline> polylines = new HashMap<>();

    public TencentMapPlatformView(Context context, int id, BinaryMessenger messenger,
                                  LifecycleProvider lifecycleProvider, String androidKey,
                                  Map<String, Object> params) {
        // Options must be built and given the key before the MapView exists, because the MapView
        // takes them at creation.
        TencentMapBuilder builder = new TencentMapBuilder();
        builder.setOptions((Map<?, ?>) params.get("options"));
        builder.setInitialCameraPosition((Map<?, ?>) params.get("initialCameraPosition"));
        TencentMapOptions options = builder.build();
        options.setMapKey(androidKey);
        mapView = new MapView(context, options);
        tencentMap = mapView.getMap();
        // The option setters act on tencentMap, so the raw option map can only be applied once the
        // map exists.
        if (builder.optionsMap != null) {
            ConvertUtil.interpretTencentMapOptions(builder.optionsMap, this);
        }
        // The initial camera is applied by an instant move, not an animation.
        if (builder.initialCameraMap != null) {
            tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    ConvertUtil.toCameraPosition(builder.initialCameraMap)));
        }
        // One listener object serves all five kinds of map event for this view.
        MapEventListener listener = new MapEventListener(this);
        tencentMap.setOnMapClickListener(listener);
        tencentMap.setOnMapLongClickListener(listener);
        tencentMap.setOnMapPoiClickListener(listener);
        tencentMap.setOnPolylineClickListener(listener);
        tencentMap.setOnPolygonClickListener(listener);
        CameraListenerCompat.registerCameraListener(tencentMap, this);
        // The channel name includes the view id, so each map view has its own channel; for
        // example, id 3 uses com.tencent.map/tencent_map_3.
        methodChannel = new MethodChannel(messenger, "com.tencent.map/tencent_map_" + id);
        methodChannel.setMethodCallHandler(this);
        // Created after the channel because the controller takes it as an argument.
        polygonsController = new PolygonsController(methodChannel, tencentMap, id);
        // The outer index is the dispatcher type, so reordering METHODS changes which type each
        // name maps to.
        for (int type = 0; type < METHODS.length; type++) {
            for (String method : METHODS[type]) {
                methodHandlers.put(method, new ViewMethodDispatcher(this, type));
            }
        }
        // The provider may return no lifecycle; in that case the MapView gets no resume or pause
        // calls from here.
        lifecycle = lifecycleProvider.getLifecycle();
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void dispose() {
        // Detaching the handler first stops further Dart calls from reaching a view whose map is
        // being destroyed.
        methodChannel.setMethodCallHandler(null);
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        mapView.onDestroy();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        mapView.onResume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        mapView.onPause();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        mapView.onDestroy();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Names not in methodHandlers fall through to handleDefaultCall, which replies
        // notImplemented.
        MyMethodCallHandler handler = methodHandlers.get(call.method);
        if (handler != null) {
            handler.doMethodCall(call, result);
        } else {
            handleDefaultCall(this, call, result);
        }
    }

    static void handleMapOptionsCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        // A call without an options map changes nothing but still replies with success.
        Map<?, ?> options = call.argument("options");
        if (options != null) {
            ConvertUtil.interpretTencentMapOptions(options, view);
        }
        result.success(null);
    }

    static void handleMapCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        // Replies with the current camera as {target: [lat, lng], zoom, tilt, bearing}.
        result.success(ConvertUtil.cameraPositionToMap(view.tencentMap.getCameraPosition()));
    }

    static void handleCameraCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        // The cameraPosition argument must be a map with a target; a missing zoom, tilt or bearing
        // becomes 0.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                ConvertUtil.toCameraPosition(call.argument("cameraPosition")));
        // Only camera#animate animates; every other name routed here, such as camera#move, jumps
        // instantly.
        if ("camera#animate".equals(call.method)) {
            view.tencentMap.animateCamera(update);
        } else {
            view.tencentMap.moveCamera(update);
        }
        result.success(null);
    }

    /** The option maps under key, or none. */
    private static List<Map<String, Object>> optionMaps(MethodCall call, String key) {
        // A missing argument becomes an empty list, so callers can loop without null checks.
        List<Map<String, Object>> maps = call.argument(key);
        return maps != null ? maps : Collections.emptyList();
    }

    static void handleMarkerCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        // Adds run before changes and removals, so one call can add a marker and then change or
        // remove it in the same batch.
        for (Map<String, Object> opts : optionMaps(call, "markersToAdd")) {
            // The marker is created at its position first; interpretMarkerOptions then applies
            // every option present, position included.
            TencentMarkerController controller = new TencentMarkerController(
                    view.tencentMap.addMarker(new MarkerOptions(ConvertUtil.toLatLng(opts.get("position")))));
            ConvertUtil.interpretMarkerOptions(opts, controller);
            // Stored by markerId so that later change and remove calls can find the controller.
            view.markers.put((String) opts.get("markerId"), controller);
        }
        for (Map<String, Object> opts : optionMaps(call, "markersToChange")) {
            TencentMarkerController controller = view.markers.get(opts.get("markerId"));
            // A change for an unknown markerId is skipped without error.
            if (controller == null) {
                continue;
            }
            // Collisions are set again only when they differ from the marker's.
            Map<String, Object> changed = new HashMap<>(opts);
            // The copy keeps the caller's map intact while collisions is dropped from it; a
            // missing collisions key gives null to the comparison.
            if (controller.collisionItemsEquals(ConvertUtil.toCollisionItems(opts.get("collisions")))) {
                changed.remove("collisions");
            }
            ConvertUtil.interpretMarkerOptions(changed, controller);
        }
        // Removals run last. Unknown ids are ignored, and each known id is both dropped from the
        // table and passed to controller.remove.
        List<String> toRemove = call.argument("markerIdsToRemove");
        if (toRemove != null) {
            for (String markerId : toRemove) {
                TencentMarkerController controller = view.markers.remove(markerId);
                if (controller != null) {
                    controller.remove();
                }
            }
        }
        result.success(null);
    }

    static void handlePolylineCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        for (Map<String, Object> opts : optionMaps(call, "polylinesToAdd")) {
            // Created with empty options; all of its appearance comes from applyPolylineOptions.
            Polyline polyline = view.tencentMap.addPolyline(new PolylineOptions());
            applyPolylineOptions(polyline, opts);
            view.polylines.put((String) opts.get("polylineId"), polyline);
        }
        for (Map<String, Object> opts : optionMaps(call, "polylinesToChange")) {
            // An unknown polylineId is skipped without error.
            Polyline polyline = view.polylines.get(opts.get("polylineId"));
            if (polyline != null) {
                applyPolylineOptions(polyline, opts);
            }
        }
        // Each known id is dropped from the table, and its Polyline's remove is called.
        List<String> toRemove = call.argument("polylineIdsToRemove");
        if (toRemove != null) {
            for (String polylineId : toRemove) {
                Polyline polyline = view.polylines.remove(polylineId);
                if (polyline != null) {
                    polyline.remove();
                }
            }
        }
        result.success(null);
    }

    private static void applyPolylineOptions(Polyline polyline, Map<String, Object> opts) {
        // Each key is applied only when it is present with the expected type; any other value
        // leaves that property as it is. width is used as given, with no density scaling.
        if (opts.get("points") != null) {
            polyline.setPoints(ConvertUtil.toLatLngList(opts.get("points")));
        }
        if (opts.get("color") instanceof Number) {
            polyline.setColor(((Number) opts.get("color")).intValue());
        }
        if (opts.get("width") instanceof Number) {
            polyline.setWidth(((Number) opts.get("width")).floatValue());
        }
        if (opts.get("clickable") instanceof Boolean) {
            polyline.setClickable((Boolean) opts.get("clickable"));
        }
    }

    static void handlePolygonCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        // Polygon updates go wholly to the polygons controller; this view keeps no polygon table
        // of its own.
        view.polygonsController.doMethodCall(call, result);
    }

    static void handlePolygonHollowColorCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        // The color argument must be a number, because it is unboxed with no check.
        view.tencentMap.setPolygonHollowColor(((Number) call.argument("color")).intValue());
        result.success(null);
    }

    static void handleTileOverlayFadeInCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        // Anything but a boolean true, including a missing argument, turns fade-in off.
        view.tencentMap.setTileOverlayFadeIn(Boolean.TRUE.equals(call.argument("fadeIn")));
        result.success(null);
    }

    static void handleTileOverlayClearCacheCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        view.tencentMap.clearTileOverlayCache();
        result.success(null);
    }

    static void handleDefaultCall(TencentMapPlatformView view, MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }

    private static Map<String, Object> positionArgs(LatLng latLng) {
        // A mutable map is used so that handlePoiClick can add the name; the payload shape is
        // {position: [lat, lng]}.
        Map<String, Object> args = new HashMap<>();
        args.put("position", ConvertUtil.latLngToList(latLng));
        return args;
    }

    static void handleMapClick(TencentMapPlatformView view, LatLng latLng) {
        view.methodChannel.invokeMethod("map#onTap", positionArgs(latLng));
    }

    static void handleMapLongClick(TencentMapPlatformView view, LatLng latLng) {
        view.methodChannel.invokeMethod("map#onLongPress", positionArgs(latLng));
    }

    static void handlePoiClick(TencentMapPlatformView view, MapPoi poi) {
        // Tap payload: {position: [lat, lng], name}.
        Map<String, Object> args = positionArgs(poi.getPosition());
        args.put("name", poi.getName());
        view.methodChannel.invokeMethod("map#onPoiTap", args);
    }

    static void handlePolygonClick(TencentMapPlatformView view, Polygon polygon, LatLng latLng) {
        // Reporting the tap to Dart is left to the polygons controller.
        view.polygonsController.onPolygonClick(polygon);
    }

    static void handlePolylineClick(TencentMapPlatformView view, Polyline polyline, LatLng latLng) {
        // Finds the Dart id by comparing SDK ids across all stored polylines in a linear scan; a
        // polyline not in the table sends nothing.
        for (Map.Entry<String, Polyline> entry : view.polylines.entrySet()) {
            if (entry.getValue().getId().equals(polyline.getId())) {
                view.methodChannel.invokeMethod("polyline#onTap",
                        Collections.singletonMap("polylineId", entry.getKey()));
                return;
            }
        }
    }

    /**
     * All three camera events share the payload {position: {target, zoom, tilt, bearing}}.
     */
    private void sendCamera(String method, CameraPosition position) {
        methodChannel.invokeMethod(method,
                Collections.singletonMap("position", ConvertUtil.cameraPositionToMap(position)));
    }

    @Override
    public void onCameraWillChange(CameraPosition cameraPosition) {
        // The start, each change and the end of a camera move become camera#onMoveStarted,
        // camera#onMove and camera#onIdle on the Dart side.
        sendCamera("camera#onMoveStarted", cameraPosition);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        sendCamera("camera#onMove", cameraPosition);
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        sendCamera("camera#onIdle", cameraPosition);
    }

    @Override
    public void setBuildingsEnabled(boolean buildingsEnabled) {
        tencentMap.setBuildingEnable(buildingsEnabled);
    }

    @Override
    public void setCompassEnabled(boolean compassEnabled) {
        tencentMap.getUiSettings().setCompassEnabled(compassEnabled);
    }

    @Override
    public void setIndoorViewEnabled(boolean indoorViewEnabled) {
        tencentMap.setIndoorEnabled(indoorViewEnabled);
    }

    @Override
    public void setLabelsEnabled(boolean labelsEnabled) {
        // labelsEnabled is carried out by showing or hiding the map's POIs.
        tencentMap.setPoisEnabled(labelsEnabled);
    }

    /** [[southwest lat, lng], [northeast lat, lng]]; null lifts the limit. */
    @Override
    public void setLimitBounds(@Nullable List<?> limitBoundsList) {
        // Both corners go through toLatLng, so each must be a list of two numbers.
        tencentMap.setRestrictBounds(limitBoundsList == null ? null : new LatLngBounds(
                ConvertUtil.toLatLng(limitBoundsList.get(0)), ConvertUtil.toLatLng(limitBoundsList.get(1))));
    }

    /** {position, offset: [x, y] in logical pixels} */
    @Override
    public void setLogoPositionOptions(@Nullable Map<?, ?> logoPositionMap) {
        // A null map leaves the logo where it is.
        if (logoPositionMap == null) {
            return;
        }
        List<?> offset = (List<?>) logoPositionMap.get("offset");
        // position is required. The offset is converted to physical pixels, so [10, 4] at density
        // 3 becomes [30, 12], and a missing offset passes null.
        tencentMap.getUiSettings().setLogoPosition(((Number) logoPositionMap.get("position")).intValue(),
                offset == null ? null : new int[]{ConvertUtil.toPhysicalPixelsInt(offset.get(0)),
                        ConvertUtil.toPhysicalPixelsInt(offset.get(1))});
    }

    @Override
    public void setMapType(int mapType) {
        tencentMap.setMapType(mapType);
    }

    /** {myLocationType} */
    @Override
    public void setMyLocationStyleOptions(@Nullable Map<?, ?> myLocationStyleMap) {
        if (myLocationStyleMap != null) {
            // A new style is built on every call, so only myLocationType is set and any earlier
            // style is replaced.
            tencentMap.setMyLocationStyle(new MyLocationStyle().myLocationType(
                    ((Number) myLocationStyleMap.get("myLocationType")).intValue()));
        }
    }

    @Override
    public void setMapLanguage(String language) {
        tencentMap.setMapLanguage(language);
    }

    @Override
    public void setMinMaxZoomPreference(Double min, Double max) {
        // The two bounds apply independently: [3, null] sets only the minimum zoom to 3 and leaves
        // the maximum as it was.
        if (min != null) {
            tencentMap.setMinZoomLevel(min.floatValue());
        }
        if (max != null) {
            tencentMap.setMaxZoomLevel(max.floatValue());
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        tencentMap.getUiSettings().setRotateGesturesEnabled(rotateGesturesEnabled);
    }

    @Override
    public void setScaleEnabled(boolean scaleEnabled) {
        tencentMap.getUiSettings().setScaleViewEnabled(scaleEnabled);
    }

    @Override
    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        tencentMap.getUiSettings().setScrollGesturesEnabled(scrollGesturesEnabled);
    }

    @Override
    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        tencentMap.getUiSettings().setTiltGesturesEnabled(tiltGesturesEnabled);
    }

    @Override
    public void setTouchPoiEnabled(boolean touchPoiEnabled) {
        tencentMap.setTouchPoiEnabled(touchPoiEnabled);
    }

    @Override
    public void setTrafficEnabled(boolean trafficEnabled) {
        tencentMap.setTrafficEnabled(trafficEnabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        tencentMap.getUiSettings().setZoomGesturesEnabled(zoomGesturesEnabled);
    }
}
