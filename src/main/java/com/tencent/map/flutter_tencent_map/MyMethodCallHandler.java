/*
 * Single-method contract for handling a Flutter method call and replying through its Result.
 */
package com.tencent.map.flutter_tencent_map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface MyMethodCallHandler {
    void doMethodCall(MethodCall call, MethodChannel.Result result);
}
