/* Stand-in for com.lzy.okgo.request.PostRequest (com.lzy.net okgo, not served by any registry here): a
 * POST built up from a JSON body (upJson) or from parameters (params), sent by okhttp3. Parameters go
 * as a form, or as multipart/form-data when a file is among them. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST 请求
 */
public class PostRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private String mUrl;
    private String mJson;
    private Map<String, String> mParams = new LinkedHashMap<String, String>();
    private Map<String, File> mFiles = new LinkedHashMap<String, File>();

    public PostRequest(String url) {
        mUrl = url;
    }

    /**
     * 以 JSON 作为请求体
     */
    public PostRequest upJson(String json) {
        mJson = json;
        return this;
    }

    /**
     * 值为 null 的参数不发送
     */
    public PostRequest params(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    public PostRequest params(String key, double value) {
        mParams.put(key, String.valueOf(value));
        return this;
    }

    /**
     * 上传文件，有文件时按 multipart 发送
     */
    public PostRequest params(String key, File file) {
        mFiles.put(key, file);
        return this;
    }

    /**
     * 返回的对象由 adapter 决定（RxAdapter 时为 Observable），每次执行都会真正发出请求，
     * 成功时把返回内容交给 converter 转换
     */
    public <T, R> R getCall(final Converter<T> converter, CallAdapter<T, R> adapter) {
        return adapter.adapt(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Response response = OkGo.getOkHttpClient().newCall(buildRequest()).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("服务器返回错误：" + response.code() + " " + mUrl);
                    }
                    return converter.convertSuccess(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        RequestBody body;
        if (mJson != null) {
            body = RequestBody.create(MEDIA_TYPE_JSON, mJson);
        } else if (!mFiles.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                File file = entry.getValue();
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(guessMediaType(file), file));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            body = builder.build();
        }
        return new Request.Builder().url(mUrl).post(body).build();
    }

    private static MediaType guessMediaType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? MEDIA_TYPE_STREAM : MediaType.parse(type);
    }
}
