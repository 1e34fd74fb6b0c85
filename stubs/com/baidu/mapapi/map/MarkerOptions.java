/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): what a marker is made from. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    /** 标注出现时的动画 */
    public enum MarkerAnimateType {
        none, grow
    }

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private boolean mDraggable;
    private MarkerAnimateType mAnimateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    /** 这个替身地图不拖动标注，只记下这个选项 */
    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    /** 这个替身地图不做动画，只记下这个选项 */
    public MarkerOptions animateType(MarkerAnimateType type) {
        mAnimateType = type;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(mPosition, mIcon);
    }
}
