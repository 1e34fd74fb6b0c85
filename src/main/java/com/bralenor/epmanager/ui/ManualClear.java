/*
 * Looks up orders by a typed device code or card number and hands them to the next screen.
 * clickCommit sends the code through SinglePresenter to the order-detail endpoint, and the
 * presenter reports back through fetchedData. More than one order opens ClearOrderList with the
 * whole list; otherwise AccomplishOrder opens with the first order's fields and goods. Both
 * screens are started with request 900, and a RESULT_OK for that request passes RESULT_OK on to
 * this screen's caller and closes it.
 */
package com.bralenor.epmanager.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.CleanDetailsEntites;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.CustomTextView;

import java.util.ArrayList;

public class ManualClear extends BaseActivity implements SingleContract.SingleView<CleanDetailsEntites>{

    @Override
    public int setLayout() {
        return R.layout.aty_manual_clear;
    }

    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.et_CardNumber)
    EditText mCardNumber;
    @Bind(R.id.et_EQCode)
    EditText mEQCode;

    @Override
    public void initView() {
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener(){
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }
        });
    }

    String cardno;
    /**
     * clickCommit dereferences this field, so initPresenter must have run before any commit tap.
     */
    SinglePresenter<CleanDetailsEntites> presenter;

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SinglePresenter<>(this,this);
    }

    @OnClick(R.id.btn_commit)
    public void clickCommit(){
        // Only the case where both fields are empty is rejected; text made only of spaces counts
        // as filled in.
        if(mEQCode.getText().toString().equals("") && mCardNumber.getText().toString().equals("")){
            Toast.makeText(this,"请填写信息",Toast.LENGTH_SHORT).show();
            return;
        }
        // 设备码优先，否则使用卡号
        if(!mEQCode.getText().toString().equals("")){
            cardno = mEQCode.getText().toString();
        }else{
            cardno = mCardNumber.getText().toString();
        }
        // The second argument is an empty string. cardno holds whichever value was chosen, so with
        // device code "A1" and card "77" the request sends "A1".
        presenter.cleanGoods(Constant.Url+"order/getorderdetail4cast.php","",cardno);
    }

    @Override
    public void fetchedData(CleanDetailsEntites result) {
        // Any size up to 1 takes the else branch, which reads element 0.
        if(result.getOrder().size()>1){
            // The cast needs getOrder() to hold an ArrayList whose elements are Parcelable.
            startActivityForResult(new Intent(this,ClearOrderList.class).putParcelableArrayListExtra("order",(ArrayList<? extends Parcelable>) result.getOrder()),900);
        }else{
            // The key "dnote" is filled from getDonate(). The values for "uid", "type" and "goods"
            // come from the same first order.
            startActivityForResult(new Intent(this,AccomplishOrder.class)
                    .putExtra("uid",result.getOrder().get(0).getUid())
                    .putExtra("type",result.getOrder().get(0).getType())
                    .putExtra("dnote",result.getOrder().get(0).getDonate())
                    .putParcelableArrayListExtra("goods",(ArrayList<? extends Parcelable>) result.getOrder().get(0).getGoods()),900);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//清洗完成
            switch (requestCode){
                case 900:
                    // Tells the opener that the step finished. A non-OK result or any other
                    // request code leaves this screen open.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }
    }
}
