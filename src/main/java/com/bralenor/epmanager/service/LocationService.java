package com.bralenor.epmanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.presenter.LoginRegisterPresenter;
import com.bralenor.epmanager.utils.Constant;

import java.util.List;

/**
 * 自动上传位置：服务运行期间，每次定位成功都把经纬度上传到服务器
 */
public class LocationService extends Service {

    private LocationManager mLocationManager;
    private LoginRegisterPresenter<Result> mPresenter;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // modtype 9：修改位置，modval1为经度，modval2为纬度
            mPresenter.updataInfo(Constant.Url + "worker/modifyworker.php", Constant.userID, "9",
                    location.getLongitude() + "", location.getLatitude() + "", "", false);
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
        mPresenter = new LoginRegisterPresenter<>();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getAllProviders();
        String[] names = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        try {
            for (String name : names) {
                if (providers.contains(name)) {
                    // 移动10米以上才回调
                    mLocationManager.requestLocationUpdates(name, 0, 10, mListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Log.e("mateLocation", "没有定位权限");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationManager.removeUpdates(mListener);
        mPresenter.UnSubscribe();
    }
}
