/* Stand-in for com.lzy.okgo.convert.Converter (com.lzy.net okgo, not served by any registry here): turns
 * an okhttp3 reply into the type a request hands on. */
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
