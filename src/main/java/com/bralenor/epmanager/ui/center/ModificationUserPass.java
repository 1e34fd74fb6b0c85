/*
 * A screen for changing either the login password or the payment password, picked by the "modtype"
 * intent extra. initView turns the three input rows into old, new and confirm fields. The title's
 * right-click handler validates them and then passes the old and new passwords to the
 * UserInfoPresenter built in initPresenter. The presenter reports back through fetchedData, which
 * saves the new password to the shared preferences opened in initView and closes the screen.
 */
package com.bralenor.epmanager.ui.center;

import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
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

/**
 * 登录密码/支付密码修改
 */

public class ModificationUserPass extends BaseActivity implements UserInfoContract.AwaitView<Result> {
    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.et_info)
    EditText mEtInfo;
    @Bind(R.id.et_info2)
    EditText mEtInfo2;
    @Bind(R.id.et_info3)
    EditText mEtInfo3;
    @Bind(R.id.tv_info2)
    TextView mTvInfo2;
    @Bind(R.id.tv_info3)
    TextView mTvInfo3;
    @Bind(R.id.ll_info2)
    LinearLayout mllInfo2;
    @Bind(R.id.ll_info3)
    LinearLayout mllInfo3;


    String[] Title = new String[]{"修改登录密码", "修改支付密码"};
    int modtype;
    String info;

    UserInfoPresenter<Result> presenter;
    SharedPreferences sp;
    SharedPreferences.Editor edit;

    @Override
    public int setLayout() {
        return R.layout.aty_upload_userinfo;
    }

    @Override
    public void initView() {
        sp = getSharedPreferences(Constant.UserInfo, MODE_PRIVATE);
        mllInfo2.setVisibility(View.VISIBLE);
        mTvInfo2.setVisibility(View.GONE);
        mllInfo3.setVisibility(View.VISIBLE);
        mTvInfo3.setVisibility(View.GONE);

        mEtInfo.setHint("请输入旧密码");
        mEtInfo2.setHint("请输入新密码");
        mEtInfo3.setHint("请确认新密码");

        mEtInfo.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEtInfo2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEtInfo3.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // A value of 1 means the login password; any other value takes the else branch, which
        // limits all three fields to digits and six characters.
        modtype = getIntent().getIntExtra("modtype", 0);
        if (modtype == 1) {
            mEtInfo2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtInfo3.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {

            mEtInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtInfo2.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtInfo3.setInputType(InputType.TYPE_CLASS_NUMBER);

            mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mEtInfo2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mEtInfo3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        }

        // modtype 1 reads Title[0] and modtype 2 reads Title[1].
        mTitle.setCenterTv(Title[modtype - 1], null);
        info = getIntent().getStringExtra("info");


        // The old-password field starts with the "info" extra; info is later overwritten with
        // whatever that field holds on submit.
        mEtInfo.setText(info);

        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {

            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                // Only the old and new fields are checked for emptiness; an empty confirm field
                // still fails the equality test below, since by then the new password is
                // non-empty.
                if (mEtInfo.getText().toString().equals("") || mEtInfo2.getText().toString().equals("")) {
                    Toast.makeText(ModificationUserPass.this, "请将信息补充完整", Toast.LENGTH_SHORT).show();
                } else {
                    info = mEtInfo.getText().toString();

                    if (!mEtInfo2.getText().toString().equals(mEtInfo3.getText().toString())) {
                        Toast.makeText(ModificationUserPass.this, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the current user ID, the old password and the new one; the
                        // presenter's result arrives in fetchedData.
                        presenter.modificationPass(Constant.Url + "worker/modifypasswd.php", Constant.userID, info, mEtInfo2.getText().toString());
                    }
                }
            }

        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The click handler above calls this presenter, so a submit works only after initPresenter
        // has run.
        presenter = new UserInfoPresenter<>(this, this);
    }


    @Override
    public void fetchedData(Result result) {
        // Stores the text of the new-password field under Constant.LoginPass; commit writes
        // synchronously, so the value is saved before finish closes the screen.
        edit = sp.edit();
        edit.putString(Constant.LoginPass, mEtInfo2.getText().toString());
        edit.commit();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
