/*
 * Reaches optional static TencentMapInitializer methods by name through reflection, so a call the
 * SDK lacks is skipped with a warning instead of failing to link. setAgreePrivacy is the exception
 * and is called directly.
 */
package com.tencent.map.flutter_tencent_map.compat;

import android.content.Context;

import com.tencent.map.flutter_tencent_map.utils.PluginLog;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

/**
 * 腾讯地图Sdk初始化的版本兼容处理：先查找Sdk方法，没有则跳过
 */
public final class InitCompat {

    private InitCompat() {}

    public static void startIfAvailable(Context context) {
        // The found-or-not result is dropped; start is simply skipped when the SDK lacks it.
        invokeIfAvailable("start", new Class<?>[]{Context.class}, context);
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        TencentMapInitializer.setAgreePrivacy(context, agree);
    }

    /**
     * @return true when the SDK cleared its cache, false when the SDK has no such call
     */
    public static boolean clearCacheIfAvailable() {
        return invokeIfAvailable("clearCache", new Class<?>[0]);
    }

    private static boolean invokeIfAvailable(String name, Class<?>[] types, Object... args) {
        try {
            // Invoked with a null receiver, because the targets are static methods.
            TencentMapInitializer.class.getMethod(name, types).invoke(null, args);
            return true;
        } catch (NoSuchMethodException e) {
            PluginLog.w("[FlutterTencentMap] Compat InitCompat: TencentMapInitializer." + name + " not available");
            return false;
        } catch (ReflectiveOperationException e) {
            // Only a missing method is tolerated; access errors and exceptions thrown by the SDK
            // method surface as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
