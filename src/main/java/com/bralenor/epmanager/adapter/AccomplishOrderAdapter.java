/*
 * Shows the same editable goods rows as AccomplishAdapter, but through CommonAdapter's ViewHolder
 * rows, so one row's widgets are rebound to different beans. Unit price is shown as stored, and
 * the line total is the integer product of count and price. Each bind attaches a fresh count
 * watcher and keeps it in the EditText's tag, so the next bind of that holder can detach it. Taps
 * record the row in pos and either open ClassifyList for a result with request code 1 or ask the
 * presenter for second-level classes. Count edits update the bound bean and call setAllPrice on
 * the context, which must be an AccomplishOrder.
 */
package com.bralenor.epmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.entities.AppointmentDetailsEntities;
import com.bralenor.epmanager.entities.OneClassifyEntities;
import com.bralenor.epmanager.presenter.AccomplishOrderPresenter;
import com.bralenor.epmanager.ui.AccomplishOrder;
import com.bralenor.epmanager.ui.ClassifyList;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍：底层下单页面的适配器
 */

public class AccomplishOrderAdapter extends CommonAdapter<AppointmentDetailsEntities.GoodsBean> {

    Context context;
    ArrayList<String> NameOnelist;     //一级分类集合
    AccomplishOrderPresenter<OneClassifyEntities> presenter;

    public AccomplishOrderAdapter(Context context, List<AppointmentDetailsEntities.GoodsBean> mDatas, int layoutId, ArrayList<String> NameOnelist, AccomplishOrderPresenter<OneClassifyEntities> presenter) {
        super(context, mDatas, layoutId);
        this.NameOnelist = NameOnelist;
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Last row whose classification or name area was tapped, read through getPosition.
     */
    public int pos;

    public int getPosition() {
        return pos;
    }

    @Override
    public void convert(final ViewHolder holder, final AppointmentDetailsEntities.GoodsBean goodsBean, final int position) {
        holder.setText(R.id.tv_AffirmGoodsClassify, goodsBean.getC1name());
        if (goodsBean.getC2name().equals("")) {
            holder.setText(R.id.tv_AffirmGoodsName, "");
        } else {
            holder.setText(R.id.tv_AffirmGoodsName, goodsBean.getC2name());
        }
        Log.e("mate", goodsBean.getCount());
        // The watcher of the item this reused row showed before is removed, and the count is
        // filled in before this call's watcher is attached, so this fill triggers no watcher.
        if (holder.getView(R.id.et_RealCount).getTag() != null) {
            ((EditText) holder.getView(R.id.et_RealCount)).removeTextChangedListener((TextWatcher) holder.getView(R.id.et_RealCount).getTag());
        }
        // Filling the count here triggers no watcher, because the previous one is already removed
        // and this call's watcher is not yet attached.
        holder.setText(R.id.et_RealCount, goodsBean.getCount());

        holder.setText(R.id.tv_OnlyPrice, goodsBean.getPerprice());
        // Count "3" and price "250" give "750"; unlike AccomplishAdapter, nothing is divided by
        // 100.
        holder.setText(R.id.tv_AllPrice, "" + Integer.parseInt(goodsBean.getCount()) * Integer.parseInt(goodsBean.getPerprice()));

        // Listeners are replaced on every bind, so a reused row always reports its current
        // position.
        holder.getView(R.id.ll_AffirmGoodsClassify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                ((Activity) context).startActivityForResult(new Intent(context, ClassifyList.class).putExtra("Title", "一级分类").putStringArrayListExtra("list", NameOnelist), 1);

            }
        });

        holder.getView(R.id.ll_AffirmGoodsName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                // Uses the bean captured for this bind, not pos, to choose the first-level column
                // id.
                presenter.fetchTwoClassify(Constant.Url + "sort/get2subscribe.php", goodsBean.getColumnid1());
            }
        });


        final EditText et = holder.getView(R.id.et_RealCount);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores count and total as "0", so the order total can still be
                // summed while the field is cleared.
                if (!((EditText) holder.getView(R.id.et_RealCount)).getText().toString().equals("")) {
                    goodsBean.setCount(((EditText) holder.getView(R.id.et_RealCount)).getText().toString());
                    // The watcher captures this bind's goodsBean, which is why it must be removed
                    // before the holder shows another item.
                    goodsBean.setAllprice("" + Integer.parseInt(((EditText) holder.getView(R.id.et_RealCount)).getText().toString()) * Integer.parseInt(goodsBean.getPerprice()));
                    holder.setText(R.id.tv_AllPrice, "" + (Integer.parseInt(((EditText) holder.getView(R.id.et_RealCount)).getText().toString()) * Integer.parseInt(goodsBean.getPerprice())));
                } else {
                    goodsBean.setCount("0");
                    goodsBean.setAllprice("0");
                    holder.setText(R.id.tv_AllPrice, "0");
                }
                ((AccomplishOrder) context).setAllPrice();
            }
        };
        et.addTextChangedListener(watcher);
        // The tag is what the next convert on this holder reads to remove this watcher; without
        // it, edits would also reach the previously bound bean.
        et.setTag(watcher);

    }
}
