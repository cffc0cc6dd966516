// Stand-in for the map SDK's Marker: its state in fields.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.Map;

public final class Marker extends Overlay {
    public LatLng position;
    public float alpha = 1, anchorU = 0.5f, anchorV = 1, infoWindowAnchorU = 0.5f, infoWindowAnchorV, rotation;
    public float scaleX = 1, scaleY = 1, zIndex;
    public boolean clickable = true, draggable, fixingPointEnable, infoWindowEnable = true, visible = true;
    public int fixingPointX, fixingPointY, level;
    public BitmapDescriptor icon;
    public String title, snippet;
    public MarkerCollisionItem[] collisions;

    /**
     * Takes only the position from the options, because the options here carry nothing else. In
     * the real SDK, MarkerOptions also supplies the icon, title, anchor and other marker settings.
     */
    public Marker(String id, Map<String, Overlay> map, MarkerOptions options) {
        super(id, map);
        position = options.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setInfoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setFixingPointEnable(boolean enable) {
        fixingPointEnable = enable;
    }

    public void setFixingPoint(int x, int y) {
        fixingPointX = x;
        fixingPointY = y;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setCollisions(MarkerCollisionItem... collisions) {
        this.collisions = collisions;
    }
}
