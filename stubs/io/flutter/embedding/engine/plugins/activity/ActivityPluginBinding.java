// Stand-in for Flutter's ActivityPluginBinding: hands plugins the activity's lifecycle.
package io.flutter.embedding.engine.plugins.activity;

import androidx.lifecycle.Lifecycle;

/**
 * This stub binding holds only a lifecycle; Flutter's also gives the activity and listener
 * registration.
 */
public final class ActivityPluginBinding {
    private final Lifecycle lifecycle;

    public ActivityPluginBinding(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** Read through FlutterLifecycleAdapter, as in Flutter. */
    public Lifecycle lifecycle() {
        return lifecycle;
    }
}
