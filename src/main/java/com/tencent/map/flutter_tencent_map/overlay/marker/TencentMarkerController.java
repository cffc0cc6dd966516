/*
 * Wraps one map SDK marker and forwards most option setters straight to it. Collision items,
 * collision relation and the clockwise flag are also kept here so callers can read them back and
 * compare them with new requests. Collision items reach the marker through CollisionCompat after
 * null or empty input becomes a single NONE entry. collisionItemsEquals applies the same
 * substitution.
 */
package com.tencent.map.flutter_tencent_map.overlay.marker;

import com.tencent.map.flutter_tencent_map.compat.CollisionCompat;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionItem;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionRelation;

import java.util.Arrays;

public class TencentMarkerController implements TencentMarkerOptionsSink {
    /**
     * Null until setCollisions is first called; after that it is never null or empty, because
     * setCollisions stores {NONE} in their place.
     */
    private MarkerCollisionItem[] collisionItems;
    /**
     * Kept only in this object and read back through getClockwise; nothing in this class passes it
     * to the marker.
     */
    private boolean clockwise = true;
    /**
     * Starts as ALONE and setCollisionRelation ignores null, so it is never null; like clockwise,
     * it is only stored here.
     */
    private MarkerCollisionRelation collisionRelation = MarkerCollisionRelation.ALONE;
    private final Marker marker;

    public TencentMarkerController(Marker marker) {
        this.marker = marker;
    }

    /**
     * Compares ignoring order but counting duplicates: null on either side stands for {NONE},
     * lengths must match, then sorted copies are compared. Stored [A, B] equals new [B, A], [A, A]
     * does not equal [A, B], and a controller never given collisions equals new null or {NONE}.
     */
    public boolean collisionItemsEquals(MarkerCollisionItem[] newItems) {
        MarkerCollisionItem[] oldItems = this.collisionItems;
        if (oldItems == null) {
            oldItems = new MarkerCollisionItem[]{MarkerCollisionItem.NONE};
        }
        if (newItems == null) {
            newItems = new MarkerCollisionItem[]{MarkerCollisionItem.NONE};
        }
        if (oldItems.length != newItems.length) {
            return false;
        }
        // Sorting copies leaves both the stored array and the caller's array in their original
        // order.
        MarkerCollisionItem[] oldCopy = Arrays.copyOf(oldItems, oldItems.length);
        MarkerCollisionItem[] newCopy = Arrays.copyOf(newItems, newItems.length);
        Arrays.sort(oldCopy);
        Arrays.sort(newCopy);
        return Arrays.equals(oldCopy, newCopy);
    }

    public boolean getClockwise() {
        return clockwise;
    }

    public MarkerCollisionItem[] getCollisionItems() {
        return this.collisionItems;
    }

    public MarkerCollisionRelation getCollisionRelation() {
        return this.collisionRelation;
    }

    public Marker getMarker() {
        return this.marker;
    }


    public void remove() {
        this.marker.remove();
    }

    @Override
    public void setAlpha(float alpha) {
        this.marker.setAlpha(alpha);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        this.marker.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.marker.setClickable(clickable);
    }

    @Override
    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    @Override
    public void setCollisionRelation(MarkerCollisionRelation relation) {
        if (relation != null) {
            this.collisionRelation = relation;
        }
    }

    @Override
    public void setCollisions(MarkerCollisionItem... items) {
        // Null or empty means no collision and is stored as {NONE}; otherwise the caller's array
        // itself is kept, not a copy.
        if (items == null || items.length == 0) {
            this.collisionItems = new MarkerCollisionItem[]{MarkerCollisionItem.NONE};
        } else {
            this.collisionItems = items;
        }
        CollisionCompat.setCollisions(this.marker, this.collisionItems);
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.marker.setDraggable(draggable);
    }

    @Override
    public void setFixingPoint(int x, int y) {
        this.marker.setFixingPoint(x, y);
    }

    @Override
    public void setFixingPointEnable(boolean enable) {
        this.marker.setFixingPointEnable(enable);
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        // A null icon is ignored, leaving the current icon in place.
        if (icon != null) {
            this.marker.setIcon(icon);
        }
    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) {
        this.marker.setInfoWindowAnchor(anchorU, anchorV);
    }

    @Override
    public void setInfoWindowEnable(boolean enable) {
        this.marker.setInfoWindowEnable(enable);
    }

    @Override
    public void setLevel(int level) {
        this.marker.setLevel(level);
    }

    @Override
    public void setPosition(LatLng position) {
        // A null position is skipped, so the marker stays where it was.
        if (position != null) {
            this.marker.setPosition(position);
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.marker.setRotation(rotation);
    }

    @Override
    public void setScale(float x, float y) {
        this.marker.setScale(x, y);
    }

    @Override
    public void setSnippet(String snippet) {
        this.marker.setSnippet(snippet);
    }

    @Override
    public void setTitle(String title) {
        this.marker.setTitle(title);
    }

    @Override
    public void setVisible(boolean visible) {
        this.marker.setVisible(visible);
    }

    @Override
    public void setZIndex(float zIndex) {
        this.marker.setZIndex(zIndex);
    }

}
