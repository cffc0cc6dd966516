/*
 * Builds one TencentMapPlatformView per Flutter-side view creation. It reads the Android API key
 * from the creation arguments and passes along the shared messenger and lifecycle provider.
 */
package com.tencent.map.flutter_tencent_map;

import android.content.Context;

import com.tencent.map.flutter_tencent_map.utils.ConvertUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Collections;
import java.util.Map;

/**
 * 用TencentMapFactory构造TencentMapPlatformView实现类调用腾讯地图Sdk
 * @see TencentMapPlatformView
 */
public class TencentMapFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;
    private final LifecycleProvider lifecycleProvider;

    public TencentMapFactory(BinaryMessenger messenger, LifecycleProvider lifecycleProvider) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * 在每次Flutter端创建PlatformView时调用
     */
    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int id, Object args) {
        // Arguments that are not a map, including null, become an empty map, so the lookups below
        // yield null rather than failing. For example, null args gives androidKey null.
        final Map<String, Object> p = (args instanceof Map) ? (Map<String, Object>) args : Collections.emptyMap();
        final Map<String, Object> apiKeyMap = p.get("apiKey") instanceof Map
                ? (Map<String, Object>) p.get("apiKey") : null;
        // A missing apiKey map or a missing androidKey entry leaves androidKey null.
        final String androidKey = apiKeyMap != null ? (String) apiKeyMap.get("androidKey") : null;
        // Density and the asset manager are written into static ConvertUtil fields on every
        // creation, so the most recently created view's context sets them for all code reading
        // those fields.
        ConvertUtil.density = context.getResources().getDisplayMetrics().density;
        ConvertUtil.assetManager = context.getAssets();
        return new TencentMapPlatformView(
                context,
                id,
                messenger,
                lifecycleProvider,
                androidKey,
                p);
    }
}
