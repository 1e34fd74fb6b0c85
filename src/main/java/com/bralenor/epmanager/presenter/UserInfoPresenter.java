/*
 * Sends profile-field updates and password changes as JSON through BaseNet and reports the
 * outcome. Both methods serialize a HashMap of fields and check the ret field of the parsed
 * Result. On ret 0 they pass the Result to the view held in mView; otherwise they toast the server
 * message.
 */
package com.bralenor.epmanager.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bralenor.epmanager.contract.UserInfoContract;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.listeners.DataListener;
import com.bralenor.epmanager.net.BaseNet;

import java.util.HashMap;

/**
 * 用户信息与密码修改接口
 */

public class UserInfoPresenter<T> extends NetBasePresenter<UserInfoContract.AwaitView<T>> implements UserInfoContract.AwaitPresenter {
    BaseNet Net;
    Context context;

    public UserInfoPresenter(Context context, UserInfoContract.AwaitView<T> view) {
        Net = new BaseNet(context);
        mView = view;
        this.context = context;
    }

    @Override
    public void updataInfo(String url, String wid, String modtype, String modval1,
                           String modval2, String modval3) {
        // Sends the same five modification fields as the login presenter's updataInfo, but through
        // fetchNetData. Here success reaches the view, rather than showing only as a toast.
        HashMap<String, String> map = new HashMap<>();
        map.put("wid", wid);
        map.put("modtype", modtype);
        map.put("modval1", modval1);
        map.put("modval2", modval2);
        map.put("modval3", modval3);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                Result list = new Gson().fromJson(data, Result.class);
                if (list.getRet() == 0) {
                    ((UserInfoContract.AwaitView) mView).fetchedData(list);
                } else {
                    Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Errors from BaseNet are not forwarded, so neither the view nor the user hears of
            // them.
            @Override
            public void Error(Throwable e, String code) {

            }

        }, true, "正在修改...");
    }

    @Override
    public void modificationPass(String url, String wid, String oldpasswd, String newpasswd) {
        // The body carries wid with the old and new passwords. ret 0 delivers the Result to the
        // view; any other value toasts its message.
        HashMap<String, String> map = new HashMap<>();
        map.put("wid", wid);
        map.put("oldpasswd", oldpasswd);
        map.put("newpasswd", newpasswd);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                Result list = new Gson().fromJson(data, Result.class);
                if (list.getRet() == 0) {
                    ((UserInfoContract.AwaitView) mView).fetchedData(list);
                } else {
                    Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {

            }

        }, true, "正在修改...");

    }
}
