/* Stand-in for com.lzy.okgo.adapter.CallAdapter (com.lzy.net okgo, not served by any registry here):
 * wraps a ready-to-run request (executing it gives the converted reply of type T) into R, e.g. an rx
 * Observable. */
package com.lzy.okgo.adapter;

import java.util.concurrent.Callable;

public interface CallAdapter<T, R> {
    R adapt(Callable<T> call);
}
