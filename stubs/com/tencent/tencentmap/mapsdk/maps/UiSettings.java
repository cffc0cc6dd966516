// Stand-in for the map SDK's UiSettings: the controls and gestures, kept in fields.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    public boolean compassEnabled, scaleViewEnabled;
    public boolean rotateGesturesEnabled = true, scrollGesturesEnabled = true, tiltGesturesEnabled = true,
            zoomGesturesEnabled = true;
    public int logoPosition;
    public int[] logoMargins;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleViewEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    /**
     * Only stores the values; the real settings move the map's logo.
     */
    public void setLogoPosition(int position, int[] margins) {
        logoPosition = position;
        logoMargins = margins;
    }
}
