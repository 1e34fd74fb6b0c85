/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): a change of the map's state. */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus mMapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        mMapStatus = mapStatus;
    }
}
