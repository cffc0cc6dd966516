// Stand-in for Flutter's FlutterLifecycleAdapter.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class FlutterLifecycleAdapter {
    private FlutterLifecycleAdapter() {
    }

    public static Lifecycle getActivityLifecycle(ActivityPluginBinding binding) {
        // Reads the Lifecycle straight from the binding, unlike Flutter, which casts
        // binding.getLifecycle() to HiddenLifecycleReference and unwraps that.
        return binding.lifecycle();
    }
}
