/*
 * Lists the goods lines of an appointment so the order can be completed, each row showing first-
 * and second-level classification names, a unit price, a line total and an editable count. Prices
 * are held in hundredths and shown divided by 100. Tapping the classification opens ClassifyList
 * for a result with request code 1, and tapping the name area asks the presenter for second-level
 * classes; both record the row in pos, which getPosition exposes. Editing the count rewrites the
 * row's bean and then calls setAllPrice on the context, so the context must be an AccomplishOrder
 * activity.
 */
package com.bralenor.epmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.entities.AppointmentDetailsEntities;
import com.bralenor.epmanager.entities.OneClassifyEntities;
import com.bralenor.epmanager.presenter.AccomplishOrderPresenter;
import com.bralenor.epmanager.ui.AccomplishOrder;
import com.bralenor.epmanager.ui.ClassifyList;
import com.bralenor.epmanager.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍：服务完成下单的适配器
 */

public class AccomplishAdapter extends BaseAdapter {

    Context context;
    List<AppointmentDetailsEntities.GoodsBean> mDatas;
    ArrayList<String> NameOnelist;     //一级分类集合
    /**
     * Used only to request the second-level classes for the row whose name area was tapped.
     */
    AccomplishOrderPresenter<OneClassifyEntities> presenter;

    public AccomplishAdapter(Context context, List<AppointmentDetailsEntities.GoodsBean> mDatas, ArrayList<String> NameOnelist,
                             AccomplishOrderPresenter<OneClassifyEntities> presenter) {
        this.context = context;
        this.mDatas = mDatas;
        this.NameOnelist = NameOnelist;
        this.presenter = presenter;
    }

    /**
     * Swaps in the caller's list reference rather than a copy, so later edits by the rows write
     * into that list.
     */
    public void setNotify(List<AppointmentDetailsEntities.GoodsBean> mDatas) {
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public AppointmentDetailsEntities.GoodsBean getItem(final int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each row has fresh
        // widgets and its own watcher, with no old watcher to remove.
        View view = View.inflate(context, R.layout.adapter_accomplish_goods, null);
        final TextView goodsClassify = (TextView) view.findViewById(R.id.tv_AffirmGoodsClassify);
        final TextView goodsName = (TextView) view.findViewById(R.id.tv_AffirmGoodsName);
        LinearLayout goodslayout = (LinearLayout) view.findViewById(R.id.ll_AffirmGoodsName);
        final TextView onlyPrice = (TextView) view.findViewById(R.id.tv_OnlyPrice);
        final TextView allPrice = (TextView) view.findViewById(R.id.tv_AllPrice);
        final EditText et = (EditText) view.findViewById(R.id.et_RealCount);
        goodsClassify.setText(mDatas.get(position).getC1name());
        if (mDatas.get(position).getC2name().equals("")) {
            goodsName.setText("");
        } else {
            goodsName.setText(mDatas.get(position).getC2name());
        }
        // Count times unit price divided by 100, as a double; count "2" and price "150" give 300 /
        // 100, shown as "3.0".
        allPrice.setText("" + (Double.parseDouble(mDatas.get(position).getCount()) * Double.parseDouble(mDatas.get(position).getPerprice())) / 100);
        et.setText(mDatas.get(position).getCount());
        onlyPrice.setText("" + (Double.parseDouble(mDatas.get(position).getPerprice())) / 100);

        goodsClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row asked for a classification so a result arriving later can be
                // applied to it.
                pos = position;
                ((Activity) context).startActivityForResult(new Intent(context, ClassifyList.class).putExtra("Title", "一级分类").putStringArrayListExtra("list", NameOnelist), 1);

            }
        });

        goodslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                // The request carries the row's first-level column id, so the returned
                // second-level list belongs to that first-level class.
                presenter.fetchTwoClassify(Constant.Url + "sort/get2subscribe.php", mDatas.get(position).getColumnid1());
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, or a lone "." typed first, is stored as count "0" and total "0",
                // so the order total still adds up while the user is typing.
                if (!et.getText().toString().equals("") && !et.getText().toString().equals(".")) {
                    // getItem returns the bean held in mDatas, so this edit changes the list the
                    // adapter was given.
                    getItem(position).setCount(et.getText().toString());
                    // The total is stored on the bean as well as shown, using the same hundredths
                    // arithmetic as the initial display.
                    getItem(position).setAllprice("" + (Double.parseDouble(mDatas.get(position).getCount()) * Double.parseDouble(mDatas.get(position).getPerprice())) / 100);
                    allPrice.setText("" + (Double.parseDouble(mDatas.get(position).getCount()) * Double.parseDouble(mDatas.get(position).getPerprice())) / 100);
                } else {
                    getItem(position).setCount("0");
                    getItem(position).setAllprice("0");
                    allPrice.setText("0");
                }
                ((AccomplishOrder) context).setAllPrice();
            }
        });
        return view;
    }

    /**
     * Holds the last row whose classification or name area was tapped; it stays 0 until the first
     * tap.
     */
    public int pos;

    public int getPosition() {
        return pos;
    }
}
