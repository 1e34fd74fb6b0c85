/*
 * Shows the signed-in user's profile and lets the user edit it, backed by the SharedPreferences
 * file Constant.UserInfo. initView fills each row from the stored values and attaches click
 * handlers. Text edits open ModificationUserInfo for a result, and onActivityResult writes the
 * returned "info1" value to preferences and to the row. Region and type changes go through
 * presenter.updataInfo instead, and its fetchedData callback persists the pending value, with flag
 * choosing which edit applies. Exiting clears all stored preferences and resets the static login
 * fields in Constant.
 */
package com.bralenor.epmanager.ui.center;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import butterknife.Bind;
import butterknife.OnClick;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.UserInfoContract;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.presenter.UserInfoPresenter;
import com.bralenor.epmanager.service.LocationService;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.PhotoSelectUtils;
import com.bralenor.epmanager.widegt.AvatarImageView;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.commondialog.ActionSheetDialog;

import java.io.File;

public class UserInfoActivity extends BaseActivity implements
        UserInfoContract.AwaitView<Result> {

    /**
     * type and typeid hold the choice from the type sheet until fetchedData stores it.
     */
    String type;
    String typeid;
    /**
     * The avatar decoded in initView is kept here so that onDestroy can recycle it.
     */
    Bitmap avatarBitmap;

    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.ct_UserName)
    CustomTextView mUserName;
    @Bind(R.id.ct_City)
    CustomTextView mCity;
    @Bind(R.id.ct_Name)
    CustomTextView mName;
    @Bind(R.id.ct_Type)
    CustomTextView mType;
    @Bind(R.id.ct_Address)
    CustomTextView mAddress;
    @Bind(R.id.ct_UserPass)
    CustomTextView mUserPass;
    @Bind(R.id.ct_Authentication)
    CustomTextView mAuthentication;

    @Bind(R.id.iv_UserAvatar)
    AvatarImageView mAvatar;
    @Bind(R.id.ct_Mansion)
    CustomTextView mMansion;
    SharedPreferences sp;
    UserInfoPresenter<Result> presenter;
    SharedPreferences.Editor edit;
    /**
     * Avatar is set to true in onActivityResult once a new avatar has been stored.
     */
    boolean Avatar;
    /**
     * province, city and district seed the city picker and hold a picked region until fetchedData
     * persists it.
     */
    String province;
    String city;
    String district;
    /**
     * flag is true after clickType and false after selectCity, and it tells fetchedData which
     * pending edit to save.
     */
    boolean flag;

    @Override
    public int setLayout() {
        return R.layout.aty_user_info;
    }

    @Override
    public void initView() {

        sp = getSharedPreferences(Constant.UserInfo, Context.MODE_PRIVATE);

        // The region row is only filled when a province is stored. Otherwise the three region
        // fields stay null and are passed to the picker as they are.
        if (!sp.getString(Constant.Province, "").equals("")) {

            mCity.setRightTv(sp.getString(Constant.Province, "") + "-" + sp.getString(Constant.City, "") + "-"
                    + sp.getString(Constant.Area, ""), null);

            province = sp.getString(Constant.Province, "");
            city = sp.getString(Constant.City, "");
            district = sp.getString(Constant.Area, "");
        }
        mName.setRightTv(sp.getString(Constant.Call, ""), null);
        mMansion.setRightTv(sp.getString(Constant.District, ""), null);
        mUserName.setRightTv(sp.getString(Constant.UserName, ""), null);
        mAddress.setRightTv(sp.getString(Constant.Address, ""), null);

        // Only the stored type "1" shows the first label; any other value, including a missing key
        // read as "", shows the second.
        if (sp.getString(Constant.UserType, "").equals("1")) {

            mType.setRightTv("公司", null);

        } else {

            mType.setRightTv("个人", null);

        }

        if (sp.getString(Constant.Authflag, "").equals("1")) {

            mAuthentication.setRightTv("已认证", null);

        } else {

            mAuthentication.setRightTv("未认证", null);

        }

        // BitmapFactory.decodeFile returns null when the stored path cannot be decoded, so
        // avatarBitmap may be null here.
        if (!sp.getString(Constant.UserAvatar, "").equals("")) {

            File picture = new File(sp.getString(Constant.UserAvatar, ""));
            avatarBitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
            mAvatar.setBitmap(avatarBitmap);
            mAvatar.setBoarderColor(R.color.white);

        }

        // The title's left image closes the screen, and its right text opens NewsDetails on
        // Constant.ServiceUrl.
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();

                finish();

            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();

                startActivity(new Intent(UserInfoActivity.this, NewsDetails.class).putExtra("url", Constant.ServiceUrl).putExtra("title", "客服"));

            }
        });

        // The password row opens ModificationUserPass with modtype 1 and waits for no result.
        mUserPass.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();

                startActivity(new Intent(UserInfoActivity.this, ModificationUserPass.class).putExtra("modtype", 1));

            }
        });

        mCity.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();

                selectCity();

            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                selectCity();
            }
        });

        // Both the row and its right text open the editor with modtype 3 and request code 3,
        // passing the current District value as "info". The reply is handled in onActivityResult.
        mMansion.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();

                startActivityForResult(new Intent(UserInfoActivity.this, ModificationUserInfo.class).putExtra("modtype", 3).putExtra("info", sp.getString(Constant.District, "")), 3);

            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();

                startActivityForResult(new Intent(UserInfoActivity.this, ModificationUserInfo.class).putExtra("modtype", 3).putExtra("info", sp.getString(Constant.District, "")), 3);

            }
        });

        mAddress.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();

                selectAddress();

            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();

                selectAddress();

            }
        });

        // Request code 300: a RESULT_OK reply from AuthenticationActivity closes this screen.
        mAuthentication.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();
                startActivityForResult(new Intent(UserInfoActivity.this, AuthenticationActivity.class), 300);
            }
        });

    }

    /**
     * Uses modtype 7 and request code 7 with the stored Address as the starting text.
     */
    private void selectAddress() {

        startActivityForResult(new Intent(UserInfoActivity.this, ModificationUserInfo.class).putExtra("modtype", 7).putExtra("info", sp.getString(Constant.Address, "")), 7);

    }

    @OnClick(R.id.ct_Name)
    public void clickName() {

        // Uses modtype 1 and request code 1 with the stored Call value.
        startActivityForResult(new Intent(UserInfoActivity.this, ModificationUserInfo.class).putExtra("modtype", 1).putExtra("info", sp.getString(Constant.Call, "")), 1);

    }

    @OnClick(R.id.ct_Type)
    public void clickType() {

        // Set before the sheet opens, so the presenter's reply is saved as a type change, not a
        // region change.
        flag = true;

        new ActionSheetDialog(UserInfoActivity.this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("公司", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Sends field code "6" with the chosen type id and empty remaining
                        // arguments. type and typeid are only written to preferences once
                        // fetchedData runs.
                        presenter.updataInfo(Constant.Url + "worker/modifyworker.php", Constant.userID, "6", "1", "", "");
                        type = "公司";
                        typeid = "1";
                    }
                }).addSheetItem("个人", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.updataInfo(Constant.Url + "worker/modifyworker.php", Constant.userID, "6", "0", "", "");
                type = "个人";
                typeid = "0";

            }
        }).show();

    }

    private void selectCity() {

        // flag is false, so fetchedData saves the region fields.
        flag = false;

        // The wheels open on the current region, do not wrap around and show 7 items.
        CityPicker cityPicker = new CityPicker.Builder(UserInfoActivity.this).
                textSize(20).title("所在地区")
                .titleBackgroundColor("#cccccc").confirTextColor("#000000").cancelTextColor("#000000").province(province).city(city).district(district).textColor(Color.parseColor("#000000")).provinceCyclic(false)
                .cityCyclic(false).districtCyclic(false).visibleItemsCount(7).itemPadding(10).build();

        cityPicker.show();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // onSelected delivers province, city and district at indexes 0 to 2. They are kept
                // in memory now and only saved to preferences in fetchedData, after the update is
                // sent with field code "2".
                province = citySelected[0];
                city = citySelected[1];
                district = citySelected[2];
                presenter.updataInfo(Constant.Url + "worker/modifyworker.php", Constant.userID, "2", citySelected[0], citySelected[1], citySelected[2]);
            }
        });

    }

    @OnClick(R.id.ll_UserAvatar)
    public void clickUserAvatar() {

        PhotoSelectUtils.SelectType(this);

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The activity is passed as the presenter's view, so update replies arrive through
        // fetchedData.
        presenter = new UserInfoPresenter<>(this, this);
    }

    @Override
    public void fetchedData(Result result) {

        // The Result is not inspected, so any callback counts as success. For example, after
        // picking A, B and C, the row shows "A-B-C" and Province, City and Area are stored as A, B
        // and C.
        if (flag) {
            mType.setRightTv(type, null);
            edit = sp.edit();
            edit.putString(Constant.UserType, typeid);
            edit.commit();
        } else {
            mCity.setRightTv(province + "-" + city + "-" + district, null);
            edit = sp.edit();
            edit.putString(Constant.Province, province);
            edit.putString(Constant.City, city);
            edit.putString(Constant.Area, district);
            edit.commit();
        }

    }

    @OnClick(R.id.btn_exit)
    public void clickExit() {

        //停止定位服务
        stopService(new Intent(UserInfoActivity.this, LocationService.class));

        // Resets the static login state to "0" before every stored preference, the avatar path
        // included, is cleared.
        Constant.userID = "0";

        Constant.type = "0";

        edit = sp.edit();
        edit.clear();
        edit.commit();

        // Tells the caller through the "avatar" extra that there is no avatar to show.
        setResult(RESULT_OK, new Intent().putExtra("avatar", "false"));
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. Editor replies carry the new text in "info1", which is
        // stored and shown for request codes 1 (Call), 3 (District) and 7 (Address).
        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {

                edit = sp.edit();
                edit.putString(Constant.Call, data.getStringExtra("info1"));
                edit.commit();

                mName.setRightTv(data.getStringExtra("info1"), null);

            }

            if (requestCode == 3) {

                edit = sp.edit();
                edit.putString(Constant.District, data.getStringExtra("info1"));
                edit.commit();

                mMansion.setRightTv(data.getStringExtra("info1"), null);

            }

            if (requestCode == 7) {

                edit = sp.edit();
                edit.putString(Constant.Address, data.getStringExtra("info1"));
                edit.commit();

                mAddress.setRightTv(data.getStringExtra("info1"), null);

            }

            // For codes 100 and 200 the new avatar is shown and its file path is stored under
            // UserAvatar, so initView loads it the next time the screen opens.
            if (requestCode == 100) {

                Avatar = true;

                mAvatar.setBitmap(PhotoSelectUtils.set100());

                edit = sp.edit();
                edit.putString(Constant.UserAvatar, PhotoSelectUtils.setF100().getAbsolutePath());
                edit.commit();

                mAvatar.setBoarder(R.color.white, 1);
                PhotoSelectUtils.set100().recycle();
            }
            if (requestCode == 200) {
                Avatar = true;
                mAvatar.setBitmap(PhotoSelectUtils.set200(data, this));
                PhotoSelectUtils.set200(data, this).recycle();

                edit = sp.edit();
                edit.putString(Constant.UserAvatar, PhotoSelectUtils.setF200(data, this).getAbsolutePath());
                edit.commit();

                mAvatar.setBoarder(R.color.white, 1);
            }

            // Code 300 comes from the authentication screen and closes this activity.
            if (requestCode == 300) {

                finish();

            }

        }

    }

    @Override
    public void onBackPressed() {

        // Back only closes the screen and sets no result.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the bitmap decoded in initView is recycled, and only if it exists and is not
        // already recycled.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
    }

}
