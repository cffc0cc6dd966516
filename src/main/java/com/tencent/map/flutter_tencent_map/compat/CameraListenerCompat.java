/*
 * Attaches camera-change callbacks to a TencentMap using whichever listener API the SDK offers.
 * When SdkCompat reports the fully listener available, its interface is loaded by name,
 * implemented with a dynamic proxy and installed through a reflected setter. If that flag is false
 * or any reflective step throws, the basic OnCameraChangeListener is registered instead. Both
 * paths forward positions to a CameraCallback, but only the fully path ever calls
 * onCameraWillChange.
 */
package com.tencent.map.flutter_tencent_map.compat;

import android.util.Log;

import com.tencent.map.flutter_tencent_map.utils.PluginLog;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 腾讯地图Sdk相机状态变化监听的版本兼容处理
 * 可用时使用OnCameraChangeFullyListener
 * @see TencentMap.OnCameraChangeListener - 基础接口
 */
public final class CameraListenerCompat {

    private static final String TAG = "CameraListenerCompat";

    private CameraListenerCompat() {}

    /**
     * 注册相机监听器，兼容方案
     */
    public static void registerCameraListener(TencentMap map, CameraCallback callback) {
        if (SdkCompat.HAS_CAMERA_CHANGE_FULLY){
            try {
                // registerFullyListener throws ClassNotFoundException, NoSuchMethodException or
                // related exceptions when the SDK lacks the interface or setter. The catch below
                // logs any of these and falls through to the basic listener, so the map still gets
                // camera events.
                registerFullyListener(map, callback);
                if (PluginLog.isEnabled()) {
                    PluginLog.d("[FlutterTencentMap] Compat CameraListenerCompat: setOnCameraChangeFullyListener success");
                }
                return;
            } catch (Exception e) {
                Log.w(TAG, "setOnCameraChangeFullyListener failed, fallback", e);
                PluginLog.w("[FlutterTencentMap] Error CameraListenerCompat: setOnCameraChangeFullyListener failed: " + e.getMessage());
            }
        }
        registerBasicListener(map, callback);
        if (PluginLog.isEnabled()) {
            PluginLog.d("[FlutterTencentMap] Compat CameraListenerCompat: fallback to basic listener");
        }
    }

    /**
     * 注册基础版本监听器
     */
    private static void registerBasicListener(TencentMap map, CameraCallback callback) {
        // The basic listener has no will-change event, so the callback's onCameraWillChange is
        // never called on this path.
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                callback.onCameraChange(cameraPosition);
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                callback.onCameraChangeFinished(cameraPosition);
            }
        });
    }

    /**
     * 注册 OnCameraChangeFullyListener 监听器
     * 使用反射和动态代理
     */
    private static void registerFullyListener(TencentMap map, CameraCallback callback)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // 动态加载回调接口
        Class<?> listenerClass = Class.forName(
                "com.tencent.tencentmap.mapsdk.maps.TencentMap$OnCameraChangeFullyListener");

        // 创建动态代理实现接口
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String methodName = method.getName();
                // Dispatch is by method name, and each event needs a non-null, non-empty argument
                // array whose first element is the CameraPosition.
                if ("onCameraWillChange".equals(methodName) && args != null && args.length > 0) {
                    CameraPosition pos = (CameraPosition) args[0];
                    callback.onCameraWillChange(pos);
                } else if ("onCameraChange".equals(methodName) && args != null && args.length > 0) {
                    CameraPosition pos = (CameraPosition) args[0];
                    callback.onCameraChange(pos);
                } else if ("onCameraChangeFinished".equals(methodName) && args != null && args.length > 0) {
                    CameraPosition pos = (CameraPosition) args[0];
                    callback.onCameraChangeFinished(pos);
                }
                // Unmatched methods are ignored and return null, which matches the listener's void
                // callbacks.
                return null;
            }
        };

        // The proxy is defined in the interface's own class loader so that it is an instance of
        // the SDK's listener interface.
        Object listener = Proxy.newProxyInstance(
                listenerClass.getClassLoader(),
                new Class<?>[]{listenerClass},
                handler);

        // 反射调用 setOnCameraChangeFullyListener
        Method setter = TencentMap.class.getMethod(
                "setOnCameraChangeFullyListener", listenerClass);
        // getMethod needs the exact parameter type, so listenerClass is passed. A missing setter
        // throws NoSuchMethodException, and an exception inside the setter arrives wrapped in
        // InvocationTargetException; both reach the fallback in registerCameraListener.
        setter.invoke(map, listener);
    }

    /**
     * 相机回调接口
     */
    public interface CameraCallback {
        /**
         * Implementers must not rely on this being called, since only the fully listener path
         * delivers will-change events.
         */
        void onCameraWillChange(CameraPosition cameraPosition);
        void onCameraChange(CameraPosition cameraPosition);
        void onCameraChangeFinished(CameraPosition cameraPosition);
    }
}
