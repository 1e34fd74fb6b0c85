/*
 * Shows one recycling worker passed in the intent extra "data": name, phone, visit count, two
 * yes/no flags and three star ratings. initView reads the bound view fields, so binding must
 * happen before it runs. A tap on the phone row dials whatever number the phone field shows.
 */
package com.bralenor.epmanager.ui;

import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.entities.NearRecyclePersonnelEntities;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.IntentUtils;
import com.bralenor.epmanager.widegt.CustomTextView;

/**
 * 回收人员详细
 */
public class RecyclePersonnelDetails extends BaseActivity {

    @Bind(R.id.tv_RPPhone)
    TextView mRPPhone;
    @Bind(R.id.tv_RPName)
    TextView mRPName;
    @Bind(R.id.tv_RPNumber)
    TextView mRPNumber;
    @Bind(R.id.tv_Authentication)
    TextView mAuthentication;
    @Bind(R.id.tv_Company)
    TextView mCompany;
    @Bind(R.id.rb_Punctuality)
    RatingBar mPunctuality;
    @Bind(R.id.rb_Operation)
    RatingBar mOperation;
    @Bind(R.id.rb_Service)
    RatingBar mService;
    @Bind(R.id.Title)
    CustomTextView mTitle;

    NearRecyclePersonnelEntities.WokersBean woker;

    @Override
    public int setLayout() {
        return R.layout.aty_recyclepersonnel_details;
    }

    @Override
    public void initView() {
        // If the "data" extra is missing, woker is null and the next line throws a
        // NullPointerException.
        woker = getIntent().getParcelableExtra("data");
        mRPName.setText(woker.getWname());
        mRPPhone.setText(woker.getPhone());
        mRPNumber.setText(woker.getVisittimes());
        // A null flag or "0" shows 否 (no), and any other value shows 是 (yes). The corporate flag
        // below follows the same rule.
        if (woker.getAuthflag() == null || woker.getAuthflag().equals("0")) {
            mAuthentication.setText("否");
        } else {
            mAuthentication.setText("是");
        }

        if (woker.getCorpflag() == null || woker.getCorpflag().equals("0")) {
            mCompany.setText("否");
        } else {
            mCompany.setText("是");
        }
        // Each score is halved to fit the bar, so "7" gives 3.5 stars. A null score leaves the bar
        // at its layout default.
        if (woker.getEval1() != null) {
            // A non-numeric value throws NumberFormatException.
            mPunctuality.setRating(Integer.parseInt(woker.getEval1()) / 2f);
        }
        if (woker.getEval2() != null) {
            mOperation.setRating(Integer.parseInt(woker.getEval2()) / 2f);
        }
        if (woker.getEval3() != null) {
            mService.setRating(Integer.parseInt(woker.getEval3()) / 2f);
        }
        // Tapping the left image of the title bar closes this screen.
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }
        });
    }

    @OnClick(R.id.ll_RPPhone)
    public void clickPhone() {
        // Uses the text set in initView from getPhone, so the number dialed is always the one
        // shown.
        IntentUtils.openCall(this, mRPPhone.getText().toString());
    }
}
