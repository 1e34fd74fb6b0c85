/*
 * Runs the login screen. The user enters a name, a password and a captcha drawn by Code.
 * clickLogin checks these locally and then calls presenter.Login. Registration starts RegisterAty
 * with request 100, and a successful result there logs in at once with the returned name and
 * password. In both cases fetchedData copies the first returned member into Constant and the
 * preferences, then closes the screen.
 */
package com.bralenor.epmanager.ui.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.LoginRegisterContract;
import com.bralenor.epmanager.entities.LoginEntities;
import com.bralenor.epmanager.presenter.LoginRegisterPresenter;
import com.bralenor.epmanager.ui.center.NewsDetails;
import com.bralenor.epmanager.utils.Code;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.SwitchButton;
import com.tencent.android.tpush.XGPushConfig;

public class LoginAty extends BaseActivity implements LoginRegisterContract.LoginRegisterView<LoginEntities> {
    @Bind(R.id.et_LUserName)
    EditText mUserName;
    @Bind(R.id.et_LPassWord)
    EditText mPassWord;
    @Bind(R.id.sw_pass)
    SwitchButton mSwitch;
    @Bind(R.id.iv_code)
    ImageView mCode;
    @Bind(R.id.et_Verification)
    EditText mVerification;
    @Bind(R.id.Title)
    CustomTextView mTitle;
    /**
     * Stored lower-cased so clickLogin can compare the captcha without regard to case; it is
     * replaced each time a new image is drawn.
     */
    private String realCode;
    /**
     * Holds only the image drawn in initView, and onDestroy recycles it.
     */
    Bitmap bitmap;
    LoginRegisterPresenter<LoginEntities> presenter;
    /**
     * Kept because fetchedData saves the password as LoginPass, and the login result carries no
     * password.
     */
    String pass;
    SharedPreferences.Editor edit;

    @Override
    public int setLayout() {
        return R.layout.aty_login;
    }

    @Override
    public void initView() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        bitmap = Code.getInstance().createBitmap();
        mCode.setImageBitmap(bitmap);
        realCode = Code.getInstance().getCode()
                .toLowerCase();
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }

        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Created in initPresenter, which BaseActivity calls after initView, so no click handler
        // can run before the presenter exists.
        presenter = new LoginRegisterPresenter(this, this);
    }

    @OnClick(R.id.tv_Register)
    public void clickRegister() {
        startActivityForResult(new Intent(this, RegisterAty.class), 100);
    }

    @OnClick(R.id.btn_Login)
    public void clickLogin() {
        // Checks only for empty text, so input made of spaces alone passes this check.
        if (mUserName.getText().toString().equals("") || mPassWord.getText().toString().equals("")) {
            Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!mVerification.getText().toString().toLowerCase().equals(realCode)) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            pass = mPassWord.getText().toString();
            // The push token from XGPushConfig is sent with the credentials.
            presenter.Login(Constant.Url + "worker/login.php",
                    mUserName.getText().toString(), mPassWord.getText().toString(), XGPushConfig.getToken(getApplicationContext()), true);
        }
    }

    @OnClick(R.id.iv_code)
    public void clickCode() {
        mCode.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
    }

    @OnClick(R.id.RetrievePassword)
    public void clickRetrievePassword() {
        startActivity(new Intent(this, NewsDetails.class).putExtra("url", Constant.ServiceUrl).putExtra("title", "客服"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap from initView once the activity is gone.
        bitmap.recycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 100 triggers a login, and RegisterAty always attaches
        // an intent with "name" and "pass" in that case.
        if (resultCode == RESULT_OK && requestCode == 100) {
            pass = data.getStringExtra("pass");
            presenter.Login(Constant.Url + "worker/login.php", data.getStringExtra("name"), data.getStringExtra("pass"), XGPushConfig.getToken(getApplicationContext()), true);
        }
    }

    @Override
    public void fetchedData(LoginEntities result) {
        // Expects at least one member in the result; only the first one is used.
        Constant.type = result.getMember().get(0).getWtype();
        Constant.userID = result.getMember().get(0).getWid();
        edit = sp.edit();
        edit.putString(Constant.UserId, result.getMember().get(0).getWid());
        edit.putString(Constant.UserName, result.getMember().get(0).getLoginname());
        edit.putString(Constant.Call, result.getMember().get(0).getWname());
        edit.putString(Constant.Phone, result.getMember().get(0).getPhone());
        edit.putString(Constant.WType, result.getMember().get(0).getWtype());
        edit.putString(Constant.Province, result.getMember().get(0).getProvince());
        edit.putString(Constant.City, result.getMember().get(0).getCity());
        edit.putString(Constant.Area, result.getMember().get(0).getArea());
        edit.putString(Constant.District, result.getMember().get(0).getDistrict());
        edit.putString(Constant.LoginName, result.getMember().get(0).getLoginname());
        edit.putString(Constant.LoginPass, pass);
        edit.putString(Constant.Address, result.getMember().get(0).getAddr());
        edit.putString(Constant.UserType, result.getMember().get(0).getCorpflag());
        edit.putString(Constant.Authflag, result.getMember().get(0).getAuthflag());
        edit.putString(Constant.IDCardFront, result.getMember().get(0).getIdcardimg());
        edit.putString(Constant.IDCardBack, result.getMember().get(0).getIdcardimgback());
        edit.putString(Constant.IDCard, result.getMember().get(0).getPersonimg());
        edit.putString(Constant.License, result.getMember().get(0).getCorpcardimg());
        // commit writes synchronously, so the preferences are saved before finish returns control
        // to the previous screen.
        edit.commit();
        finish();
    }
}
