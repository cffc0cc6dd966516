/*
 * Supplies a Lifecycle on demand; the plugin passes a lambda that returns its current activity
 * lifecycle, which may be null.
 */
package com.tencent.map.flutter_tencent_map;

import androidx.lifecycle.Lifecycle;

/**
 * 转递Lifecycle依赖[Lifecycle]，因为FlutterPlugin先于ActivityAware，初期创建
 * 的实现类每次调用[getLifecycle]返回最新的lifecycle
 */
@FunctionalInterface
public interface LifecycleProvider {
    Lifecycle getLifecycle();
}
