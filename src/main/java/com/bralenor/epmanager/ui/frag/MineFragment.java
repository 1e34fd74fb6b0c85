/*
 * Shows the signed-in worker's profile page. initView inflates and binds the layout, initPresenter
 * builds the login presenter, and initData opens the preferences file and wires the four row click
 * listeners. Each onResume redraws avatar, name and phone from those preferences, then logs in
 * again with the stored credentials and push token. The presenter answers through fetchedData,
 * which paints the income line, updates the notification badge and writes the returned document
 * images and flags back into the same preferences. onPause releases the decoded avatar so it is
 * read again on the next resume.
 */
package com.bralenor.epmanager.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenor.epmanager.MyApplication;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.LoginRegisterContract;
import com.bralenor.epmanager.entities.LoginEntities;
import com.bralenor.epmanager.presenter.LoginRegisterPresenter;
import com.bralenor.epmanager.ui.base.BaseFragment;
import com.bralenor.epmanager.ui.center.AutoLocationActivity;
import com.bralenor.epmanager.ui.center.IncomeActivity;
import com.bralenor.epmanager.ui.center.NewsListActivity;
import com.bralenor.epmanager.ui.center.UserInfoActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.BadgeView;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.tencent.android.tpush.XGPushConfig;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements LoginRegisterContract.LoginRegisterView<LoginEntities> {
    @Bind(R.id.ct_Income)
    CustomTextView mIE;
    @Bind(R.id.ct_Merchant)
    CustomTextView mMerchant;
    @Bind(R.id.ct_Consult)
    CustomTextView mConsult;
    @Bind(R.id.ct_inform)
    CustomTextView mInform;
    @Bind(R.id.tv_Name2)
    TextView mName2;
    @Bind(R.id.tv_Name)
    TextView mName;
    @Bind(R.id.iv_inform)
    ImageView iv;
    @Bind(R.id.iv_Avatar)
    ImageView mAvatar;
    /**
     * Created lazily on the first login result and attached to iv; later results only change its
     * count.
     */
    private BadgeView cartPoint;
    /**
     * Set in initData; onResume and fetchedData both read it, so it must be assigned before either
     * runs.
     */
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    LoginRegisterPresenter<LoginEntities> presenter;
    /**
     * Holds the decoded avatar from onResume until onPause recycles it.
     */
    Bitmap avatarBitmap;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife.bind then fills the @Bind fields through
        // MineFragment$$ViewBinder.
        View view = View.inflate(getContext(), R.layout.frag_mine, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 加载页面生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        // An empty stored path means no avatar was saved, so the layout's default image is kept.
        if(!sp.getString(Constant.UserAvatar,"").equals("")){
            File picture = new File(sp.getString(Constant.UserAvatar, ""));
            // decodeFile returns null for a missing or unreadable file, which leaves the view
            // without an image.
            avatarBitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());//从Sd中找头像，转换成Bitmap
            mAvatar.setImageBitmap(avatarBitmap);
        }
        mName.setText(sp.getString(Constant.UserName, ""));
        mName2.setText(sp.getString(Constant.Call, ""));
        // Logging in on every resume refreshes income, notification count and document data; the
        // answer arrives in fetchedData.
        presenter.Login(Constant.Url + "worker/login.php", sp.getString(Constant.LoginName, ""), sp.getString(Constant.LoginPass, ""), XGPushConfig.getToken(getActivity().getApplicationContext()), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(avatarBitmap!=null){
            // The view lets go of the bitmap first so it never draws a recycled one; onResume
            // decodes a fresh copy.
            mAvatar.setImageDrawable(null);//先从控件上取下，onResume再重新读取
            avatarBitmap.recycle();//回收bitmap空间
        }
    }

    /**
     * 初始化Presenter
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new LoginRegisterPresenter<LoginEntities>(getContext(), this);
    }


    /**
     * 用户信息监听
     */
    @OnClick(R.id.ll_UserInfo)
    public void clickUserInfo() {
        // Started from the host activity, so request code 200 comes back to that activity's
        // onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 200);
    }

    /**
     * 初始化界面监听
     */
    @Override
    protected void initData() {
        sp = getActivity().getSharedPreferences(Constant.UserInfo, Context.MODE_PRIVATE);
        mMerchant.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();
                // Sends the worker id with the current coordinates held in MyApplication, turned
                // into strings by concatenation.
                presenter.updataInfo(Constant.Url + "worker/modifyworker.php", Constant.userID, "9", MyApplication.lon + "", MyApplication.lat + "", "", true);
            }
        });
        mConsult.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();
                startActivity(new Intent(getActivity(), AutoLocationActivity.class));
            }
        });
        mInform.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();
                startActivity(new Intent(getActivity(), NewsListActivity.class).putExtra("title", "平台通知").putExtra("type", "6"));
            }
        });
        mIE.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();
                startActivity(new Intent(getActivity(), IncomeActivity.class));
            }
        });
    }


    /**
     * 金额千位分割
     */
    public static String qianweifenge(int num) {
        // Groups thousands with the default locale's separator and keeps at least one digit:
        // 1234567 gives "1,234,567", 0 gives "0".
        DecimalFormat df = new DecimalFormat("#,##0");// 格式化
        String ss = df.format(num);
        return ss;
    }

    /**
     * 登录接口数据
     */
    @Override
    public void fetchedData(LoginEntities result) {
        // Only the first member entry is read, so the response must carry at least one.
        String price = result.getMember().get(0).getGotmoney();
        SpannableString styledText = new SpannableString(price + "  总收入");
        // The amount gets text_style1 and the label gets text_style2. For price "350" the text
        // "350  总收入" has length 8: style1 covers 0–3, style2 covers 4–8, and the space at index 3
        // stays unstyled.
        styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_style1), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_style2), price.length() + 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIE.setLeftTv(styledText);
        if (cartPoint == null) {
            cartPoint = new BadgeView(getActivity());
            cartPoint.setBadgeCount(result.getNotify());
            cartPoint.setColor();
            cartPoint.setBadgeMargin(0, 7, 10, 0);
            cartPoint.setTargetView(iv);
        } else {
            cartPoint.setBadgeCount(result.getNotify());
        }
        // These values overwrite earlier ones after every login; commit writes them synchronously
        // before returning.
        edit = sp.edit();
        edit.putString(Constant.IDCardFront, result.getMember().get(0).getIdcardimg());
        edit.putString(Constant.IDCardBack, result.getMember().get(0).getIdcardimgback());
        edit.putString(Constant.IDCard, result.getMember().get(0).getPersonimg());
        edit.putString(Constant.License, result.getMember().get(0).getCorpcardimg());
        edit.putString(Constant.UserType, result.getMember().get(0).getCorpflag());
        edit.putString(Constant.Authflag, result.getMember().get(0).getAuthflag());
        edit.commit();
    }
}
