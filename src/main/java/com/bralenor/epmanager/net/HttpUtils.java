package com.bralenor.epmanager.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 网络请求基类：加载进度框与请求订阅的管理
 */
public class HttpUtils {

    private ProgressDialog mDialog;

    /**
     * 当前持有的请求，unSubscribe后置空，下一次addSubscribe重新创建
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * 显示加载进度框，已有进度框显示时不再创建
     */
    public void showLoading(Context context, String msg) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new ProgressDialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage(msg);
            mDialog.show();
        }
    }

    /**
     * 关闭加载进度框
     */
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 记录请求，以便unSubscribe时取消
     */
    public void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * 取消所有记录的请求
     */
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
