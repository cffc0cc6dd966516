// Stand-in for the push SDK's JPushInterface: init registers the device under a generated id the app keeps.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class JPushInterface {
    public static boolean debugMode;

    private JPushInterface() {
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (getRegistrationID(context) == null) {
            store(context).edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The device's id, or null before init. */
    public static String getRegistrationID(Context context) {
        return store(context).getString("registrationId", null);
    }

    /**
     * The sequence is ignored and the alias is stored at once. The real SDK sets the alias in the
     * background and reports the result, with that sequence, to a JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        store(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        store(context).edit().remove("alias").apply();
    }
}
