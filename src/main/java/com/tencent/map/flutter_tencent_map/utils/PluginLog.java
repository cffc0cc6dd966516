/*
 * Routes the plugin's messages to the system log under one tag, with debug output behind a
 * process-wide switch.
 */
package com.tencent.map.flutter_tencent_map.utils;

import android.util.Log;

/**
 * 插件日志：d 只在开启后输出，w 总是输出
 */
public final class PluginLog {
    private static final String TAG = "FlutterTencentMap";
    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean enabled;

    private PluginLog() {}

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PluginLog.enabled = enabled;
    }

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
