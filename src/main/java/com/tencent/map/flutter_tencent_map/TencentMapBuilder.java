/*
 * Holds the raw option and initial-camera maps from Flutter alongside a TencentMapOptions created
 * in the constructor. build returns that same options object each time, and neither setter changes
 * it.
 */
package com.tencent.map.flutter_tencent_map;

import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;

import java.util.Map;

/**
 * Holder for initial Tencent Map options.
 *
 */
public class TencentMapBuilder {

    private final TencentMapOptions options;
    /**
     * Stores the reference as given, with no validation.
     */
    public Map<?, ?> optionsMap;

    public Map<?, ?> initialCameraMap;

    public TencentMapBuilder() {
        this.options = new TencentMapOptions();
    }

    public TencentMapOptions build() {
        return this.options;
    }

    public void setInitialCameraPosition(Map<?, ?> params) {
        this.initialCameraMap = params;
    }

    public void setOptions(Map<?, ?> options) {
        this.optionsMap = options;
    }

}
