/*
 * Scans a QR code to look up an order for clearing, then hands that order to AccomplishOrder. The
 * scanner view follows the activity's resume and pause. A completed scan sends its text to the
 * server, and fetchedData opens AccomplishOrder with the first order's uid, type, donate note and
 * goods. A manual-entry screen reachable from the title bar uses the same request code 900, and
 * any OK result under 900 closes this screen with OK as well.
 */
package com.bralenor.epmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.Bind;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.CleanDetailsEntites;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.ArrayList;

public class QRCodeClear extends BaseActivity implements OnScannerCompletionListener, SingleContract.SingleView<CleanDetailsEntites> {
    @Bind(R.id.scanner_view)
    public ScannerView mScannerView;
    @Bind(R.id.Title)
    CustomTextView mTitle;
    /**
     * Last scan result, or null while scanning. The back key uses it to choose between rescanning
     * and leaving.
     */
    public Result mLastResult;
    SinglePresenter<CleanDetailsEntites> presenter;

    @Override
    public int setLayout() {
        return R.layout.aty_qrcode_clear;
    }


    public void resetStatusView() {
        mLastResult = null;
    }

    @Override
    protected void onResume() {
        mScannerView.onResume();
        // Clearing the last result on resume means a back press right after returning leaves the
        // screen instead of restarting the preview.
        resetStatusView();
        super.onResume();

    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SinglePresenter<CleanDetailsEntites>(this, this);
    }

    @Override
    public void initView() {
        mScannerView.setOnScannerCompletionListener(this);
        mScannerView.setMediaResId(R.raw.beep);
        mScannerView.setLaserLineResId(R.mipmap.wx_scan_line);
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                startActivityForResult(new Intent(QRCodeClear.this, ManualClear.class), 900);
            }
        });
    }

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        mLastResult = rawResult;
        // A null result shows a toast and closes the screen instead of sending a request.
        if (rawResult == null) {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The decoded text is passed as the first value, and the second is left empty.
            presenter.cleanGoods(Constant.Url + "order/getorderdetail4cast.php", rawResult.getText(), "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        switch (keyCode) {
            // With a scan result held, back restarts the preview immediately and is consumed. With
            // none, the case falls through to default and back behaves normally.
            case KeyEvent.KEYCODE_BACK:
                if (mLastResult != null) {
                    restartPreviewAfterDelay(0L);
                    res = true;
                    break;
                }
            default:
                res = super.onKeyDown(keyCode, event);
                break;
        }
        return res;
    }

    /**
     * 延迟后重新开始扫描
     */
    private void restartPreviewAfterDelay(long delayMS) {
        mScannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();
    }

    /**
     * 扫到结果的回调
     */
    @Override
    public void fetchedData(CleanDetailsEntites result) {
        // Only the first order in the reply is used.
        startActivityForResult(new Intent(this, AccomplishOrder.class)
                .putExtra("uid", result.getOrder().get(0).getUid())
                .putExtra("type", result.getOrder().get(0).getType())
                .putExtra("dnote", result.getOrder().get(0).getDonate())
                .putParcelableArrayListExtra("goods", (ArrayList) result.getOrder().get(0).getGoods()), 900);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 900 covers both ManualClear and AccomplishOrder, so success from either
            // closes the scanner and reports OK to its caller.
            if (requestCode == 900) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
