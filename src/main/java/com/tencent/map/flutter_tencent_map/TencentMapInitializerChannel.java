/*
 * Answers the app-wide "com.tencent.map/initializer" method channel. It turns Flutter calls into
 * SDK setup through InitCompat, plugin logging through PluginLog, and SDK logging through
 * SdkLogConfig. The constructor registers this object as the handler at once, and dispose
 * unregisters it; the plugin calls these on engine attach and detach. Every known method replies
 * success, with clearCache returning InitCompat's result, and unknown names reply notImplemented.
 */
package com.tencent.map.flutter_tencent_map;

import android.content.Context;

import com.tencent.map.flutter_tencent_map.compat.InitCompat;
import com.tencent.map.flutter_tencent_map.compat.SdkCompat;
import com.tencent.map.flutter_tencent_map.utils.PluginLog;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class TencentMapInitializerChannel implements MethodChannel.MethodCallHandler {

    private final MethodChannel channel;
    private final Context applicationContext;
    /**
     * Ensures start calls InitCompat.startIfAvailable at most once per instance; volatile makes
     * the written flag visible to other threads.
     */
    private volatile boolean sdkStarted = false;

    public TencentMapInitializerChannel(
            BinaryMessenger messenger,
            Context applicationContext
    ) {
        this.applicationContext = applicationContext;
        this.channel = new MethodChannel(messenger, "com.tencent.map/initializer");
        this.channel.setMethodCallHandler(this);
    }

    public void dispose() {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PluginLog.isEnabled()) {
            PluginLog.d("[FlutterTencentMap] Android initializer: method=" + call.method);
        }
        switch (call.method) {
            case "start":
                // A repeated start skips the SDK call but still replies success.
                if (!sdkStarted) {
                    InitCompat.startIfAvailable(applicationContext);
                    sdkStarted = true;
                }
                result.success(null);
                break;
            case "setAgreePrivacy":
                // Only an explicit true counts as agreement; a missing, null or non-boolean
                // argument is treated as false.
                boolean agree = Boolean.TRUE.equals(call.argument("agreePrivacy"));
                InitCompat.setAgreePrivacy(applicationContext, agree);
                result.success(null);
                break;
            case "clearCache":
                result.success(InitCompat.clearCacheIfAvailable());
                break;
            case "enableFlutterPluginLog":
                // Logging is switched on first so the confirmation line below is actually written.
                PluginLog.setEnabled(true);
                SdkCompat.printDetectLogIfNeeded();
                PluginLog.d("[FlutterTencentMap] Android initializer: enableFlutterPluginLog applied");
                result.success(null);
                break;
            case "enableSdkLog":
                Object androidLogConfig = call.argument("android");
                // Only a map under "android" is applied; any other value is ignored but still
                // acknowledged with success.
                if (androidLogConfig instanceof Map) {
                    SdkLogConfig.configure(
                            (Map) androidLogConfig);
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
