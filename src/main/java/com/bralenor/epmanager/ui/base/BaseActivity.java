/*
 * Gives every screen one setup order in onCreate: beforeSetContent, then registration with
 * AppManager, then opening the user preferences, then setting the layout from setLayout, then
 * initView, then initPresenter. Each setContentView overload binds ButterKnife after the views
 * exist, so @Bind fields are ready by the time initView runs. onResume fills the shared
 * Constant.userID and Constant.type from preferences when they are null, and onDestroy hands the
 * activity back to AppManager. One progress dialog per activity is kept, and showLoading and
 * dismissLoading are the only code that creates or clears it.
 */
package com.bralenor.epmanager.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.bralenor.epmanager.utils.AppManager;
import com.bralenor.epmanager.utils.Constant;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Opened in onCreate before setContentView, so subclasses can use it in initView,
     * initPresenter and onResume.
     */
    public SharedPreferences sp;



    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so window features a subclass requests here are applied
        // before the content is set.
        beforeSetContent();
        AppManager.getInstance().addActivity(this);
        sp = getSharedPreferences(Constant.UserInfo, MODE_PRIVATE);
        // Goes through the overridden setContentView, so the ButterKnife binding is done before
        // initView touches any bound view.
        setContentView(setLayout());
        initView();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills only null values, so a value set by login is never overwritten here; with nothing
        // stored, the value becomes "0".
        if (Constant.userID == null)
            Constant.userID = sp.getString(Constant.UserId, "0");
        if (Constant.type == null)
            Constant.type = sp.getString(Constant.WType, "0");
    }

    /**
     * 初始化布局
     */
    public abstract int setLayout();

    /**
     * 初始化组件
     */
    public abstract void initView();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        //ButterKnife绑定
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        //ButterKnife绑定
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        //ButterKnife绑定
        ButterKnife.bind(this);
    }

    /**
     * 设置布局前调用
     */
    public void beforeSetContent() {

    }

    /**
     * 初始化presenter
     */
    public void initPresenter() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().killActivity(this);
    }

    /**
     * 显示加载进度框
     */
    public void showLoading(Context content, String msg) {
        // A new dialog is built only when none is showing; while one is visible, later calls are
        // ignored and its old message stays.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(content);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    /**
     * 关闭加载进度框
     */
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared so the next showLoading builds a fresh dialog instead of reusing a dismissed
            // one.
            dialog = null;
        }
    }


}
