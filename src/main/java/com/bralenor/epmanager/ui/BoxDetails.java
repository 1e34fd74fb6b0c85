/*
 * Shows one box's details and goods counts, and starts a clean through the QR scanner.
 * initPresenter fetches the details by the bid extra. fetchedData then either fills the views or,
 * once a new clean has been confirmed, stores today and opens QRCodeClear. The title's right
 * action asks for confirmation only when the stored day differs from today; otherwise it opens the
 * scanner directly. A RESULT_OK from request 900 finishes this screen.
 */
package com.bralenor.epmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.BoxDetailsEntities;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;
import com.bralenor.matecommon.commondialog.AlertDialog;

import java.util.Calendar;

public class BoxDetails extends BaseActivity implements SingleContract.SingleView<BoxDetailsEntities> {
    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.tv_BoxName)
    TextView mName;
    @Bind(R.id.tv_BoxNo)
    TextView mNo;
    @Bind(R.id.tv_BoxAddress)
    TextView mAddress;
    @Bind(R.id.tv_DetailsAddress)
    TextView mDAddress;
    @Bind(R.id.tv_Principal)
    TextView mPrincipal;
    @Bind(R.id.tv_BoxCleanTime)
    TextView mCleanTime;
    @Bind(R.id.lv_Goods)
    ListView mListView;

    /**
     * Box id from the intent, sent with both requests.
     */
    String bid;

    SinglePresenter<BoxDetailsEntities> presenter;

    /**
     * Holds Constant.Day, the day a clean was last confirmed, in the same numeric form as day.
     */
    SharedPreferences sp;
    SharedPreferences.Editor edit;

    int day;

    /**
     * Set on confirmation. It makes the next fetchedData save the day and open the scanner instead
     * of filling the views.
     */
    boolean flag;

    @Override
    public int setLayout() {
        return R.layout.aty_box_details;
    }

    @Override
    public void initView() {
        // Today as yyyyMMdd, for example 20250315. It is compared with the date stored when the last
        // clean started, so a clean on the same day of another month asks again.
        Calendar now = Calendar.getInstance();
        day = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        sp = getSharedPreferences(Constant.UserInfo, Context.MODE_PRIVATE);

        bid = getIntent().getStringExtra("bid");

        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                // With no stored day, the default 0 makes the difference large, so the dialog
                // always appears the first time. Any other stored day, earlier or later, also
                // asks.
                if (Math.abs(day - Integer.parseInt(sp.getString(Constant.Day, "0"))) >= 1) {

                    new AlertDialog(BoxDetails.this).builder().setTitle("是否确认开始清理").setPositiveButton("确认", new
                            View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Log.e("mate", "click");
                                    flag = true;
                                    // The reply is handled by fetchedData, where flag selects the
                                    // save-and-scan branch.
                                    presenter.UpLoadTime(Constant.Url + "order/updatecollect.php", Constant.userID, bid);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        // Cancel does nothing further.
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else {
                    startActivityForResult(new Intent(BoxDetails.this, QRCodeClear.class), 900);
                }

            }
        });

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SinglePresenter<>(this, this);

        // The details reply reaches fetchedData while flag is still false.
        presenter.fetchBoxDetails(Constant.Url + "order/getboxdetail.php", bid);
    }

    @Override
    public void fetchedData(final BoxDetailsEntities result) {
        // Saves today with a synchronous commit and opens QRCodeClear with request code 900, like
        // the other path, so a successful scan also closes this screen.
        if (flag) {
            edit = sp.edit();
            edit.putString(Constant.Day, day + "");
            edit.commit();
            startActivityForResult(new Intent(this, QRCodeClear.class), 900);
        } else {
            // Only the first box in the reply is shown, so an empty box list throws here.
            mName.setText(result.getBox().get(0).getBname());
            mNo.setText(result.getBox().get(0).getBseqno());
            // Joined as province, city and area separated by hyphens.
            mAddress.setText(result.getBox().get(0).getProvince() + "-" + result.getBox().get(0).getCity() + "-" +
                    result.getBox().get(0).getArea());
            mDAddress.setText(result.getBox().get(0).getBaddress());
            mPrincipal.setText(result.getBox().get(0).getWname());
            mCleanTime.setText(result.getBox().get(0).getCollecttime());

            // Each goods row shows its second-level name and its total.
            mListView.setAdapter(new CommonAdapter<BoxDetailsEntities.GoodsBean>(this, result.getGoods(), R
                    .layout.adapter_box_details) {
                @Override
                public void convert(ViewHolder holder, BoxDetailsEntities.GoodsBean goodsBean, int position) {
                    holder.setText(R.id.tv_GoodsName, goodsBean.getColumn2name());
                    holder.setText(R.id.tv_GoodNumber, goodsBean.getTotal());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 900) {
            finish();
        }
    }
}
