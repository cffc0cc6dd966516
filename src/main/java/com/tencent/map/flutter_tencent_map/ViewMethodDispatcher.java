/*
 * Routes method calls for one map view to one of TencentMapPlatformView's static handler groups.
 * The group is chosen by an integer type fixed at construction, so separate dispatcher instances
 * serve separate groups while sharing this one class and carrying their view along.
 */
package com.tencent.map.flutter_tencent_map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 分发Flutter端PlatformView通过methodChannel传递来的功能调用
 * 按照需要调用TencentMapPlatformView中的功能方法
 * @see TencentMapPlatformView
 */
public final class ViewMethodDispatcher implements MyMethodCallHandler {
    /**
     * Selects the handler group: 0 options, 1 map, 2 camera, 3 marker, 4 polyline, 5 polygon, 6
     * polygon hollow color, 7 tile overlay fade-in, 8 tile overlay cache clearing. Any other
     * value, such as -1 or 9, goes to handleDefaultCall.
     */
    public final int type;
    public final TencentMapPlatformView view;
    public ViewMethodDispatcher(TencentMapPlatformView view, int type) {
        this.type = type;
        this.view = view;
    }
    @Override
    public final void doMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Each branch returns right after delegating, so exactly one handler receives the call and
        // its result.
        switch (type) {
            case 0:
                TencentMapPlatformView.handleMapOptionsCall(view, methodCall, result);
                return;
            case 1:
                TencentMapPlatformView.handleMapCall(view, methodCall, result);
                return;
            case 2:
                TencentMapPlatformView.handleCameraCall(view, methodCall, result);
                return;
            case 3:
                TencentMapPlatformView.handleMarkerCall(view, methodCall, result);
                return;
            case 4:
                TencentMapPlatformView.handlePolylineCall(view, methodCall, result);
                return;
            case 5:
                TencentMapPlatformView.handlePolygonCall(view, methodCall, result);
                return;
            case 6:
                TencentMapPlatformView.handlePolygonHollowColorCall(view, methodCall, result);
                return;
            case 7:
                TencentMapPlatformView.handleTileOverlayFadeInCall(view, methodCall, result);
                return;
            case 8:
                TencentMapPlatformView.handleTileOverlayClearCacheCall(view, methodCall, result);
                return;
            default:
                TencentMapPlatformView.handleDefaultCall(view, methodCall, result);
                return;
        }
    }

}
