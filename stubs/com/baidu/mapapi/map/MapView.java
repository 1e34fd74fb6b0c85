/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): the map view. Child 0 draws the markers
   around the map centre and turns taps into marker or map clicks; child 1 is the logo (apps may remove it). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap mMap;
    private final View mSurface;
    private boolean mPaused;

    public MapView(Context context) {
        this(context, null);
    }

    /**
     * Needs no SDKInitializer.initialize call first, unlike the SDK.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(this);
        mSurface = new MapSurface(context);
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("百度地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
        mPaused = false;
        refresh();
    }

    /** 暂停时不再画标注 */
    public void onPause() {
        mPaused = true;
    }

    public void onDestroy() {
        mPaused = true;
        mMap.clear();
    }

    void refresh() {
        mSurface.invalidate();
    }

    /** 每度经纬度对应的像素，和缩放级别的关系同瓦片地图：256 * 2^zoom / 360 */
    private static double scale(MapStatus status) {
        // Latitude is scaled linearly here, unlike the SDK's projection, so away from the centre
        // markers sit elsewhere than on a real map.
        return 256 * Math.pow(2, status.zoom) / 360;
    }

    private class MapSurface extends View {
        MapSurface(Context context) {
            super(context);
        }

        private float screenX(LatLng p, MapStatus status) {
            return (float) (getWidth() / 2.0 + (p.longitude - status.target.longitude) * scale(status));
        }

        private float screenY(LatLng p, MapStatus status) {
            return (float) (getHeight() / 2.0 - (p.latitude - status.target.latitude) * scale(status));
        }

        private Bitmap iconOf(Marker marker) {
            Bitmap bitmap = marker.mIcon == null ? null : marker.mIcon.getBitmap(getResources());
            return bitmap == null || bitmap.isRecycled() ? null : bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Paints a flat colour under the markers; the real MapView draws map tiles.
            canvas.drawColor(0xFFF2EFE9);
            if (mPaused) {
                return;
            }
            MapStatus status = mMap.getMapStatus();
            // 图标的底边中点对准标注的位置
            for (Marker marker : mMap.getMarkers()) {
                Bitmap icon = iconOf(marker);
                if (icon != null) {
                    canvas.drawBitmap(icon, screenX(marker.getPosition(), status) - icon.getWidth() / 2f,
                            screenY(marker.getPosition(), status) - icon.getHeight(), null);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Handles only the finger lift, so there is no panning or pinch zoom, unlike the SDK's
            // map.
            if (event.getAction() == MotionEvent.ACTION_UP && !mPaused) {
                MapStatus status = mMap.getMapStatus();
                float x = event.getX();
                float y = event.getY();
                // 后加的标注画在上面，先查
                List<Marker> markers = mMap.getMarkers();
                for (int i = markers.size() - 1; i >= 0; i--) {
                    Bitmap icon = iconOf(markers.get(i));
                    if (icon == null) {
                        continue;
                    }
                    float left = screenX(markers.get(i).getPosition(), status) - icon.getWidth() / 2f;
                    float bottom = screenY(markers.get(i).getPosition(), status);
                    if (x >= left && x <= left + icon.getWidth() && y >= bottom - icon.getHeight() && y <= bottom) {
                        mMap.performMarkerClick(markers.get(i));
                        return true;
                    }
                }
                mMap.performMapClick(new LatLng(status.target.latitude - (y - getHeight() / 2.0) / scale(status),
                        status.target.longitude + (x - getWidth() / 2.0) / scale(status)));
            }
            return true;
        }
    }
}
