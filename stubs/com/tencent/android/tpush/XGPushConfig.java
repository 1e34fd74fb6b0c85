/* Stand-in for com.tencent.android.tpush.XGPushConfig (Tencent's XG push SDK, not served by any registry
 * here): there is no push service; getToken gives this install's token, made once and kept in
 * SharedPreferences. */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 信鸽推送配置
 */
public class XGPushConfig {

    private static final String PREFS_NAME = "xg_push_config";
    private static final String KEY_TOKEN = "token";

    /**
     * 本机的推送 token，首次调用时生成
     */
    public static synchronized String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            // Made locally at random here; the real SDK's token comes from push registration.
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
