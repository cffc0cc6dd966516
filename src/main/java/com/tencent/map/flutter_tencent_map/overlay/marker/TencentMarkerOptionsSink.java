/*
 * Receives marker settings one property at a time. ConvertUtil.interpretMarkerOptions calls these
 * setters for each non-null key, and the marker controller used by the platform view is passed in
 * as the sink.
 */
package com.tencent.map.flutter_tencent_map.overlay.marker;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionItem;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionRelation;

/**
 * Receiver of marker options.
 */
public interface TencentMarkerOptionsSink {

    void setAlpha(float alpha);

    void setAnchor(float anchorU, float anchorV);

    void setClickable(boolean clickable);

    void setClockwise(boolean clockwise);

    void setCollisionRelation(MarkerCollisionRelation relation);

    /**
     * Receives the array from toCollisionItems, with one item per name.
     */
    void setCollisions(MarkerCollisionItem... items);

    void setDraggable(boolean draggable);

    /**
     * The coordinates arrive already converted to physical pixels.
     */
    void setFixingPoint(int x, int y);

    void setFixingPointEnable(boolean enable);

    /**
     * May receive null when the image could not be read.
     */
    void setIcon(BitmapDescriptor icon);

    void setInfoWindowAnchor(float anchorU, float anchorV);

    void setInfoWindowEnable(boolean enable);

    void setLevel(int level);

    void setPosition(LatLng position);

    void setRotation(float rotation);

    void setScale(float x, float y);

    void setSnippet(String snippet);

    void setTitle(String title);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);
}
