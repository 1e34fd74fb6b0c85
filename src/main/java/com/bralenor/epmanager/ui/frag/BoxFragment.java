/*
 * Lists the boxes returned for the current user id and type, and opens box details for a tapped
 * row. Every onResume requests the box endpoint through the presenter. Its reply in fetchedData
 * stores the result and installs a fresh adapter over that result's box list, so coming back from
 * details reloads the list. Row taps read the stored result, so they index the same data the
 * adapter shows.
 */
package com.bralenor.epmanager.ui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.BoxEntities;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.BoxDetails;
import com.bralenor.epmanager.ui.base.BaseFragment;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;

public class BoxFragment extends BaseFragment implements SingleContract.SingleView<BoxEntities> {
    @Bind(R.id.lv_Box)
    ListView mListView;

    BoxEntities data;
    SinglePresenter<BoxEntities> presenter;

    @Override
    protected View initView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = View.inflate(getContext(), R.layout.frag_box, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The plain ListView has no header, so position indexes the box list directly.
                // data is set before any adapter exists, so a tap always has a result to read.
                startActivity(new Intent(getActivity(), BoxDetails.class).putExtra("bid",data.getBox().get(position).getBid()));
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new SinglePresenter<>(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the fragment comes back
        // into view.
        presenter.fetchBox(Constant.Url + "order/getbox.php", Constant.userID, Constant.type);
    }

    @Override
    public void fetchedData(final BoxEntities result) {
        data = result;
        // A new adapter is built on each reply, with no paging. It works over the result's own box
        // list.
        mListView.setAdapter(new CommonAdapter<BoxEntities.BoxBean>(getActivity(), result.getBox(), R.layout.adapter_box_item) {
            @Override
            public void convert(ViewHolder holder, BoxEntities.BoxBean item, int i) {
                holder.setText(R.id.tv_Box_Address, item.getProvince() + "-" + item.getCity() + "-" + item.getArea());
                holder.setText(R.id.tv_Box_HousingName, item.getDistrict());
                holder.setText(R.id.tv_Box_CleanTime, item.getCollecttime());
                // The current total follows its label text with no separator. The box name and
                // sequence number below are also joined directly.
                holder.setText(R.id.tv_Box_Number, "现总量" + item.getGoodssum());
                holder.setText(R.id.tv_Box_Name, item.getBname() + item.getBseqno());
            }
        });
    }
}
