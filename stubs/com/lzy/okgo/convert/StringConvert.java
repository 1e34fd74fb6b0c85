/* Stand-in for com.lzy.okgo.convert.StringConvert (com.lzy.net okgo, not served by any registry here):
 * hands on the reply body as a String. */
package com.lzy.okgo.convert;

import okhttp3.Response;

/**
 * 把返回内容转成字符串
 */
public class StringConvert implements Converter<String> {

    public static StringConvert create() {
        return new StringConvert();
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
