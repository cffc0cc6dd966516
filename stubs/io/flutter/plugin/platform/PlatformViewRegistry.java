// Stand-in for Flutter's PlatformViewRegistry: keeps the factories and makes a view when Dart shows one.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    public final Map<Integer, PlatformView> views = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    public PlatformView createView(String viewTypeId, Context context, int viewId, Object args) {
        PlatformView view = factories.get(viewTypeId).create(context, viewId, args);
        views.put(viewId, view);
        return view;
    }
}
