/*
 * Registers the Tencent map plugin with a Flutter engine. Engine attach opens the initializer
 * method channel and registers a platform view factory under "com.tencent.map/tencent_map".
 * Activity attach captures the activity Lifecycle. The factory gets a lambda that reads the
 * lifecycle field at call time, so each view creation sees the current lifecycle, or null while no
 * activity is attached. Engine detach disposes the initializer channel, and activity detach clears
 * the lifecycle.
 */
package com.tencent.map.flutter_tencent_map;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter;

public class FlutterTencentMapPlugin implements FlutterPlugin, ActivityAware {
    private FlutterPluginBinding flutterPluginBinding;
    private TencentMapInitializerChannel initializerChannel;
    private Lifecycle lifecycle;

    /**
     * 自定义Factory创建自定义的PlatformView实现类
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        flutterPluginBinding = binding;
        initializerChannel = new TencentMapInitializerChannel(
                binding.getBinaryMessenger(),
                binding.getApplicationContext());
        // The lambda is read lazily because engine attach runs before activity attach, when
        // lifecycle is still null.
        TencentMapFactory factory = new TencentMapFactory(binding.getBinaryMessenger(), () -> lifecycle);
        binding.getPlatformViewRegistry().registerViewFactory("com.tencent.map/tencent_map", factory);
    }
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (initializerChannel != null) {
            initializerChannel.dispose();
            initializerChannel = null;
        }
        flutterPluginBinding = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        lifecycle = FlutterLifecycleAdapter.getActivityLifecycle(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A config-change detach takes the same path as a full detach, so lifecycle stays null
        // until reattach sets it again.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        lifecycle = null;
    }
}
