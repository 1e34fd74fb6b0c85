/*
 * Backs the waiting-orders screen by sending JSON requests through BaseNet's caching fetchNetData
 * and turning each Gson-parsed reply into a view call. Nearby orders, order details and nearby
 * recycler staff go to fetchedData cast to T when status is 0; otherwise their msg is shown as a
 * Toast. On network failure a cached reply with status 0 is delivered without a message. Grabbing
 * an order always shows the reply's msg, signals grabOrderSuccess only on status 0, and does
 * nothing on failure.
 */
package com.bralenor.epmanager.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bralenor.epmanager.contract.AwaitContract;
import com.bralenor.epmanager.entities.AppointmentDetailsEntities;
import com.bralenor.epmanager.entities.AwaitEntities;
import com.bralenor.epmanager.entities.NearRecyclePersonnelEntities;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.listeners.DataListener;
import com.bralenor.epmanager.net.BaseNet;

import java.util.HashMap;

/**
 * Three different reply types arrive through the one fetchedData(T), and the casts are unchecked,
 * so T has to be a type all three fit, such as Object.
 */
public class AwaitPresenter<T> extends NetBasePresenter<AwaitContract.AwaitView<T>> implements AwaitContract.AwaitPresenter {

    BaseNet Net;
    Context context;

    public AwaitPresenter(Context context, AwaitContract.AwaitView<T> view) {
        Net = new BaseNet(context);
        mView = view;
        this.context = context;
    }

    @Override
    public void fetchData(String url, String wid, String longti, String lati, String pageno, String pagecnt, boolean isShow) {
        // The body carries wid, longti, lati, pageno and pagecnt. The cache key is url plus this
        // json, so every page and position is cached separately; pageno "2" never reuses page 1's
        // reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("wid",wid);

        map.put("longti",longti);
        map.put("lati",lati);
        map.put("pageno",pageno);
        map.put("pagecnt",pagecnt);
        String json = new Gson().toJson(map);
        // isShow is passed through, so this list can load without the spinner, while every other
        // request here always shows it.
        Net.fetchNetData(url, json, new DataListener<String>() {
            @Override
            public void onComplete(String result) {
                AwaitEntities login = new Gson().fromJson(result, AwaitEntities.class);
                if (login.getStatus() == 0) {
                    mView.fetchedData((T) login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Falls back to the cached page, as the other fetches do. No message appears.
            @Override
            public void Error(Throwable throwable, String json) {
                // Status is checked again on the cached copy, so a cached error reply is ignored.
                if (!json.equals("")){
                    AwaitEntities list = new Gson().fromJson(json, AwaitEntities.class);
                    if (list.getStatus() == 0) {
                        mView.fetchedData((T) list);
                    }
                }
            }
        }, isShow, "请稍候...");
    }

    @Override
    public void fetchAppointmentDetails(String url, String oid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("oid", oid);
        String json = new Gson().toJson(map);
        Net.fetchNetData(url, json, new DataListener<String>() {
            @Override
            public void onComplete(String result) {
                // The raw details reply is logged under the tag "mate" before parsing.
                Log.e("mate",result);
                AppointmentDetailsEntities login = new Gson().fromJson(result, AppointmentDetailsEntities.class);
                if (login.getStatus() == 0) {
                    mView.fetchedData((T) login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable throwable, String json) {
                if (!json.equals("")){
                    AppointmentDetailsEntities list = new Gson().fromJson(json, AppointmentDetailsEntities.class);
                    if (list.getStatus() == 0) {
                        mView.fetchedData((T) list);
                    }
                }
            }
        }, true, "请稍候...");
    }

    @Override
    public void grabOrder(String url, String wid, String oid) {
        // A grab goes through fetchNetData like the reads, so each grab reply is cached under url
        // plus {wid, oid}, though the empty Error below never uses that entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("wid", wid);
        map.put("oid", oid);
        String json = new Gson().toJson(map);
        Net.fetchNetData(url, json, new DataListener<String>() {
            @Override
            public void onComplete(String result) {
                Result login = new Gson().fromJson(result, Result.class);
                // The msg toast appears whatever the status; only status 0 triggers
                // grabOrderSuccess.
                Toast.makeText(context,login.getMsg(),Toast.LENGTH_SHORT).show();
                if (login.getStatus() == 0) {
                    mView.grabOrderSuccess();
                }
            }
            // A failed grab is dropped: BaseNet closes the spinner, but no message or view call
            // follows.
            @Override
            public void Error(Throwable throwable, String json) {

            }
        }, true, "请稍候...");

    }

    @Override
    public void NearRecyclerPersonnel(String url, String oid) {
        // The key uses only oid, so staff lists for different orders are cached apart.
        HashMap<String, String> map = new HashMap<>();
        map.put("oid", oid);
        String json = new Gson().toJson(map);
        Net.fetchNetData(url, json, new DataListener<String>() {
            @Override
            public void onComplete(String result) {
                NearRecyclePersonnelEntities login = new Gson().fromJson(result, NearRecyclePersonnelEntities.class);
                if (login.getStatus() == 0) {
                    mView.fetchedData((T) login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void Error(Throwable throwable, String json) {
                if (!json.equals("")){
                    NearRecyclePersonnelEntities list = new Gson().fromJson(json, NearRecyclePersonnelEntities.class);
                    if (list.getStatus() == 0) {
                        mView.fetchedData((T) list);
                    }
                }
            }
        }, true, "请稍候...");
    }
}
