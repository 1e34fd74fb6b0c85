package com.bralenor.epmanager.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有Fragment的基类：先创建布局，再创建presenter，最后初始化界面数据与监听
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        initPresenter();
        initData();
        return view;
    }

    /**
     * 初始化布局
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化presenter
     */
    protected void initPresenter() {

    }

    /**
     * 初始化数据与监听
     */
    protected abstract void initData();
}
