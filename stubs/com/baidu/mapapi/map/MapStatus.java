/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): the map's state, centre and zoom. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Only centre and zoom; the SDK's MapStatus also has rotate and overlook.
 */
public final class MapStatus {
    /** 地图中心点 */
    public final LatLng target;
    /** 缩放级别 */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom = 12;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom);
        }
    }
}
