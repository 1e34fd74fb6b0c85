/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): a point of interest on the map. */
package com.baidu.mapapi.map;

/**
 * 地图上的兴趣点。这个替身地图不画兴趣点，所以从不报告点击兴趣点。
 */
public class MapPoi {
}
