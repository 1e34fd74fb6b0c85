/*
 * Sends requests for news, income, orders, boxes, cleaning lookups and two multipart uploads, and
 * hands each parsed reply to the view in mView. JSON requests go through BaseNet with a
 * DataListener, as in the other presenters. The two uploads instead build an OkGo multipart POST,
 * turn it into an Rx observable, and manage their own progress dialog through showLoading and
 * dismissLoading. The dialog field is state shared by those two helpers. In every path a status of
 * 0 means success and delivers the entity, while other statuses toast the server message.
 */
package com.bralenor.epmanager.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.AwaitEntities;
import com.bralenor.epmanager.entities.BoxDetailsEntities;
import com.bralenor.epmanager.entities.BoxEntities;
import com.bralenor.epmanager.entities.CleanDetailsEntites;
import com.bralenor.epmanager.entities.IncomeEntities;
import com.bralenor.epmanager.entities.NewsEntities;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.listeners.DataListener;
import com.bralenor.epmanager.net.BaseNet;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class SinglePresenter<T> extends NetBasePresenter<SingleContract.SingleView<T>> implements SingleContract.SinglePresenter {
    BaseNet Net;
    Context context;
    /**
     * Holds the upload progress dialog while it is showing. It is reset to null on dismissal so
     * the next showLoading builds a fresh one.
     */
    private ProgressDialog dialog;

    public SinglePresenter(Context context, SingleContract.SingleView<T> view) {
        Net = new BaseNet(context);
        mView = view;
        this.context = context;
    }


    /**
     * 提交审核照片
     *
     * @param url
     */
    @Override
    public void AuthUser(String url, String wid, File img1, File img2, File img3, File img4) {
        // The multipart POST is built directly with OkGo rather than BaseNet. wid is always
        // included and each image is added only when non-null, so passing img1 and img3 alone
        // sends fields wid, img1 and img3.
        PostRequest ok = OkGo.post(url);
        ok.params("wid", wid);
        if (img1 != null) {
            ok.params("img1", img1);
            Log.e("mate", "1");
        }
        if (img2 != null) {
            ok.params("img2", img2);
            Log.e("mate", "2");
        }
        if (img3 != null) {
            ok.params("img3", img3);
            Log.e("mate", "3");
        }
        if (img4 != null) {
            ok.params("img4", img4);
            Log.e("mate", "4");
        }
        // The call becomes an Rx observable, and the loading dialog opens when subscription
        // starts. observeOn moves both result handlers to the Android main thread, which the
        // toasts and the dialog dismissal need.
        ok.getCall(StringConvert.create(), RxAdapter.<String>create())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(context, "正在上传...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        dismissLoading();
                        // The raw reply passes through Character.convertUnicode before Gson reads
                        // it, a step the BaseNet-based methods in this class do not take.
                        String str = com.bralenor.epmanager.utils.Character.convertUnicode(s);
                        Result list = new Gson().fromJson(str, Result.class);
                        // Status 0 toasts the message and notifies the view; any other status only
                        // toasts it. In both cases the dialog has already been dismissed above.
                        if (list.getStatus() == 0) {
                            Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                            ((SingleContract.SingleView) mView).fetchedData(list);
                        } else {
                            Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the stack trace is printed and the dialog closed; neither the
                        // view nor the user gets a message.
                        throwable.printStackTrace();
                        dismissLoading();
                    }
                });


    }

    /**
     * 获取新闻列表
     * @param url
     * @param uid
     * @param pageno
     * @param type
     * @param keyword
     */
    @Override
    public void fetchNews(String url, String uid, String pageno, String type, String keyword, final boolean flag) {
        // All four fields are always present in the body, with type and keyword sent as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", type);
        map.put("pageno", pageno);
        map.put("keyword", keyword);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                NewsEntities list = new Gson().fromJson(data, NewsEntities.class);
                if (list.getStatus() == 0) {
                    ((SingleContract.SingleView) mView).fetchedData(list);
                } else {
                    Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {
                // The code string must be non-null, since equals is called on it. When it is
                // non-empty it is parsed as a NewsEntities body and delivered on status 0, so a
                // reply arriving through the error path can still fill the view; an empty code
                // delivers nothing.
                if (!code.equals("")) {
                    NewsEntities list = new Gson().fromJson(code, NewsEntities.class);
                    if (list.getStatus() == 0) {
                        ((SingleContract.SingleView) mView).fetchedData(list);
                    }
                }
            }

        }, flag, "请稍后...");
    }

    /**
     * 工人收入列表
     * @param url
     * @param wid
     * @param pageno
     * @param startdate
     * @param enddate
     */
    @Override
    public void fetchIncome(String url, String wid, String pageno,
                            String startdate, String enddate, final boolean flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wid", wid);
        map.put("pageno", pageno);
        // The dates are optional: a null or empty value leaves its key out, and they are sent as
        // starttime and endtime. For startdate null and enddate "E", the body has only wid, pageno
        // and endtime.
        if (startdate != null && !(startdate.equals(""))) {
            map.put("starttime", startdate);
        }
        if (enddate != null && !(enddate.equals(""))) {
            map.put("endtime", enddate);
        }
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                IncomeEntities list = new Gson().fromJson(data, IncomeEntities.class);
                if (list.getStatus() == 0) {
                    ((SingleContract.SingleView) mView).fetchedData(list);
                } else {
                    Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {
                // Same fallback as fetchNews: a non-empty code is parsed as IncomeEntities and
                // delivered when its status is 0.
                if (!code.equals("")) {
                    IncomeEntities list = new Gson().fromJson(code, IncomeEntities.class);
                    if (list.getStatus() == 0) {
                        ((SingleContract.SingleView) mView).fetchedData(list);
                    }
                }
            }

        }, flag, "请稍后...");

    }

    @Override
    public void fetchtOrdermine(String url, String wid, String lonti, String lati, String pageno, String pagecnt) {
        // The longitude goes out under the key longti, and pagecnt is sent alongside pageno.
        HashMap<String, String> map = new HashMap<>();
        map.put("wid", wid);
        map.put("longti", lonti);
        map.put("lati", lati);
        map.put("pageno", pageno);
        map.put("pagecnt", pagecnt);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                AwaitEntities login = new Gson().fromJson(data, AwaitEntities.class);
                if (login.getStatus() == 0) {
                    ((SingleContract.SingleView) mView).fetchedData(login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Errors are dropped here, unlike in fetchNews or fetchBox, which try to parse the
            // code string.
            @Override
            public void Error(Throwable e, String code) {

            }

        }, false, "请稍候...");
    }

    @Override
    public void fetchBox(String url, String wid, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wid", wid);
        map.put("type", type);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                BoxEntities login = new Gson().fromJson(data, BoxEntities.class);
                if (login.getStatus() == 0) {
                    ((SingleContract.SingleView) mView).fetchedData(login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {
                // Same non-empty code fallback as fetchNews, parsed as BoxEntities; code must be
                // non-null.
                if (!code.equals("")) {
                    BoxEntities list = new Gson().fromJson(code, BoxEntities.class);
                    if (list.getStatus() == 0) {
                        ((SingleContract.SingleView) mView).fetchedData(list);
                    }
                }
            }

        }, false, "请稍候...");
    }

    @Override
    public void fetchBoxDetails(String url, String boxid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("boxid", boxid);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                BoxDetailsEntities login = new Gson().fromJson(data, BoxDetailsEntities.class);
                if (login.getStatus() == 0) {
                    ((SingleContract.SingleView) mView).fetchedData(login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {
                // Same fallback again, parsed as BoxDetailsEntities.
                if (!code.equals("")) {
                    BoxDetailsEntities list = new Gson().fromJson(code, BoxDetailsEntities.class);
                    if (list.getStatus() == 0) {
                        ((SingleContract.SingleView) mView).fetchedData(list);
                    }
                }
            }

        }, true, "请稍候...");
    }

    @Override
    public void UpLoadTime(String url, String wid, String boxid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("boxid", boxid);
        map.put("wid", wid);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                // The reply to this call is parsed as BoxDetailsEntities, the same type
                // fetchBoxDetails uses, so the view receives that type on success.
                BoxDetailsEntities login = new Gson().fromJson(data, BoxDetailsEntities.class);
                if (login.getStatus() == 0) {
                    ((SingleContract.SingleView) mView).fetchedData(login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {

            }

        }, true, "请稍候...");
    }

    @Override
    public void cleanGoods(String url, String qrcode, String cardno) {
        HashMap<String, String> map = new HashMap<>();
        // qrcode and cardno must be non-null because equals is called on them. An empty value
        // omits its key: with qrcode "" and cardno "C" the body holds only cardno, and with both
        // empty it is an empty JSON object.
        if (!qrcode.equals("")) {
            map.put("qrcode", qrcode);
        }
        if (!cardno.equals("")) {
            map.put("cardno", cardno);
        }
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                CleanDetailsEntites login = new Gson().fromJson(data, CleanDetailsEntites.class);
                if (login.getStatus() == 0) {
                    ((SingleContract.SingleView) mView).fetchedData(login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {

            }

        }, true, "请稍候...");
    }
    /**
     * 提交接单订单
     *
     * @param url
     * @param uid      用户id
     * @param oid      订单id
     * @param wid      师傅id
     * @param replyprice 报价
     * @param vnote     文字说明
     * @param tvedio    视频
     */
    @Override
    public void ModificationOrder(String url, String uid, String wid, String oid, String otype,
                                  String donate, String replyprice, String status,
                                  String vnote, List<File> imgs, File tvedio) {
        // Every text field is added unconditionally; only the video below is checked for null.
        PostRequest ok = OkGo.post(url);
        ok.params("uid", uid);
        ok.params("wid", wid);
        ok.params("oid", oid);
        ok.params("otype", otype);
        ok.params("donate", donate);
        ok.params("replyprice", replyprice);
        ok.params("status", status);
        ok.params("vnote", vnote);
        // Images are numbered from 1 in list order, so a three-item list becomes img1, img2 and
        // img3. imgs must be non-null, and an empty list sends no image fields.
        for (int i = 0; i < imgs.size(); i++) {
            ok.params("img" + (i + 1), imgs.get(i));
        }
        if (tvedio != null) {
            ok.params("tvedio", tvedio);
        }

        // Same Rx pipeline as AuthUser: the dialog opens on subscribe, the handlers run on the
        // main thread, and the Unicode conversion runs before parsing.
        ok.getCall(StringConvert.create(), RxAdapter.<String>create())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(context, "正在上传...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        dismissLoading();
                        String str = com.bralenor.epmanager.utils.Character.convertUnicode(s);
                        Result list = new Gson().fromJson(str, Result.class);
                        if (list.getStatus() == 0) {
                            Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                            ((SingleContract.SingleView) mView).fetchedData(list);
                        } else {
                            Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        dismissLoading();
                    }
                });


    }

    /**
     * Builds a new spinner only when no dialog is showing. If one is already visible the call does
     * nothing and the earlier message stays. The dialog is built from the context argument, not
     * the field, and outside touches do not close it.
     */
    public void showLoading(Context context, String text) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置样式
            dialog.setMessage(text);
            dialog.show();
        }
    }

    /**
     * Closes and forgets the dialog only if it is showing. Nulling it makes the next showLoading
     * create a new one rather than reuse a dismissed instance.
     */
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
