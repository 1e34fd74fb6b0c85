/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): makes MapStatusUpdate objects. */
package com.baidu.mapapi.map;

/**
 * Only newMapStatus, unlike the SDK.
 */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    /** 把地图设成给定的状态 */
    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
