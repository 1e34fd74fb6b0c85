/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): makes marker icons. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Lacks the SDK's fromView and fromAsset.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
