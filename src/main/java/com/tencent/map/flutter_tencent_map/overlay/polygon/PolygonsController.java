/*
 * Keeps the Dart-side polygons of one map in step with map SDK polygons and reports taps back over
 * the method channel. doMethodCall applies additions, then changes, then removals. Each added
 * polygon gets a TencentPolygonController in idToController, and its SDK id is mapped back in
 * sdkIdToDartId so a tap resolves to the Dart id. The controller caches the dash pattern, holes,
 * stroke texture and spacing. changePolygons rebuilds the polygon when any of these differ and
 * otherwise updates it in place.
 */
package com.tencent.map.flutter_tencent_map.overlay.polygon;

import com.tencent.map.flutter_tencent_map.MyMethodCallHandler;
import com.tencent.map.flutter_tencent_map.utils.ConvertUtil;
import com.tencent.map.flutter_tencent_map.utils.PluginLog;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PolygonsController implements MyMethodCallHandler {
    /** Dart 侧 polygonId → {@link TencentPolygonController} */
    private final Map<String, TencentPolygonController> idToController = new HashMap<>();
    /** Tencent 多边形 SDK id → Dart polygonId */
    private final Map<String, String> sdkIdToDartId = new HashMap<>();

    private final MethodChannel methodChannel;
    private final TencentMap tencentMap;
    /**
     * Used only in log messages to tell maps apart.
     */
    private final int mapId;

    public PolygonsController(MethodChannel methodChannel, TencentMap tencentMap, int mapId) {
        this.methodChannel = methodChannel;
        this.tencentMap = tencentMap;
        this.mapId = mapId;
    }

    /**
     * 批量增加 Polygon
     *
     * @param polyList 每个元素是一个 polygon 的 options map
     */
    public void addPolygons(List<Map<String, Object>> polyList) {
        // The check keeps the log string from being built unless logging is on.
        if (PluginLog.isEnabled()) {
            PluginLog.d("[FlutterTencentMap] Android addPolygons: mapId=" + mapId + ", count=" + polyList.size());
        }
        for (Map<String, Object> polyOpts : polyList) {
            String dartId = (String) polyOpts.get("polygonId");
            // An entry without a polygonId could never be changed or removed later, so nothing is
            // created for it.
            if (dartId == null) {
                continue;
            }
            TencentPolygonBuilder builder = new TencentPolygonBuilder();
            ConvertUtil.interpretPolygonOptions(polyOpts, builder);
            PolygonOptions options = builder.build();
            Polygon polygon = tencentMap.addPolygon(options);
            // When the SDK returns no polygon, nothing is recorded, so later changes or removals
            // for this id are skipped.
            if (polygon == null) {
                continue;
            }
            TencentPolygonController controller = new TencentPolygonController(polygon);
            // These values are cached for the comparison in changePolygons. Spacing is set only
            // when a number is sent and otherwise stays 0, the same value changePolygons uses when
            // the key is missing.
            controller.setDashPattern(ConvertUtil.toIntList(polyOpts.get("dashPattern")));
            controller.setHolePoints(ConvertUtil.toHolePoints(polyOpts.get("holePoints")));
            Object strokeTextureImageObj = polyOpts.get("strokeTexture");
            if (strokeTextureImageObj != null) {
                controller.setStrokeTexture(ConvertUtil.toBitmapDescriptor(strokeTextureImageObj));
            }
            Object strokeTextureSpacingObj = polyOpts.get("strokeTextureSpacing");
            if (strokeTextureSpacingObj instanceof Number) {
                controller.setStrokeTextureSpacing(ConvertUtil.toPhysicalPixelsInt(strokeTextureSpacingObj));
            }
            idToController.put(dartId, controller);
            // Both maps are filled together; without the reverse entry a tap on this polygon would
            // be dropped by onPolygonClick.
            sdkIdToDartId.put(polygon.getId(), dartId);
        }
    }

    /**
     * 批量修改已有 Polygon
     *
     * @param polyList 每个元素的 map 必须带 polygonId
     */
    public void changePolygons(List<Map<String, Object>> polyList) {
        if (PluginLog.isEnabled()) {
            PluginLog.d("[FlutterTencentMap] Android changePolygons: mapId=" + mapId + ", count=" + polyList.size());
        }
        for (Map<String, Object> polyOpts : polyList) {
            String dartId = (String) polyOpts.get("polygonId");
            if (dartId == null) {
                continue;
            }
            TencentPolygonController controller = idToController.get(dartId);
            // Unknown ids, such as ones already removed or never successfully added, are skipped.
            if (controller == null) {
                continue;
            }
            // 虚线、描边纹理、纹理间距或洞有变化时才重建，否则就地更新
            List<Integer> nextDash = ConvertUtil.toIntList(polyOpts.get("dashPattern"));
            List<Integer> prevDash = controller.getDashPattern();
            List<List<LatLng>> nextHoles = ConvertUtil.toHolePoints(polyOpts.get("holePoints"));
            List<List<LatLng>> prevHoles = controller.getHolePoints();
            Object rawStrokeTexture = polyOpts.get("strokeTexture");
            BitmapDescriptor nextStrokeTexture = (rawStrokeTexture != null)
                    ? ConvertUtil.toBitmapDescriptor(rawStrokeTexture) : null;
            BitmapDescriptor prevStrokeTexture = controller.getStrokeTexture();
            // A missing key counts as spacing 0, matching an add without spacing. Leaving it out
            // on both add and change therefore does not by itself force a rebuild.
            int nextStrokeTextureSpacing = polyOpts.containsKey("strokeTextureSpacing")
                    ? ConvertUtil.toPhysicalPixelsInt(polyOpts.get("strokeTextureSpacing"))
                    : 0;
            int prevStrokeTextureSpacing = controller.getStrokeTextureSpacing();
            // A difference in any one of the four cached values forces a rebuild. Other options,
            // such as points or colours, never do.
            boolean needsRecreate = !Objects.equals(nextDash, prevDash)
                    || !Objects.equals(nextStrokeTexture, prevStrokeTexture)
                    || nextStrokeTextureSpacing != prevStrokeTextureSpacing
                    || !Objects.equals(nextHoles, prevHoles);
            if (needsRecreate) {
                // 重建：移除旧 polygon，再按新 options 重新添加
                Polygon oldPolygon = controller.getPolygon();
                // The SDK id is read before removal, and its reverse mapping is dropped so the old
                // polygon no longer resolves to dartId.
                String oldSdkId = oldPolygon.getId();
                controller.remove();
                sdkIdToDartId.remove(oldSdkId);
                TencentPolygonBuilder builder = new TencentPolygonBuilder();
                ConvertUtil.interpretPolygonOptions(polyOpts, builder);
                PolygonOptions options = builder.build();
                Polygon newPolygon = tencentMap.addPolygon(options);
                if (newPolygon == null) {
                    // The old polygon is already gone, so on failure the Dart id is forgotten too
                    // and later updates for it are skipped.
                    idToController.remove(dartId);
                    continue;
                }
                TencentPolygonController newController = new TencentPolygonController(newPolygon);
                // The new controller caches the values just compared, so the next change is
                // measured against them.
                newController.setDashPattern(nextDash);
                newController.setStrokeTexture(nextStrokeTexture);
                newController.setStrokeTextureSpacing(nextStrokeTextureSpacing);
                newController.setHolePoints(nextHoles);
                idToController.put(dartId, newController);
                sdkIdToDartId.put(newPolygon.getId(), dartId);
                if (PluginLog.isEnabled()) {
                    PluginLog.d("[FlutterTencentMap] Android polygon recreate (remove+re-add): mapId=" + mapId
                            + ", polygonId=" + dartId
                            + ", holesChanged=" + !Objects.equals(nextHoles, prevHoles));
                }
            } else {
                // No rebuild is needed, so options are applied through the existing controller,
                // keeping the same SDK polygon and id.
                ConvertUtil.interpretPolygonOptions(polyOpts, controller);
            }
        }
    }

    @Override
    public void doMethodCall(MethodCall call, MethodChannel.Result result) {
        // 仅当传了且为 [List] 类型才调用
        Object addObj = call.argument("polygonsToAdd");
        Object changeObj = call.argument("polygonsToChange");
        Object removeObj = call.argument("polygonIdsToRemove");
        // With add, change, remove in this order, an id that is both added and removed in one call
        // ends up removed.
        if (addObj instanceof List) {
            //noinspection unchecked
            addPolygons((List<Map<String, Object>>) addObj);
        }
        if (changeObj instanceof List) {
            //noinspection unchecked
            changePolygons((List<Map<String, Object>>) changeObj);
        }
        if (removeObj instanceof List) {
            //noinspection unchecked
            removePolygons((List<String>) removeObj);
        }
        // Success is reported even when some entries were skipped.
        result.success(null);
    }

    /**
     * 由平台插件在收到腾讯 Polygon 点击后转发到 Dart（`polygon#onTap`）。
     */
    public void onPolygonClick(Polygon polygon) {
        // Polygons not created through this controller, or already removed, have no mapping and
        // are ignored.
        String dartId = sdkIdToDartId.get(polygon.getId());
        if (dartId == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("polygonId", dartId);
        if (PluginLog.isEnabled()) {
            PluginLog.d("[FlutterTencentMap] Event Android→Dart: mapId=" + mapId + ", polygon#onTap, polygonId=" + dartId);
        }
        methodChannel.invokeMethod("polygon#onTap", data);
    }

    /**
     * 批量移除 Polygon
     *
     * @param polygonIds 移除 Polygon id列表
     */
    public void removePolygons(List<String> polygonIds) {
        if (PluginLog.isEnabled()) {
            PluginLog.d("[FlutterTencentMap] Android removePolygons: mapId=" + mapId + ", count=" + polygonIds.size());
        }
        for (String id : polygonIds) {
            // Removing from the map and reading the result handles unknown ids in one step. The
            // reverse entry is dropped using the SDK id before the polygon itself is removed.
            TencentPolygonController controller = idToController.remove(id);
            if (controller != null) {
                sdkIdToDartId.remove(controller.getPolygon().getId());
                controller.remove();
            }
        }
    }
}
