// Stand-in for Flutter's BinaryMessenger: an in-process messenger between the Dart side and Android.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** What Android sent to Dart, in order: {channel, method, arguments}. */
    public final List<Object[]> toDart = new ArrayList<>();

    /** A call from the Dart side: reaches the handler set on the channel and returns its reply. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** The reply the Dart side receives. */
    public static final class Reply implements MethodChannel.Result {
        /** "success", "error" or "notImplemented"; null while no reply came. */
        public String kind;
        public Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            value = errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return "success".equals(kind) ? String.valueOf(value) : kind + (value != null ? " " + value : "");
        }
    }
}
