/* Stand-in for com.lzy.okrx.RxAdapter (com.lzy.net okrx, not served by any registry here): turns a
 * request into an rx Observable that makes the HTTP request on each subscription, on the io scheduler,
 * and emits the converted reply once (or the error). */
package com.lzy.okrx;

import com.lzy.okgo.adapter.CallAdapter;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 把请求包装成 Observable，订阅时在后台线程发出请求
 */
public class RxAdapter<T> implements CallAdapter<T, Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<T>();
    }

    @Override
    public Observable<T> adapt(final Callable<T> call) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                try {
                    return Observable.just(call.call());
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
