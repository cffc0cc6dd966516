// Stand-in for the map SDK's initializer: start, privacy agreement, cache and log settings kept in fields.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public final class TencentMapInitializer {
    public static int startCount;
    public static boolean agreePrivacy;
    public static int cacheClears;
    public static boolean logEnabled;
    public static int logLevel;

    private TencentMapInitializer() {
    }

    /**
     * Only counts the calls and ignores the context; the real start initialises the map SDK.
     */
    public static void start(Context context) {
        startCount++;
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void clearCache() {
        cacheClears++;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
