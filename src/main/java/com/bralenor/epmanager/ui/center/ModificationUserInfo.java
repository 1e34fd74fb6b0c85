/*
 * Edits one item of the worker's profile, chosen by the integer modtype passed in the starting
 * intent. initView titles the screen from modtype and fills the first field from the "info" extra.
 * Types 4 and 5 switch that field to numeric input, and type 4 also shows two more rows. Tapping
 * the title's right text sends all three fields through the presenter, and fetchedData returns the
 * entered values to the caller with RESULT_OK.
 */
package com.bralenor.epmanager.ui.center;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.UserInfoContract;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.presenter.UserInfoPresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.CustomTextView;

public class ModificationUserInfo extends BaseActivity implements UserInfoContract.AwaitView<Result>{

    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.tv_info)
    TextView mTvInfo;
    @Bind(R.id.et_info)
    EditText mEtInfo;
    @Bind(R.id.et_info2)
    EditText mEtInfo2;
    @Bind(R.id.et_info3)
    EditText mEtInfo3;
    @Bind(R.id.ll_info2)
    LinearLayout mLInfo2;
    @Bind(R.id.ll_info3)
    LinearLayout mLInfo3;
    /**
     * Indexed with modtype - 1, so modtype 1 gives the first entry and modtype 7 the last. Only
     * types 1, 3 and 7 have a non-empty title.
     */
    String[]Title = new String[]{"修改称呼","","小区/大厦","","","","修改地址"};
    int modtype;
    UserInfoPresenter<Result> presenter;


    @Override
    public int setLayout() {
        return R.layout.aty_upload_userinfo;
    }

    @Override
    public void initView() {
        // The title lookup below expects modtype to be between 1 and 7. The default 0 would index
        // position -1.
        modtype=getIntent().getIntExtra("modtype",0);
        mTitle.setCenterTv(Title[modtype - 1],null);
        mEtInfo.setText(getIntent().getStringExtra("info"));

        // Type 5 only restricts the first field to digits. Type 4 does the same, fills the second
        // and third fields from "info2" and "info3", and makes their rows and the label visible.
        if(modtype == 5){
            mEtInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if(modtype == 4){
            mEtInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtInfo2.setText(getIntent().getStringExtra("info2"));
            mEtInfo3.setText(getIntent().getStringExtra("info3"));
            mLInfo2.setVisibility(View.VISIBLE);
            mLInfo3.setVisibility(View.VISIBLE);
            mTvInfo.setVisibility(View.VISIBLE);
        }

        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener(){
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                // All three fields are sent whatever the type, so for types other than 4 the
                // hidden second and third fields go out empty.
                presenter.updataInfo(Constant.Url + "worker/modifyworker.php",Constant.userID,modtype+"",mEtInfo.getText().toString(),mEtInfo2.getText().toString(),mEtInfo3.getText().toString());
            }
        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new UserInfoPresenter<>(this,this);
    }

    @Override
    public void fetchedData(Result result) {
        Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
        // The result extras are keyed info1, info2 and info3, while the incoming first value is
        // read from "info".
        setResult(RESULT_OK,new Intent().putExtra("info1",mEtInfo.getText().toString()).putExtra("info2",mEtInfo2.getText().toString()).putExtra("info3",mEtInfo3.getText().toString()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
