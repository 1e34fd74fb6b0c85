/*
 * Builds JSON request bodies for login, registration, verification-code and profile-update calls,
 * sends them through one BaseNet instance, and parses each reply with Gson. Every method follows
 * the same path: it puts the form fields into a HashMap, serializes it, and calls BaseNet with a
 * DataListener. On completion the listener either passes the parsed entity to the view held in
 * mView or shows the server message as a toast. The view and context are read inside those
 * callbacks, so the two-argument constructor must have set them before any reply is handled.
 */
package com.bralenor.epmanager.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bralenor.epmanager.contract.LoginRegisterContract;
import com.bralenor.epmanager.entities.LoginEntities;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.listeners.DataListener;
import com.bralenor.epmanager.net.BaseNet;

import java.util.HashMap;

/**
 * 用户登录注册接口
 */

public class LoginRegisterPresenter<T> extends NetBasePresenter<LoginRegisterContract.LoginRegisterView<T>> implements LoginRegisterContract.LoginRegisterPresenter {
    /**
     * Single network helper used by every request method here; UnSubscribe forwards to this same
     * instance.
     */
    BaseNet Net;
    Context context;

    public LoginRegisterPresenter(Context context, LoginRegisterContract.LoginRegisterView<T> view) {
        Net = new BaseNet(context);
        mView = view;
        this.context = context;
    }

    /**
     * Leaves mView and context null, so any reply that reaches a toast or the view needs the
     * two-argument constructor instead.
     */
    public LoginRegisterPresenter() {
        Net = new BaseNet();
    }

    public void UnSubscribe() {
        Net.unSubscribe();
    }

    /**
     * 登录接口
     *
     * @param url
     * @param name
     */
    @Override
    public void Login(String url, String name, String passwd, String pushtoken, final boolean flag) {
        // The body has four string fields, and type is fixed to "1". For name "a", password "b"
        // and token "t" it serializes to an object with loginname, password, type and pushtoken
        // keys, in HashMap order rather than insertion order.
        HashMap<String, String> map = new HashMap<>();
        map.put("loginname", name);
        map.put("password", passwd);
        map.put("type", "1");
        map.put("pushtoken", pushtoken);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        // flag goes to BaseNet with the status text and is also reused below to decide whether a
        // failed login shows its message.
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                Log.e("mate", data);
                LoginEntities login = new Gson().fromJson(data, LoginEntities.class);
                // A ret of 0 is success and delivers the LoginEntities. Any other value is a
                // failure, which stays silent when flag is false, so the view is left untouched.
                if (login.getRet() == 0) {
                    ((LoginRegisterContract.LoginRegisterView) mView).fetchedData(login);
                } else {
                    if (flag) {
                        Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Failures reported through Error are not forwarded, so the view receives neither data
            // nor a message for them.
            @Override
            public void Error(Throwable e, String code) {

            }

        }, flag, "正在登录...");

    }

    /**
     * 注册接口
     *
     * @param url
     * @param name   用户名
     * @param passwd 密码
     * @param msgcode 验证码
     */
    @Override
    public void Register(String url, String name, String passwd, String msgcode) {
        // Sends loginname, password and msgcode; unlike login, it includes no type or push token.
        HashMap<String, String> map = new HashMap<>();
        map.put("loginname", name);
        map.put("password", passwd);
        map.put("msgcode", msgcode);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                Result login = new Gson().fromJson(data, Result.class);
                // Registration checks the status field, not ret. On success it both notifies the
                // view and toasts a fixed confirmation; failures always toast the server message,
                // with no flag to suppress it.
                if (login.getStatus() == 0) {
                    ((LoginRegisterContract.LoginRegisterView) mView).fetchedData(login);
                    Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {

            }

        }, true, "正在注册...");

    }

    /**
     * 获取验证码
     * @param url
     * @param phone
     */
    @Override
    public void fetchCode(String url, String phone) {
        // The body carries only the phone number; the reply is read as a plain Result, and status
        // 0 passes it to the view.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Net.fetchNetData(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                Result login = new Gson().fromJson(data, Result.class);
                if (login.getStatus() == 0) {
                    ((LoginRegisterContract.LoginRegisterView) mView).fetchedData(login);
                } else {
                    Toast.makeText(context, login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Error(Throwable e, String code) {

            }

        }, true, "正在注册...");
    }

    /**
     * Sends five modification fields through fetchNetData2 rather than fetchNetData, with false as
     * the boolean argument.
     */
    @Override
    public void updataInfo(String url, String wid, String modtype, String modval1, String modval2,
                           String modval3,final boolean flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wid", wid);
        map.put("modtype", modtype);
        map.put("modval1", modval1);
        map.put("modval2", modval2);
        map.put("modval3", modval3);
        Gson gson = new Gson();
        String str = gson.toJson(map);
        Log.e("mateLocation", str);
        Net.fetchNetData2(url, str, new DataListener<String>() {
            @Override
            public void onComplete(String data) {
                Result list = new Gson().fromJson(data, Result.class);
                // Both branches toast the server message only when flag is true, and the view is
                // never called, so callers learn the outcome only from that toast.
                if (list.getRet() == 0) {
                    Log.e("mateLocation", list.getMsg());
                    if (flag) {
                        Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (flag) {
                        Toast.makeText(context, list.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void Error(Throwable e, String code) {

            }

        }, false, "正在修改...");
    }
}
