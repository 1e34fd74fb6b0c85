/*
 * Keeps the application context and a LocationManager in static fields, and stores the latest
 * longitude and latitude where any class can read them. locStart registers one shared listener
 * with the GPS and network providers. It also seeds the coordinates from the newest last-known
 * fix. Every later fix goes through setLocation, which may send a broadcast. Both locStart and
 * locStop use the static manager set in onCreate, and one removeUpdates call in locStop stops
 * every provider's updates.
 */
package com.bralenor.epmanager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * 应用入口：保存应用上下文，负责定位并保存最近一次的经纬度
 */
public class MyApplication extends Application {
    /**
     * 定位广播，MainActivity收到后刷新两个订单列表
     */
    private static final String ACTION_LOC = "com.bralenor.epmanager.loc";

    /**
     * 最近一次定位的经度、纬度，未定位时为0
     */
    public static double lon;
    public static double lat;

    /**
     * 应用上下文，onCreate中设置
     */
    public static Context mContext;

    /**
     * Set once in onCreate. locStart uses it directly, so onCreate must have run first; locStop
     * checks it for null instead.
     */
    private static LocationManager mLocationManager;

    /**
     * 为true时每次定位成功都发送定位广播
     */
    private static boolean mSendBroadcast;

    /**
     * One static listener instance serves both providers. Registering it again in locStart
     * replaces its earlier request rather than adding one, and locStop removes it from all
     * providers with a single call.
     */
    private static final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 开始定位（GPS与网络定位），重复调用只更新设置
     *
     * @param sendBroadcast 定位成功后是否发送定位广播
     */
    public static void locStart(boolean sendBroadcast) {
        // Stored before any registration so that the seed fix below and every later callback
        // follow the new setting.
        mSendBroadcast = sendBroadcast;
        List<String> providers = mLocationManager.getAllProviders();
        String[] names = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        try {
            Location last = null;
            for (String name : names) {
                // Providers the device does not have are skipped, because requesting updates from
                // an unknown provider throws IllegalArgumentException.
                if (!providers.contains(name)) {
                    continue;
                }
                // 同一个监听重复注册时只替换原来的请求；移动10米以上才回调
                mLocationManager.requestLocationUpdates(name, 0, 10, mListener, Looper.getMainLooper());
                // Keeps whichever last-known fix is newer by timestamp. For example, with GPS at
                // time 1000 and network at 2000, the network fix wins; a null from either provider
                // is ignored.
                Location location = mLocationManager.getLastKnownLocation(name);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            // 还没有定位结果时，先用系统最近一次的位置
            if ((lon == 0 || lat == 0) && last != null) {
                setLocation(last);
            }
        } catch (SecurityException e) {
            Log.e("mateLocation", "没有定位权限");
        }
    }

    /**
     * 停止定位
     */
    public static void locStop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
        }
    }

    /**
     * 保存定位结果，需要时通知界面
     */
    private static void setLocation(Location location) {
        // Runs on the main looper for listener callbacks, and on locStart's calling thread for the
        // seed fix.
        lon = location.getLongitude();
        lat = location.getLatitude();
        Log.e("mateLocation", lon + "," + lat);
        if (mSendBroadcast) {
            mContext.sendBroadcast(new Intent(ACTION_LOC));
        }
    }
}
