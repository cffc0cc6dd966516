/*
 * Probes the loaded SDK for optional classes and can log what it found. HAS_CAMERA_CHANGE_FULLY is
 * fixed once, at class initialization, by looking up the nested listener class by its binary name.
 */
package com.tencent.map.flutter_tencent_map.compat;

import com.tencent.map.flutter_tencent_map.utils.PluginLog;

/**
 * 腾讯地图Sdk版本能力检测
 */
public final class SdkCompat {
    public static final boolean HAS_CAMERA_CHANGE_FULLY =
            hasClass("com.tencent.tencentmap.mapsdk.maps.TencentMap$OnCameraChangeFullyListener");

    private static boolean detectLogPrinted;

    private SdkCompat() {}

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 插件日志开启时输出一次检测结果
     */
    public static synchronized void printDetectLogIfNeeded() {
        // The flag is set only while logging is on, so if logging is enabled later, the result is
        // still printed once at that point.
        if (detectLogPrinted || !PluginLog.isEnabled()) {
            return;
        }
        detectLogPrinted = true;
        PluginLog.d("[FlutterTencentMap] Compat SdkCompat: HAS_CAMERA_CHANGE_FULLY=" + HAS_CAMERA_CHANGE_FULLY);
    }
}
