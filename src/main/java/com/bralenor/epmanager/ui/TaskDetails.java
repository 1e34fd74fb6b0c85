/*
 * Puts orders on a map. Each order in the "data" extra that has coordinates gets a marker labelled
 * with its order id. One plain marker marks the centre, which is the app's stored location when
 * "from" is "await" and otherwise comes from the "lati"/"lon" extras. Tapping an order marker
 * fills the info panel and stores that order's oid. The panel button then grabs the order through
 * AwaitPresenter, and on success grabOrderSuccess returns RESULT_OK. The MapView is driven by this
 * activity's resume, pause and destroy callbacks.
 */
package com.bralenor.epmanager.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bralenor.epmanager.MyApplication;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.AwaitContract;
import com.bralenor.epmanager.entities.AwaitEntities;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.presenter.AwaitPresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.ui.base.LoginAty;
import com.bralenor.epmanager.utils.BitmapUtils;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.Variable;
import com.bralenor.epmanager.widegt.CustomTextView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 任务详细
 */
public class TaskDetails extends BaseActivity implements AwaitContract.AwaitView<Result> {
    /**
     * Starts at 16 and is updated whenever the map's status changes, so setCenter keeps the zoom
     * level the user last chose.
     */
    private float zoom = 16;

    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.tv_Map_Address)
    TextView mAddress;
    @Bind(R.id.tv_Map_Classify)
    TextView mClassify;
    @Bind(R.id.tv_Map_Distance)
    TextView mDistance;
    @Bind(R.id.tv_Map_HousingName)
    TextView mHousingName;
    @Bind(R.id.tv_Map_Number)
    TextView mNumber;
    @Bind(R.id.tv_Map_Price)
    TextView mPrice;
    @Bind(R.id.tv_Map_VisitTime)
    TextView mVisitTime;
    @Bind(R.id.tv_Status)
    TextView mStatus;
    @Bind(R.id.btn_Status)
    TextView mBtnStatus;
    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.ll_MarkLayout)
    LinearLayout mMarkLayout;


    /**
     * Reassigned for each marker icon. After initView it holds the icon of the centre marker.
     */
    BitmapDescriptor bitmap;
    Bitmap bitmap1;
    BaiduMap mBaiduMap;
    OverlayOptions option;
    Marker marker;
    double lati, lon;
    List<AwaitEntities.OrdersBean> list;
    /**
     * Set by the last tap on an order marker and sent by clickBtn. It is null until a marker is
     * tapped, but the grab button only becomes visible after such a tap.
     */
    String oid;

    AwaitPresenter<Result> presenter;

    @Override
    public int setLayout() {
        return R.layout.aty_taskdetails;
    }

    @Override
    public void initView() {
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }
        });
        mTitle.setCenterTv(getIntent().getStringExtra("title"), null);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        // Order markers are added before the centre is set and before the centre marker is added.
        setPoint();
        // The "from" extra must be present, otherwise equals throws a NullPointerException.
        if (getIntent().getStringExtra("from").equals("await")) {
            lati = MyApplication.lat;
            lon = MyApplication.lon;
        } else {
            // Both extras must be parseable decimal strings, otherwise parseDouble throws.
            lati = Double.parseDouble(getIntent().getStringExtra("lati"));
            lon = Double.parseDouble(getIntent().getStringExtra("lon"));
        }
        setCenter(lati, lon);
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.cm_customernearby_map_little_mark_select_icon);
        // This marker gets no extra info, so tapping it takes the else branch of the marker
        // listener: the panel hides and the map recentres on the stored app location.
        option = new MarkerOptions().position(new LatLng(lati, lon)).draggable(true).animateType(MarkerOptions.MarkerAnimateType.grow).icon(bitmap);
        mBaiduMap.addOverlay(option);
        mMapView.removeViewAt(1);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                mMarkLayout.setVisibility(View.GONE);
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            public boolean onMarkerClick(Marker marker) {
                // Only the markers from setPoint carry an "info" bundle.
                if (marker.getExtraInfo() != null) {
                    AwaitEntities.OrdersBean data = marker.getExtraInfo().getParcelable("info");
                    mAddress.setText(data.getProvince() + "-" + data.getCity() + "-" + data.getArea());
                    // Uses the first goods entry, so an order with an empty goods list throws
                    // here.
                    mClassify.setText(data.getGoods().get(0).getTitle1() + "-" + data.getGoods().get(0).getTitle2());
                    // Rounds half-up to two decimals, using the exact binary value of the double:
                    // "1.2367" becomes 1.24 and shows as 距离1.24千米.
                    double distance = new BigDecimal(Double.parseDouble(data.getDistance())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    mDistance.setText("距离" + distance + "千米");
                    mHousingName.setText(data.getDistrict());
                    oid = data.getOid();
                    mNumber.setText(data.getOid());
                    // The price is divided by 100 before display, so "1250" shows as 12.5元/
                    // followed by the piece unit.
                    mPrice.setText(Double.parseDouble(data.getPrice()) / 100 + "元/" + data.getPiece());
                    // Keeps only the text before the first space of the visit time.
                    mVisitTime.setText(data.getVisittime().split(" ")[0]);
                    // An eid of "0" shows the grab button. Any other value shows the status label
                    // instead, and grabOrderSuccess sets this eid to the user id.
                    if (data.getEid().equals("0")) {
                        mBtnStatus.setVisibility(View.VISIBLE);
                        mStatus.setVisibility(View.GONE);
                    } else {
                        mBtnStatus.setVisibility(View.GONE);
                        mStatus.setVisibility(View.VISIBLE);
                    }
                    mMarkLayout.setVisibility(View.VISIBLE);
                    setCenter(Double.parseDouble(data.getLati()), Double.parseDouble(data.getLongti()));
                } else {
                    mMarkLayout.setVisibility(View.GONE);
                    setCenter(MyApplication.lat, MyApplication.lon);
                }

                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }

            public void onMapStatusChange(MapStatus mapStatus) {
                Log.e("mate", mapStatus.zoom + "");
                // Stored so that later setCenter calls keep the current zoom instead of jumping
                // back to 16.
                zoom = mapStatus.zoom;
            }
        });
    }

    @OnClick(R.id.btn_Status)
    public void clickBtn() {
        // A userID of "0" is treated as not logged in and opens the login screen instead of
        // sending a request.
        if (Constant.userID.equals("0")) {
            startActivity(new Intent(TaskDetails.this, LoginAty.class));
        } else {
            // The presenter must already exist, which initPresenter makes sure of. The result
            // arrives in grabOrderSuccess.
            presenter.grabOrder(Constant.Url + "order/rushorder.php", "" + Constant.userID, oid);
        }
    }

    private void setPoint() {

        list = getIntent().getParcelableArrayListExtra("data");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Entries with a null or empty latitude or longitude get no marker, and the loop
                // moves on.
                if (list.get(i).getLati() == null || list.get(i).getLati().equals("") || list.get(i).getLongti() == null || list.get(i).getLongti().equals("")) {
                } else {
                    // The map_mark layout is inflated with the order id and turned into a bitmap,
                    // so the marker itself shows the order number.
                    View view = View.inflate(this, R.layout.map_mark, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_Number);
                    tv.setText(list.get(i).getOid());
                    bitmap1 = BitmapUtils.getViewBitmap(view);
                    bitmap = BitmapDescriptorFactory.fromBitmap(bitmap1);
                    option = new MarkerOptions().position(new LatLng(Double.parseDouble(list.get(i).getLati()), Double.parseDouble(list.get(i).getLongti()))).draggable(true).animateType(MarkerOptions.MarkerAnimateType.grow).icon(bitmap);
                    marker = (Marker) mBaiduMap.addOverlay(option);
                    Bundle bundle = new Bundle();
                    // The whole order is stored under "info", the key that onMarkerClick reads
                    // back.
                    bundle.putParcelable("info", list.get(i));
                    marker.setExtraInfo(bundle);

                }
            }
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter receives this activity for both constructor arguments.
        presenter = new AwaitPresenter<>(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the descriptor and bitmap these fields last held are recycled here, before the
        // MapView is destroyed.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Recentres without animation at the current zoom, so the user's zoom level is kept across
     * marker taps.
     */
    public void setCenter(double lat, double lng) {
        MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(lat, lng))
                .zoom(zoom)
                .build();

        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化

        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Fetched results are ignored on this screen.
     */
    @Override
    public void fetchedData(Result result) {

    }

    /**
     * Marks the grabbed order with this user's id and sets Variable.UpData. It then returns
     * RESULT_OK and closes.
     */
    @Override
    public void grabOrderSuccess() {
        Variable.UpData = true;
        // list cannot be null here, because a grab needs an order marker and those exist only when
        // list was non-null. Every entry with the grabbed oid is updated.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOid().equals(oid)) {
                list.get(i).setEid(Constant.userID + "");
            }
        }
        mBtnStatus.setVisibility(View.GONE);
        mStatus.setVisibility(View.VISIBLE);
        setResult(RESULT_OK);
        finish();
    }
}
