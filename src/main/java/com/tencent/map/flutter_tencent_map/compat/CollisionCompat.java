/*
 * Calls Marker.setCollisions through reflection, so this code also runs on SDK versions that lack
 * that method. A missing method or a failing call is logged as a warning and not thrown.
 */
package com.tencent.map.flutter_tencent_map.compat;

import com.tencent.map.flutter_tencent_map.utils.PluginLog;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionItem;

/**
 * Marker碰撞设置的版本兼容处理：Sdk的Marker有setCollisions时才调用
 */
public final class CollisionCompat {

    private CollisionCompat() {}

    public static void setCollisions(Marker marker, MarkerCollisionItem[] items) {
        try {
            // The cast to Object passes the array as the single argument, instead of spreading it
            // as varargs.
            Marker.class.getMethod("setCollisions", MarkerCollisionItem[].class).invoke(marker, (Object) items);
        } catch (ReflectiveOperationException e) {
            PluginLog.w("[FlutterTencentMap] Compat CollisionCompat: setCollisions failed: " + e);
        }
    }
}
