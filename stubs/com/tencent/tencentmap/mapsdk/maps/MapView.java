// Stand-in for the map SDK's MapView: an empty view holding its TencentMap; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public final TencentMapOptions options;
    private final TencentMap map = new TencentMap();
    /** "created", "resumed", "paused" or "destroyed". */
    public String state = "created";

    public MapView(Context context, TencentMapOptions options) {
        super(context);
        this.options = options;
    }

    public TencentMap getMap() {
        return map;
    }

    /**
     * Only records the state; the real view resumes drawing here.
     */
    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onDestroy() {
        state = "destroyed";
    }
}
