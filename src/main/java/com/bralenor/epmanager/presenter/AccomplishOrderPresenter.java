/*
 * Drives the order-completion screen. Both category fetches go through BaseNet's caching
 * fetchNetData and are parsed with Gson. On status 0, first-level results reach the view through
 * fetchedData cast to T, and second-level results through fetchTwoData. Any other status shows the
 * server's msg as a Toast. On network failure, a cached reply with status 0 is delivered the same
 * way without any message. upLoadData builds its own OkGo form post with goods, images and video,
 * and manages a private ProgressDialog that UnSubscribe also dismisses.
 */
package com.bralenor.epmanager.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;
import com.bralenor.epmanager.contract.AccomplishOrderContract;
import com.bralenor.epmanager.entities.AppointmentDetailsEntities;
import com.bralenor.epmanager.entities.OneClassifyEntities;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.entities.TwoClassifyEntities;
import com.bralenor.epmanager.listeners.DataListener;
import com.bralenor.epmanager.net.BaseNet;
import com.bralenor.epmanager.utils.Character;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The casts to T are unchecked, so a view whose T does not fit OneClassifyEntities only fails
 * where it uses the value.
 */
public class AccomplishOrderPresenter<T> extends NetBasePresenter<AccomplishOrderContract.AccomplishView<T>> implements AccomplishOrderContract.AccomplishPresenter {

    BaseNet Net;
    Context context;
    /**
     * Set by showLoading and reset to null by dismissLoading, which is how repeated calls avoid
     * stacking spinners.
     */
    private ProgressDialog dialog;

    /**
     * BaseNet is built with the same Context, so its cache and its loading indicator use this
     * Context too.
     */
    public AccomplishOrderPresenter(Context context, AccomplishOrderContract.AccomplishView<T> view) {
        Net = new BaseNet(context);
        mView = view;
        this.context = context;
    }

