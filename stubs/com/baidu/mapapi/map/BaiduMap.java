/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): the map controller of a MapView; keeps the
   overlays, the listeners and the map status. getMarkers, performMarkerClick and performMapClick are for the host and tests. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mMapView;
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    /** 默认以北京为中心 */
    private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private boolean mMyLocationEnabled;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /** 记下是否显示定位图层 */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /** 按选项加一个覆盖物，返回加上的覆盖物 */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        mMapView.refresh();
        return overlay;
    }

    /** 改变地图状态，并像手势一样通知状态监听：开始、变化、结束 */
    public void setMapStatus(MapStatusUpdate update) {
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChangeStart(mMapStatus);
        }
        mMapStatus = update.mMapStatus;
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChange(mMapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeFinish(mMapStatus);
        }
        mMapView.refresh();
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    /** 地图上的标注，按加入的先后 */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** 点了一个标注：交给标注点击监听，返回它是否处理了 */
    public boolean performMarkerClick(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    /** 点了地图上没有标注的地方 */
    public void performMapClick(LatLng latLng) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    /** 地图销毁时去掉全部覆盖物 */
    void clear() {
        mOverlays.clear();
        mMapView.refresh();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        /**
         * Never called in this stub, which draws no points of interest; the SDK calls it on a
         * tapped one.
         */
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }
}
