package com.bralenor.epmanager.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.entities.AppointmentDetailsEntities;
import com.bralenor.epmanager.entities.CleanDetailsEntites;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;

import java.util.ArrayList;

/**
 * 清理订单选择：一次查到多个订单时列出"order"中的订单，点选的订单进入完成订单页面（请求码900），
 * 完成后本页面也以RESULT_OK关闭。
 */
public class ClearOrderList extends BaseActivity {

    CustomTextView mTitle;
    ListView mListView;
    ArrayList<CleanDetailsEntites.OrderBean> mList;

    @Override
    public int setLayout() {
        return R.layout.aty_clear_order_list;
    }

    @Override
    public void initView() {
        mTitle = (CustomTextView) findViewById(R.id.Title);
        mListView = (ListView) findViewById(R.id.lv_ClearOrder);
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }
        });

        mList = getIntent().getParcelableArrayListExtra("order");
        mListView.setAdapter(new CommonAdapter<CleanDetailsEntites.OrderBean>(this, mList, R.layout.adapter_clear_order_item) {
            @Override
            public void convert(ViewHolder holder, CleanDetailsEntites.OrderBean item, int position) {
                holder.setText(R.id.tv_Clear_Number, item.getOid());
                holder.setText(R.id.tv_Clear_Name, item.getName() + "  " + item.getPhone());
                holder.setText(R.id.tv_Clear_HousingName, item.getDistrict());
                holder.setText(R.id.tv_Clear_Address, item.getProvince() + "-" + item.getCity() + "-" + item.getArea());
                holder.setText(R.id.tv_Clear_VisitTime, item.getVisittime());
                // 物品按"一级-二级"列出，用顿号分隔
                StringBuilder goods = new StringBuilder();
                if (item.getGoods() != null) {
                    for (AppointmentDetailsEntities.GoodsBean bean : item.getGoods()) {
                        if (goods.length() > 0) {
                            goods.append("、");
                        }
                        goods.append(bean.getC1name()).append("-").append(bean.getC2name());
                    }
                }
                holder.setText(R.id.tv_Clear_Goods, goods.toString());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 与ManualClear只查到一个订单时传的内容相同
                CleanDetailsEntites.OrderBean order = mList.get(position);
                startActivityForResult(new Intent(ClearOrderList.this, AccomplishOrder.class)
                        .putExtra("uid", order.getUid())
                        .putExtra("type", order.getType())
                        .putExtra("dnote", order.getDonate())
                        .putParcelableArrayListExtra("goods", new ArrayList<>(order.getGoods())), 900);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订单完成后关闭选择页面，ManualClear随之关闭
        if (resultCode == RESULT_OK && requestCode == 900) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
