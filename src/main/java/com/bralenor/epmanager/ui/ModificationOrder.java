/*
 * Screen for editing an order's feedback before it is submitted: the user picks a status, types a
 * reply price and remarks, adds photos and may record one voice note. initView reads the order
 * identity and the starting status from intent extras. Photos arrive through onActivityResult into
 * two parallel lists. The recording path lives in FileName, which the recorder callback sets,
 * clickDelete clears and clickVoice plays. ClickCommit gathers all of this into one
 * SinglePresenter call, and fetchedData closes the screen on the reply.
 */
package com.bralenor.epmanager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.adapter.AddPhotoGridAdapter;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.PhotoSelectUtils;
import com.bralenor.epmanager.utils.Variable;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.recorder.AudioRecordButton;
import com.bralenor.epmanager.widegt.recorder.MediaManager;
import com.bralenor.matecommon.commondialog.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;

public class ModificationOrder extends BaseActivity implements SingleContract.SingleView<Result> {
    @Bind(R.id.grid_photo)
    GridView mPhoto;
    @Bind(R.id.tv_photoSize)
    TextView mPhotoSize;
    @Bind(R.id.tv_status)
    TextView mStatus;
    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.et_ReplyPrice)
    EditText mReplyPrice;
    @Bind(R.id.et_Remarks)
    EditText mRemarks;
    @Bind(R.id.recordButton)
    AudioRecordButton mAddRecord;
    @Bind(R.id.id_recorder_anim)
    View mAnim;
    @Bind(R.id.tv_HintVoice)
    TextView mHintVoice;
    @Bind(R.id.recorder_length)
    FrameLayout mLength;
    @Bind(R.id.recorder_time)
    TextView mVoiceTime;
    @Bind(R.id.tv_delete)
    TextView mDelete;
    @Bind(R.id.ll_voice)
    LinearLayout mLLVoice;

    /**
     * Width bounds in pixels for the voice clip bar, set in initView to 30% and 15% of the screen
     * width.
     */
    private int mMaxItemWith;//最大宽度
    private int mMinItemWith;//最小宽度

    AddPhotoGridAdapter adapter;
    /**
     * list holds the thumbnails shown in the grid and listFile the matching image files that are
     * uploaded. onActivityResult appends to both together, so index i in each refers to the same
     * photo.
     */
    ArrayList<Bitmap> list;
    ArrayList<File> listFile;
    SinglePresenter<Result> presenter;

    String uid;
    String type;
    String dnote;
    /**
     * num is the status code sent on commit, kept as a string. clickStatus shows how it maps to
     * the labels in name.
     */
    String num;
    File vedio;

    String oid;

    @Override
    public int setLayout() {
        return R.layout.aty_modificationorder;
    }

    @Override
    public void initView() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.3f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        uid = getIntent().getStringExtra("uid");
        type = getIntent().getStringExtra("type");
        dnote = getIntent().getStringExtra("dnote");
        oid = getIntent().getStringExtra("oid");

        num = getIntent().getStringExtra("status");
        // Status "0" and "1" both show name[0], and any other value n shows name[n-1]; for
        // example, "4" shows name[3].
        if (num.equals("0"))
            mStatus.setText(name[0]);
        else
            mStatus.setText(name[Integer.parseInt(num) - 1]);


        list = new ArrayList<Bitmap>();
        listFile = new ArrayList<File>();
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }
        });
        adapter = new AddPhotoGridAdapter(list, this, listFile, mPhotoSize);
        mPhoto.setAdapter(adapter);

        mAddRecord.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                mHintVoice.setVisibility(View.GONE);
                mLLVoice.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.VISIBLE);
                // seconds is rounded for the label, so 12.6 shows as 13".
                mVoiceTime.setText(Math.round(seconds) + "\"");
                ViewGroup.LayoutParams lParams = mLength.getLayoutParams();
                // Width grows linearly from the minimum by a share of the maximum width per
                // second. On a 1080-pixel screen the minimum is 162 and the maximum 324, so a
                // 30-second clip gets 162 + 324 / 60 * 30 = 324 pixels and a 60-second clip gets
                // 486.
                lParams.width = (int) (mMinItemWith + (mMaxItemWith / 60f * seconds));
                mLength.setLayoutParams(lParams);
                // Storing the path lets clickVoice play the clip and ClickCommit send it.
                FileName = filePath;
            }
        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SinglePresenter<Result>(this, this);
    }

    /**
     * Status labels in the order clickStatus offers them. Position 0 is stored as code "0", and
     * position k (k >= 1) as code k+1.
     */
    String[] name = {"待回收", "待评估", "议价中", "接受议价", "拒绝议价", "已完成", "客户取消", "平台取消",};

    @OnClick(R.id.recorder_length)
    public void clickVoice() {
        // The play drawable is set first so that the cast below gets an AnimationDrawable. On
        // completion the background is switched to the adj drawable.
        mAnim.setBackgroundResource(R.drawable.play);
        AnimationDrawable anim = (AnimationDrawable) mAnim.getBackground();
        anim.start();
        MediaManager.playSound(FileName, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mAnim.setBackgroundResource(R.drawable.adj);
            }
        });
    }

    @OnClick(R.id.tv_delete)
    public void clickDelete() {
        mLLVoice.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mHintVoice.setVisibility(View.VISIBLE);
        // Clearing FileName makes ClickCommit send no voice file.
        FileName = null;
    }

    @OnClick(R.id.ll_status)
    public void clickStatus() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        for (int i = 0; i < name.length; i++) {
            dialog.addSheetItem(name[i], ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which is used as a 1-based position. Tapping the third item shows
                            // name[2] and sets num to "3", while the first item maps to "0" rather
                            // than "1".
                            mStatus.setText(name[which - 1]);
                            if (which == 1)
                                num = "0";
                            else
                                num = which + "";
                        }
                    });
        }
        dialog.show();
    }
    @OnClick(R.id.btn_commit)
    public void ClickCommit() {
        // A recording path becomes the upload file. With no recording, or after clickDelete, null
        // is passed.
        if (FileName!=null)
        vedio = new File(FileName);
        else
            vedio = null;
        Log.e("mate",uid+"  "+oid+"  "+type+"  "+dnote+"  "+mReplyPrice.getText().toString()+"  "+num+"  "+mRemarks.getText().toString()+"  "+listFile.size());
        // The price text is multiplied by 100 and sent as a double string: "12.5" goes out as
        // "1250.0". An empty price (or a lone ".") goes out empty and leaves the price unchanged.
        String price = mReplyPrice.getText().toString();
        presenter.ModificationOrder(Constant.Url + "order/submitfeedback.php", uid, Constant.userID, oid, type,
                dnote, price.equals("") || price.equals(".") ? "" : (Double.parseDouble(price)*100) + "", num, mRemarks.getText().toString(), listFile,
                vedio);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // Request codes 100 and 200 fetch the picture from PhotoSelectUtils by different
                // routes, and the 200 route reads it from the returned intent. Both append the
                // bitmap and the file, update the count label and refresh the grid.
                list.add(PhotoSelectUtils.set100());
                listFile.add(PhotoSelectUtils.setF100());
                mPhotoSize.setText(list.size() + "");
                adapter.setNotify(list);
            }
            if (requestCode == 200) {
                list.add(PhotoSelectUtils.set200(data, this));
                listFile.add(PhotoSelectUtils.setF200(data, this));
                mPhotoSize.setText(list.size() + "");
                adapter.setNotify(list);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each thumbnail bitmap is recycled to free its pixel memory once the screen is destroyed.
        mAddRecord.Destory();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).recycle();
        }
    }
    /**
     * Path of the current recording, or null when there is none. The recorder callback,
     * clickVoice, clickDelete and ClickCommit all share it.
     */
    private String FileName = null;


    /**
     * 状态回调
     */
    @Override
    public void fetchedData(Result result) {
        // Sets the shared update flag and RESULT_OK before this screen closes.
        Variable.UpData=true;
        setResult(RESULT_OK);
        finish();
    }
}
