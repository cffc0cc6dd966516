/*
 * Setter contract through which Flutter-supplied options are applied to a map, with one method per
 * option. The options cover layer toggles such as buildings, labels, traffic and indoor view, UI
 * controls, gesture switches, map type and language, zoom limits, bounds, logo position and
 * my-location style.
 */
package com.tencent.map.flutter_tencent_map;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Receiver of Tencent Map configuration options.
 *
 */
public interface TencentMapOptionsSink {

    void setBuildingsEnabled(boolean buildingsEnabled);

    void setCompassEnabled(boolean compassEnabled);

    void setIndoorViewEnabled(boolean indoorViewEnabled);

    void setLabelsEnabled(boolean labelsEnabled);

    void setLimitBounds(@Nullable List<?> limitBoundsList);

    void setLogoPositionOptions(@Nullable Map<?, ?> logoPositionMap);

    void setMapType(int mapType);

    void setMyLocationStyleOptions(@Nullable Map<?, ?> myLocationStyleMap);

    void setMapLanguage(String language);

    /**
     * Both bounds are boxed, so either can be null; what null means is left to implementations.
     */
    void setMinMaxZoomPreference(Double min, Double max);

    void setRotateGesturesEnabled(boolean rotateGesturesEnabled);

    void setScaleEnabled(boolean scaleEnabled);

    void setScrollGesturesEnabled(boolean scrollGesturesEnabled);

    void setTiltGesturesEnabled(boolean tiltGesturesEnabled);

    void setTouchPoiEnabled(boolean touchPoiEnabled);

    void setTrafficEnabled(boolean trafficEnabled);

    void setZoomGesturesEnabled(boolean zoomGesturesEnabled);
}
