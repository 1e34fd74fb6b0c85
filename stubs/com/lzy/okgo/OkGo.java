/* Stand-in for com.lzy.okgo.OkGo (com.lzy.net okgo, not served by any registry here): the entry point
 * for POST requests; the requests are carried out by okhttp3 with one shared client. */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口
 */
public class OkGo {

    private static OkHttpClient sClient;

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * 所有请求共用的 okhttp 客户端
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
