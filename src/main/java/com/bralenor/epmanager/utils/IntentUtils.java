package com.bralenor.epmanager.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * 跳转工具
 */
public class IntentUtils {

    /**
     * 拨打电话：有拨号权限时直接呼出，没有时打开拨号盘并填好号码
     */
    public static void openCall(Context context, String phone) {
        String action;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            action = Intent.ACTION_CALL;
        } else {
            action = Intent.ACTION_DIAL;
        }
        context.startActivity(new Intent(action, Uri.parse("tel:" + phone)));
    }
}
