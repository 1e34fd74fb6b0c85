/*
 * Lists recycling workers near an order. initPresenter requests them from the server using the
 * order id from the intent, and fetchedData fills the list with each worker's name, rounded
 * distance, phone and visit count. The last result is kept in data so that tapping an item opens
 * RecyclePersonnelDetails with the worker at that position. Tapping a phone number starts a call.
 */
package com.bralenor.epmanager.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.AwaitContract;
import com.bralenor.epmanager.entities.NearRecyclePersonnelEntities;
import com.bralenor.epmanager.presenter.AwaitPresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.IntentUtils;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;

import java.math.BigDecimal;

public class NearRecyclePersonnel extends BaseActivity implements AwaitContract.AwaitView<NearRecyclePersonnelEntities> {

    @Bind(R.id.lv_near_recycler)
    ListView mListView;
    @Bind(R.id.Title)
    CustomTextView mTitle;

    AwaitPresenter<NearRecyclePersonnelEntities> presenter;
    /**
     * Latest server result. Item clicks index into its worker list, so positions line up with the
     * adapter built from that same list.
     */
    NearRecyclePersonnelEntities data;

    @Override
    public int setLayout() {
        return R.layout.aty_nearrecyclepersonnel;
    }

    @Override
    public void initView() {
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(NearRecyclePersonnel.this, RecyclePersonnelDetails.class).putExtra("data", data.getWokers().get(position)));
            }
        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AwaitPresenter<NearRecyclePersonnelEntities>(this, this);
        // The request goes out as soon as the presenter exists, and the reply arrives in
        // fetchedData.
        presenter.NearRecyclerPersonnel(Constant.Url + "order/nearworker.php",
                getIntent().getStringExtra("oid"));
    }

    @Override
    public void grabOrderSuccess() {

    }

    @Override
    public void fetchedData(NearRecyclePersonnelEntities result) {
        data = result;
        mListView.setAdapter(new CommonAdapter<NearRecyclePersonnelEntities.WokersBean>(this, result.getWokers(), R.layout.adapter_near_recycle) {
            @Override
            public void convert(ViewHolder holder, final NearRecyclePersonnelEntities.WokersBean s, int position) {
                holder.setText(R.id.tv_Name, s.getWname());
                // Distance arrives as a string, is parsed to a double and rounded half-up to two
                // places, so "3.14159" shows as 3.14 and "1.236" as 1.24. doubleValue drops
                // trailing zeros, so "1.50" shows as 1.5.
                BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(s.getDistance()));
                double newS = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                holder.setText(R.id.tv_Distance, "距离" + newS + "千米");
                holder.setText(R.id.tv_PhoneNumber, s.getPhone());
                holder.setText(R.id.tv_Number, s.getVisittimes());
                // The listener is set on every convert call, so a reused row always dials the
                // phone of the worker it currently shows.
                holder.getView(R.id.tv_PhoneNumber).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openCall(NearRecyclePersonnel.this, s.getPhone());
                    }
                });
            }
        });
    }
}
