/*
 * Collects four photos (IDCardFront, IDCardBack, IDCard, License) and submits them through
 * SinglePresenter. Tapping any slot image or button runs clickIDCardFront, which records the slot
 * in picture and opens PhotoSelectUtils. The pick comes back in onActivityResult, which passes the
 * bitmap and file to setBit to display it and store it in file1 to file4. The title's right action
 * sends those files with Constant.userID, and fetchedData closes the screen with RESULT_OK once
 * the presenter delivers a Result.
 */
package com.bralenor.epmanager.ui.center;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.PhotoSelectUtils;
import com.bralenor.epmanager.widegt.CustomTextView;

import java.io.File;
import java.util.ArrayList;

public class AuthenticationActivity extends BaseActivity implements SingleContract.SingleView<Result> {
    @Bind(R.id.Title) CustomTextView mTitle;
    @Bind(R.id.iv_IDCard) ImageView mIDCard;
    @Bind(R.id.iv_IDCardBack) ImageView mIDCardBack;
    @Bind(R.id.iv_IDCardFront) ImageView mIDCardFront;
    @Bind(R.id.iv_License) ImageView mLicense;

    @Bind(R.id.btn_IDCard) Button mbtnIDCard;
    @Bind(R.id.btn_IDCardBack) Button mbtnIDCardBack;
    @Bind(R.id.btn_IDCardFront) Button mbtnIDCardFront;
    @Bind(R.id.btn_License) Button mbtnLicense;

    /**
     * Slot chosen by the last tap: 1 front, 2 back, 3 IDCard, 4 License. It stays 0 until the
     * first tap, and with 0 setBit only adds the bitmap to list.
     */
    int picture;
    /**
     * Files for slots 1 to 4 in that order. Each stays null until a photo is picked for its slot,
     * even when initView shows a stored image there.
     */
    File file1,file2,file3,file4;
    SinglePresenter<Result> presenter;
    /**
     * Holds every bitmap received so onDestroy can recycle them. Picking a slot again adds a new
     * entry and leaves the old one in place.
     */
    ArrayList<Bitmap> list;
    Bitmap bitmap;
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    @Override
    public int setLayout() {
        return R.layout.aty_authentication;
    }

    @Override
    public void initView() {
        // Each saved path in the UserInfo preferences is loaded with Glide and enables its button.
        // An empty or missing entry leaves that slot as the layout defines it.
        sp = getSharedPreferences(Constant.UserInfo,MODE_PRIVATE);
        if(!sp.getString(Constant.IDCardFront, "").equals("")){
            mbtnIDCardFront.setEnabled(true);
            Glide.with(this).load(sp.getString(Constant.IDCardFront, "")).into(mIDCardFront);
        }
        if(!sp.getString(Constant.IDCardBack, "").equals("")){
            mbtnIDCardBack.setEnabled(true);
            Glide.with(this).load(sp.getString(Constant.IDCardBack, "")).into(mIDCardBack);
        }
        if(!sp.getString(Constant.IDCard, "").equals("")){
            mbtnIDCard.setEnabled(true);
            Glide.with(this).load(sp.getString(Constant.IDCard, "")).into(mIDCard);
        }
        if(!sp.getString(Constant.License, "").equals("")){
            mbtnLicense.setEnabled(true);
            Glide.with(this).load(sp.getString(Constant.License, "")).into(mLicense);
        }
        // Created here, before any result can reach setBit.
        list=new ArrayList<>();
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener()
        {
            @Override
            public void OnLeftImgClick()
            {
                super.OnLeftImgClick();
                finish();
            }
            @Override
            public void OnRightTvClick()
            {
                super.OnRightTvClick();
                // Sends the four file fields as they currently stand. presenter is set in
                // initPresenter, which must have run before this tap.
                presenter.AuthUser(Constant.Url+"worker/auth.php", Constant.userID,file1,file2,file3,file4);
            }
        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SinglePresenter<>(this, this);
    }

    @OnClick({R.id.iv_IDCardFront,R.id.iv_IDCardBack,R.id.iv_IDCard,R.id.iv_License,R.id.btn_IDCardFront,R.id.btn_IDCardBack,R.id.btn_IDCard,R.id.btn_License})
    public void clickIDCardFront(View view){
        // The image and button of a slot map to the same number. Any other id leaves picture
        // unchanged but still opens the selector.
        switch (view.getId()) {
            case R.id.iv_IDCardFront:
            case R.id.btn_IDCardFront:
                picture=1;
                break;
            case R.id.iv_IDCardBack:
            case R.id.btn_IDCardBack:
                picture=2;
                break;
            case R.id.iv_IDCard:
            case R.id.btn_IDCard:
                picture=3;
                break;
            case R.id.iv_License:
            case R.id.btn_License:
                picture=4;
                break;
        }
        // The pick arrives later through onActivityResult, so picture must keep the slot until
        // then.
        PhotoSelectUtils.SelectType(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick changes nothing. With request
        // code 100 the bitmap and file come from PhotoSelectUtils' own state; with 200 they are
        // extracted from the returned intent.
        if(resultCode==RESULT_OK){
            if (requestCode==100){
                bitmap= PhotoSelectUtils.set100();
                setBit(bitmap,PhotoSelectUtils.setF100());
            }
            if (requestCode==200){
                bitmap=PhotoSelectUtils.set200(data, this);
                setBit(bitmap,PhotoSelectUtils.setF200(data, this));
            }
        }
    }
    /**
     * Example: after a tap on btn_IDCardBack, picture is 2, so the bitmap is shown in mIDCardBack,
     * the button is enabled and the file goes into file2.
     */
    private void setBit(Bitmap bitmap,File file){
        list.add(bitmap);
        if(picture ==1){
            mbtnIDCardFront.setEnabled(true);
            mIDCardFront.setImageBitmap(bitmap);
            file1 =file;
        }else if(picture ==2){
            mbtnIDCardBack.setEnabled(true);
            mIDCardBack.setImageBitmap(bitmap);
            file2 =file;
        }else if(picture ==3){
            mbtnIDCard.setEnabled(true);
            mIDCard.setImageBitmap(bitmap);
            file3 =file;
        }else if(picture ==4){
            mbtnLicense.setEnabled(true);
            mLicense.setImageBitmap(bitmap);
            file4 =file;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of each bitmap received during this screen's life.
        for (int i=0;i<list.size();i++){
            list.get(i).recycle();
        }
    }

    @Override
    public void fetchedData(Result result) {
        // Any Result the presenter delivers counts as success for the calling screen.
        setResult(RESULT_OK);
        finish();
    }
}
