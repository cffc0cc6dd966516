/*
 * Converts the loosely typed values of Flutter channel messages into Tencent map SDK types and
 * back. The interpret methods walk an option map and call the matching setter on a sink, while the
 * to and ToList or ToMap helpers handle single values. Points are [lat, lng] lists, cameras are
 * maps, and pixel sizes are scaled by density. Values are cast without checks, so a wrong type
 * throws ClassCastException. density and assetManager are shared static state and must be set
 * before any pixel or asset conversion.
 */
package com.tencent.map.flutter_tencent_map.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.map.flutter_tencent_map.TencentMapOptionsSink;
import com.tencent.map.flutter_tencent_map.overlay.marker.TencentMarkerOptionsSink;
import com.tencent.map.flutter_tencent_map.overlay.polygon.TencentPolygonOptionsSink;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionItem;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionRelation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flutter端传来的数据与腾讯地图Sdk类型之间的转换
 */
public final class ConvertUtil {
    /** Set by TencentMapFactory from the view's context. */
    public static float density = 1;
    /**
     * Used only to open Flutter asset icons; it must be set before a String icon is converted.
     */
    public static AssetManager assetManager;

    private ConvertUtil() {}

    /**
     * Applies each option present in the map; a null value leaves its setting as it is, except
     * limitBounds, where null means no limit.
     */
    public static void interpretTencentMapOptions(Map<?, ?> options, TencentMapOptionsSink sink) {
        // Options are applied in the map's iteration order, and unknown keys are ignored.
        for (Map.Entry<?, ?> entry : options.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value == null && !"limitBounds".equals(key)) {
                continue;
            }
            switch (key) {
                // Boolean options are unboxed directly, so a non-Boolean value throws
                // ClassCastException.
                case "buildingsEnabled": sink.setBuildingsEnabled((Boolean) value); break;
                case "compassEnabled": sink.setCompassEnabled((Boolean) value); break;
                case "indoorViewEnabled": sink.setIndoorViewEnabled((Boolean) value); break;
                case "labelsEnabled": sink.setLabelsEnabled((Boolean) value); break;
                case "limitBounds": sink.setLimitBounds((List<?>) value); break;
                case "logoPosition": sink.setLogoPositionOptions((Map<?, ?>) value); break;
                case "mapType": sink.setMapType(((Number) value).intValue()); break;
                case "myLocationStyle": sink.setMyLocationStyleOptions((Map<?, ?>) value); break;
                case "mapLanguage": sink.setMapLanguage((String) value); break;
                case "minMaxZoomPreference":
                    List<?> zoom = (List<?>) value;
                    // Expects [min, max], where either may be null: [3, 18] gives 3.0 and 18.0,
                    // and [null, 18] sets only the maximum.
                    sink.setMinMaxZoomPreference(toDouble(zoom.get(0)), toDouble(zoom.get(1)));
                    break;
                case "rotateGesturesEnabled": sink.setRotateGesturesEnabled((Boolean) value); break;
                case "scaleEnabled": sink.setScaleEnabled((Boolean) value); break;
                case "scrollGesturesEnabled": sink.setScrollGesturesEnabled((Boolean) value); break;
                case "tiltGesturesEnabled": sink.setTiltGesturesEnabled((Boolean) value); break;
                case "touchPoiEnabled": sink.setTouchPoiEnabled((Boolean) value); break;
                case "trafficEnabled": sink.setTrafficEnabled((Boolean) value); break;
                case "zoomGesturesEnabled": sink.setZoomGesturesEnabled((Boolean) value); break;
                default: break;
            }
        }
    }

    /** Applies each polygon option present in the map. */
    public static void interpretPolygonOptions(Map<?, ?> options, TencentPolygonOptionsSink sink) {
        for (Map.Entry<?, ?> entry : options.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Keys not listed are ignored; because nulls are skipped above, a null value can't
            // clear a setting.
            switch (String.valueOf(entry.getKey())) {
                case "points": sink.setPoints(toLatLngList(value)); break;
                case "fillColor": sink.setFillColor(((Number) value).intValue()); break;
                case "strokeColor": sink.setStrokeColor(((Number) value).intValue()); break;
                case "strokeWidth": sink.setStrokeWidth(((Number) value).floatValue()); break;
                case "clickable": sink.setClickable((Boolean) value); break;
                case "visible": sink.setVisible((Boolean) value); break;
                case "zIndex": sink.setZIndex(((Number) value).intValue()); break;
                case "displayLevel": sink.setDisplayLevel(((Number) value).intValue()); break;
                case "dashPattern": sink.setDashPattern(toIntList(value)); break;
                case "holePoints": sink.setHolePoints(toHolePoints(value)); break;
                case "strokeTexture": sink.setStrokeTexture(toBitmapDescriptor(value)); break;
                // The spacing is scaled by density before it reaches the sink.
                case "strokeTextureSpacing": sink.setStrokeTextureSpacing(toPhysicalPixelsInt(value)); break;
                default: break;
            }
        }
    }

    /** Applies each marker option present in the map. */
    public static void interpretMarkerOptions(Map<?, ?> options, TencentMarkerOptionsSink sink) {
        for (Map.Entry<?, ?> entry : options.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            switch (String.valueOf(entry.getKey())) {
                case "alpha": sink.setAlpha(((Number) value).floatValue()); break;
                // anchor is a [u, v] list; for example, [0.5, 1.0] gives setAnchor(0.5f, 1.0f).
                case "anchor": sink.setAnchor(toFloat(value, 0), toFloat(value, 1)); break;
                case "clickable": sink.setClickable((Boolean) value); break;
                case "clockwise": sink.setClockwise((Boolean) value); break;
                // The string must be an exact enum constant name, or valueOf throws
                // IllegalArgumentException.
                case "collisionRelation": sink.setCollisionRelation(MarkerCollisionRelation.valueOf((String) value)); break;
                case "collisions": sink.setCollisions(toCollisionItems(value)); break;
                case "draggable": sink.setDraggable((Boolean) value); break;
                case "fixingPoint":
                    // [x, y] in logical pixels, each scaled by density.
                    sink.setFixingPoint(toPhysicalPixelsInt(((List<?>) value).get(0)),
                            toPhysicalPixelsInt(((List<?>) value).get(1)));
                    break;
                case "fixingPointEnable": sink.setFixingPointEnable((Boolean) value); break;
                case "icon": sink.setIcon(toBitmapDescriptor(value)); break;
                case "infoWindowAnchor": sink.setInfoWindowAnchor(toFloat(value, 0), toFloat(value, 1)); break;
                case "infoWindowEnable": sink.setInfoWindowEnable((Boolean) value); break;
                case "level": sink.setLevel(((Number) value).intValue()); break;
                case "position": sink.setPosition(toLatLng(value)); break;
                case "rotation": sink.setRotation(((Number) value).floatValue()); break;
                case "scale": sink.setScale(toFloat(value, 0), toFloat(value, 1)); break;
                case "snippet": sink.setSnippet((String) value); break;
                case "title": sink.setTitle((String) value); break;
                case "visible": sink.setVisible((Boolean) value); break;
                case "zIndex": sink.setZIndex(((Number) value).floatValue()); break;
                default: break;
            }
        }
    }

    /** Collision item names, such as ["POI", "MARKER"]; null stays null. */
    public static MarkerCollisionItem[] toCollisionItems(Object o) {
        if (o == null) {
            return null;
        }
        List<?> names = (List<?>) o;
        MarkerCollisionItem[] items = new MarkerCollisionItem[names.size()];
        for (int i = 0; i < items.length; i++) {
            // Each name must match a MarkerCollisionItem constant exactly, or valueOf throws; the
            // array keeps the list's order.
            items[i] = MarkerCollisionItem.valueOf((String) names.get(i));
        }
        return items;
    }

    private static Double toDouble(Object o) {
        // Keeps null, so that a missing zoom bound can be told apart from 0.
        return o == null ? null : ((Number) o).doubleValue();
    }

    private static float toFloat(Object list, int index) {
        // Reads the number at index from a list; for example, index 1 of [0.5, 1] gives 1.0f.
        return ((Number) ((List<?>) list).get(index)).floatValue();
    }

    /** [lat, lng] */
    public static LatLng toLatLng(Object o) {
        List<?> pair = (List<?>) o;
        // Accepts any Number, so [39, 116.4] yields LatLng(39.0, 116.4); a list with fewer than
        // two entries throws.
        return new LatLng(((Number) pair.get(0)).doubleValue(), ((Number) pair.get(1)).doubleValue());
    }

    public static List<LatLng> toLatLngList(Object o) {
        // Always returns a new list; an empty input gives an empty list.
        List<LatLng> points = new ArrayList<>();
        for (Object point : (List<?>) o) {
            points.add(toLatLng(point));
        }
        return points;
    }

    public static List<Double> latLngToList(LatLng latLng) {
        // Arrays.asList gives a fixed-size list; its [lat, lng] shape is the inverse of toLatLng.
        return Arrays.asList(latLng.latitude, latLng.longitude);
    }

    /** {target: [lat, lng], zoom, tilt, bearing} */
    public static CameraPosition toCameraPosition(Object o) {
        Map<?, ?> map = (Map<?, ?>) o;
        // target is required, while a missing zoom, tilt or bearing falls back to 0 through
        // toFloat.
        return new CameraPosition(toLatLng(map.get("target")), toFloat(map.get("zoom")),
                toFloat(map.get("tilt")), toFloat(map.get("bearing")));
    }

    private static float toFloat(Object o) {
        // Unlike toFloat(list, index), this reads a single value and maps null to 0.
        return o == null ? 0 : ((Number) o).floatValue();
    }

    public static Map<String, Object> cameraPositionToMap(CameraPosition position) {
        Map<String, Object> map = new HashMap<>();
        map.put("target", latLngToList(position.target));
        // zoom, tilt and bearing are floats in CameraPosition and go out as Double;
        // toCameraPosition reads them back as any Number.
        map.put("zoom", (double) position.zoom);
        map.put("tilt", (double) position.tilt);
        map.put("bearing", (double) position.bearing);
        return map;
    }

    /** A list of numbers as ints; null stays null. */
    public static List<Integer> toIntList(Object o) {
        if (o == null) {
            return null;
        }
        List<Integer> ints = new ArrayList<>();
        for (Object n : (List<?>) o) {
            // intValue truncates, so [10.0, 5.7] becomes [10, 5].
            ints.add(((Number) n).intValue());
        }
        return ints;
    }

    /** A list of point lists, one per hole; null stays null. */
    public static List<List<LatLng>> toHolePoints(Object o) {
        if (o == null) {
            return null;
        }
        List<List<LatLng>> holes = new ArrayList<>();
        for (Object hole : (List<?>) o) {
            // Each hole is converted like a point list, so [[[1, 2], [3, 4]]] gives one hole of
            // two points.
            holes.add(toLatLngList(hole));
        }
        return holes;
    }

    /**
     * A Flutter asset name (String) or PNG bytes (byte[]); null when the image cannot be read.
     */
    public static BitmapDescriptor toBitmapDescriptor(Object o) {
        Bitmap bitmap = null;
        if (o instanceof byte[]) {
            // decodeByteArray returns null for bytes it cannot decode, which makes this method
            // return null.
            bitmap = BitmapFactory.decodeByteArray((byte[]) o, 0, ((byte[]) o).length);
        } else if (o instanceof String) {
            // Asset names are resolved under flutter_assets/ through assetManager; for example,
            // "images/pin.png" opens flutter_assets/images/pin.png.
            try (InputStream in = assetManager.open("flutter_assets/" + o)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A missing asset is logged and yields null instead of throwing.
                PluginLog.w("[FlutterTencentMap] Error ConvertUtil: asset " + o + " not found");
            }
        }
        // Any other input type, or a failed decode, gives null.
        return bitmap == null ? null : BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** Logical pixels to physical pixels. */
    public static int toPhysicalPixelsInt(Object o) {
        // Rounds to the nearest int: 10 at density 2.75 is 27.5, which becomes 28.
        return Math.round(((Number) o).floatValue() * density);
    }
}
