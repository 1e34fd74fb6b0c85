/* Stand-in for Baidu's map SDK (com.baidu.mapapi, not served by any registry here): something drawn on the map, with its extra info. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    private Bundle mExtraInfo;

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }
}
