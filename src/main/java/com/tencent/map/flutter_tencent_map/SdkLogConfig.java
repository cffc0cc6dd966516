/*
 * Passes the enabled and level entries of a config map to TencentMapInitializer, each only when it
 * is present with the expected type; a missing or mistyped entry leaves that SDK setting
 * unchanged.
 */
package com.tencent.map.flutter_tencent_map;

import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

import java.util.Map;

/**
 * 把 enableSdkLog 的 android 配置（enabled、level）交给腾讯地图Sdk
 */
final class SdkLogConfig {

    private SdkLogConfig() {}

    static void configure(Map<?, ?> config) {
        Object enabled = config.get("enabled");
        Object level = config.get("level");
        if (enabled instanceof Boolean) {
            TencentMapInitializer.setLogEnabled((Boolean) enabled);
        }
        if (level instanceof Number) {
            // Any numeric type is accepted and truncated, so 2.9 becomes level 2.
            TencentMapInitializer.setLogLevel(((Number) level).intValue());
        }
    }
}
