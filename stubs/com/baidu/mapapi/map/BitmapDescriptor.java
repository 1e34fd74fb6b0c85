/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): a marker icon. */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int mResId;
    private Bitmap mBitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        mResId = resId;
        mBitmap = bitmap;
    }

    /** 资源图标在第一次画出时用地图的资源解码 */
    Bitmap getBitmap(Resources res) {
        if (mBitmap == null && mResId != 0) {
            mBitmap = BitmapFactory.decodeResource(res, mResId);
        }
        return mBitmap;
    }

    /** 释放图标的位图，之后地图不再画它 */
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }
}