    @Override
    public void fetchOneClassify(String url) {
        // An empty json posts a body of "" and makes the cache key the url alone.
        Net.fetchNetData(url, "", new DataListener<String>() {
            @Override
            public void onComplete(String result) {
                OneClassifyEntities list = new Gson().fromJson(result, OneClassifyEntities.class);
                // Status 0 means success; any other status only shows the server's msg and leaves
                // the view untouched.
                if (list.getStatus() == 0) {
                    mView.fetchedData((T) list);
                } else {
                    Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable throwable, String json) {
                // fetchNetData passes the cached reply or "", never null. On a cache hit the old
                // list is shown only if its stored status is 0, and no message appears either way.
                if (!json.equals("")){
                    OneClassifyEntities list = new Gson().fromJson(json, OneClassifyEntities.class);
                    if (list.getStatus() == 0) {
                        mView.fetchedData((T) list);
                    }
                }

            }
        }, true, "努力获取中...");
    }

    @Override
    public void fetchTwoClassify(String url, String pid) {
        // pid "7" gives the body {"pid":"7"}, so each pid gets its own cache entry. Gson drops a
        // null value, leaving {}.
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", pid);
        String json = new Gson().toJson(map);
        Net.fetchNetData(url, json, new DataListener<String>() {
            @Override
            public void onComplete(String result) {
                TwoClassifyEntities list = new Gson().fromJson(result, TwoClassifyEntities.class);
                if (list.getStatus() == 0) {
                    // Routed to fetchTwoData, not fetchedData, which keeps the two category levels
                    // on separate callbacks.
                    mView.fetchTwoData(list);
                } else {
                    Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable throwable, String json) {
                if (!json.equals("")){
                    TwoClassifyEntities list = new Gson().fromJson(json, TwoClassifyEntities.class);
                    if (list.getStatus() == 0) {
                        mView.fetchTwoData(list);
                    }
                }
            }
        }, true, "努力获取中...");
    }


    @Override
    public void upLoadData(String url, String uid, String wid, String oid, String otype, String donate, List<AppointmentDetailsEntities.GoodsBean> goodsBeen, List<String> OldId, String totalprice, String vnote, List<File> photo, File tvedio) {
        // Sent as form parameters, not JSON, so it can mix the string fields with the File values
        // added below.
        PostRequest ok = OkGo.post(url);
        ok.params("uid", uid)
                .params("wid", wid)
                .params("oid", oid)
                .params("otype", otype)
                .params("donate", donate);

        // Only the first three goods are sent, with prefixes f, s and t, and later entries are
        // dropped. OldId is read by the same index.
        for (int i = 0; i < goodsBeen.size(); i++) {
            // An empty goodsBeen sends no goods fields at all.
            if (i == 0) {
                // Each total is allprice times 100, for example "12.5" gives 1250.0. parseDouble
                // throws on a null or non-numeric price.
                ok.params("fcolumnid1", goodsBeen.get(i).getColumnid1())
                        .params("fcolumnid2", goodsBeen.get(i).getColumnid2())
                        .params("foldcolumnid2", OldId.get(i))
                        .params("fcount", goodsBeen.get(i).getCount())
                        .params("ftotal", Double.parseDouble(goodsBeen.get(i).getAllprice()) * 100);
            } else if (i == 1) {
                // Same five fields as the first item, with prefix s.
                ok.params("scolumnid1", goodsBeen.get(i).getColumnid1())
                        .params("scolumnid2", goodsBeen.get(i).getColumnid2())
                        .params("soldcolumnid2", OldId.get(i))
                        .params("scount", goodsBeen.get(i).getCount())
                        .params("stotal", Double.parseDouble(goodsBeen.get(i).getAllprice()) * 100);
            } else if (i == 2) {
                // Same five fields again, with prefix t.
                ok.params("tcolumnid1", goodsBeen.get(i).getColumnid1())
                        .params("tcolumnid2", goodsBeen.get(i).getColumnid2())
                        .params("toldcolumnid2", OldId.get(i))
                        .params("tcount", goodsBeen.get(i).getCount())
                        .params("ttotal", Double.parseDouble(goodsBeen.get(i).getAllprice()) * 100);
            }
        }

        // status is always sent as "6" whatever the arguments. totalprice goes through as given,
        // unlike the per-item totals, which are scaled by 100.
        ok.params("totalprice", totalprice)
                .params("status", "6")
                .params("vnote", vnote);
        // Images are numbered from 1, so three files become img1, img2 and img3, and an empty list
        // adds none.
        for (int i = 0; i < photo.size(); i++) {
            ok.params("img" + (i + 1), photo.get(i));
        }
        // The video is optional; a null video just omits the tvedio field.
        if (tvedio != null) {
            ok.params("tvedio", tvedio);
        }

        // This post bypasses BaseNet, so its reply is not cached; the subscription is tracked for
        // UnSubscribe.
        Net.addSubscribe(ok.getCall(StringConvert.create(), RxAdapter.create())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Uses this presenter's own ProgressDialog, not BaseNet's indicator, so
                        // the dismissals below and in UnSubscribe close it.
                        showLoading(context, "正在上传...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Dismissed before parsing, so the spinner closes even if the reply cannot
                        // be parsed.
                        dismissLoading();
                        String result = Character.convertUnicode(s);
                        Result list = new Gson().fromJson(result, Result.class);
                        // The msg toast shows on both outcomes; only status 0 also tells the view
                        // through upLoadInfo.
                        if (list.getStatus() == 0) {
                            Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                            mView.upLoadInfo(list);
                        } else {
                            Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failure only closes the spinner, with no cache fallback, no toast and
                        // no view call.
                        dismissLoading();
                    }
                }));
    }

    /**
     * Forwards to BaseNet's unSubscribe, which was also given the upload's subscription, then
     * closes this presenter's spinner.
     */
    public void UnSubscribe() {
        Net.unSubscribe();
        dismissLoading();
    }

    public void showLoading(Context context, String text) {
        // A new dialog is built only when none exists or the last one is hidden, so overlapping
        // calls keep the first message.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(context);
            // requestWindowFeature has to come before the dialog's content is set, which show()
            // triggers, so all setup happens first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(text);
            dialog.show();
        }
    }

    public void dismissLoading() {
        // Nulling the field lets the next showLoading create a fresh dialog, and a second
        // dismissLoading does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
