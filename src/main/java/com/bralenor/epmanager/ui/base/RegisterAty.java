/*
 * Runs the registration screen. clickCode checks the phone number, asks the presenter to send an
 * SMS code, and starts a countdown on tv_Code driven by a Handler. clickRegister sends the phone,
 * password and code. fetchedData uses flag to tell the two replies apart. After registration it
 * returns the credentials to the caller and finishes; after a code request it stores msgCode.
 */
package com.bralenor.epmanager.ui.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.LoginRegisterContract;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.presenter.LoginRegisterPresenter;
import com.bralenor.epmanager.ui.center.NewsDetails;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.SwitchButton;

public class RegisterAty extends BaseActivity implements LoginRegisterContract.LoginRegisterView<Result> {
    @Bind(R.id.et_PassWord)
    EditText mPassWord;
    @Bind(R.id.et_Phone)
    EditText mPhone;
    @Bind(R.id.et_Register_Verification)
    EditText mVerification;
    @Bind(R.id.sw_register)
    SwitchButton mSwitch;
    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.tv_Code)
    TextView mCode;
    /**
     * Seconds left in the countdown; each tick shows the value and then decrements it, and the
     * value resets to 120 on reaching 0.
     */
    int time = 120;
    /**
     * Set false by clickCode and true by clickRegister, so fetchedData knows which request the
     * reply answers.
     */
    boolean flag;
    /**
     * Set in onDestroy so a tick being handled does not post the next one.
     */
    boolean handFlag;
    LoginRegisterPresenter<Result> presenter;
    String msgCode;

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and may update mCode.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: the first tick shows "120秒后重试" and leaves 119; the tick after "1秒后重试" finds
            // 0, enables the view and stops, about 121 seconds after the tap.
            if (time == 0) {
                mCode.setEnabled(true);
                mCode.setText("获取验证码");
                // countdown finished: reset for the next request and stop ticking
                time = 120;
                return;
            } else {
                mCode.setText(time-- + "秒后重试");
            }
            if (!handFlag)
                hand.postDelayed(t, 1000);
        }
    };
    /**
     * Used only as a Runnable passed to hand and never started, so run executes on the main
     * thread; handleMessage does not look at the what value.
     */
    Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
            hand.sendEmptyMessage(0x111);
        }
    });

    @Override
    public int setLayout() {
        return R.layout.aty_register;
    }

    @Override
    public void initView() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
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
        presenter = new LoginRegisterPresenter(this, this);
    }

    @OnClick(R.id.tv_Agreement)
    public void clickAgreement() {
        startActivity(new Intent(this, NewsDetails.class).putExtra("url", Constant.AgreeMentUrl).putExtra("title", "用户协议"));
    }

    @OnClick(R.id.tv_Code)
    public void clickCode() {
        // A number that fails JudgePhoneNum stops here with a toast, and no request is sent.
        if (!JudgePhoneNum(mPhone.getText().toString())) {
            Toast.makeText(this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            presenter.fetchCode(Constant.Url + "worker/getmsgcode.php", mPhone.getText().toString());
            flag = false;
            // Disabled so more taps cannot start extra countdowns; the Handler enables it again
            // when time reaches 0.
            mCode.setEnabled(false);
            // post runs the first tick at once; later ticks are posted by handleMessage 1000 ms
            // apart.
            hand.post(t);
        }
    }

    @OnClick(R.id.btn_Register)
    public void clickRegister() {
        if (mPhone.getText().toString().equals("") || mPassWord.getText().toString().equals("")) {
            Toast.makeText(this, "请将信息补充完整", Toast.LENGTH_SHORT).show();
        } else if (mVerification.getText().toString().equals("")) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
            presenter.Register(Constant.Url + "worker/signup.php", mPhone.getText().toString(), mPassWord.getText().toString(), mVerification.getText().toString());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops a pending tick, and handFlag keeps a tick already being handled
        // from posting another.
        handFlag = true;
        hand.removeCallbacks(t);
    }

    @Override
    public void fetchedData(Result result) {
        if (flag) {
            // LoginAty.onActivityResult reads these "name" and "pass" extras to log in right away.
            setResult(RESULT_OK, new Intent().putExtra("name", mPhone.getText().toString()).putExtra("pass", mPassWord.getText().toString()));
            finish();
        } else {
            // Kept disabled so the countdown started in clickCode can finish before a new code
            // request.
            mCode.setEnabled(false);
            msgCode = result.getMsgcode();
        }
    }

    private boolean JudgePhoneNum(String mobiles) {
        // matches requires the whole string to fit: "13812345678" passes (1, then 3, then nine
        // digits, 11 in all), while "12812345678" and a 10-digit string fail.
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }
}
