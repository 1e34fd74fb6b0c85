/*
 * Edits the goods rows of an order passed in the intent, collects photos and an optional voice
 * recording, and submits them with a total and remarks. initPresenter asks for the first-level
 * categories, and fetchedData then builds the row adapter and fills the total. Category choices
 * come back through onActivityResult, which edits the current row of goodsBean in place and
 * recomputes the total with setAllPrice. fetchTwoData opens the second-level picker, and
 * upLoadInfo closes the screen after the upload reply. initView fills goodsBean, list and
 * listFile, which the adapters and the callbacks then read.
 */
package com.bralenor.epmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.adapter.AccomplishAdapter;
import com.bralenor.epmanager.adapter.AddPhotoGridAdapter;
import com.bralenor.epmanager.contract.AccomplishOrderContract;
import com.bralenor.epmanager.entities.AppointmentDetailsEntities;
import com.bralenor.epmanager.entities.OneClassifyEntities;
import com.bralenor.epmanager.entities.Result;
import com.bralenor.epmanager.entities.TwoClassifyEntities;
import com.bralenor.epmanager.presenter.AccomplishOrderPresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.PhotoSelectUtils;
import com.bralenor.epmanager.utils.Variable;
import com.bralenor.epmanager.widegt.CustomListView;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.recorder.AudioRecordButton;
import com.bralenor.epmanager.widegt.recorder.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccomplishOrder extends BaseActivity implements AccomplishOrderContract.AccomplishView<OneClassifyEntities> {
    @Bind(R.id.grid_photo)
    GridView mPhoto;
    @Bind(R.id.tv_photoSize)
    TextView mPhotoSize;
    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.lv_AccomplishGoods)
    CustomListView mListView;
    @Bind(R.id.et_PayAll)
    EditText mPayAll;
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

    //照片列表
    ArrayList<Bitmap> list;
    //照片文件列表
    ArrayList<File> listFile;

    /**
     * Photo grid adapter. It shares list, listFile and mPhotoSize with this activity.
     */
    AddPhotoGridAdapter adapter;
    /**
     * First-level categories from the last fetchedData. onActivityResult code 1 indexes this list
     * by the returned position.
     */
    List<OneClassifyEntities.SortsBean> sorts;
    /**
     * Second-level categories from the last fetchTwoData, indexed the same way by code 2.
     */
    List<TwoClassifyEntities.SecondSortsBean> secondSorts;
    AccomplishAdapter accAdapter;
    AccomplishOrderPresenter<OneClassifyEntities> presenter;
    /**
     * uid, type and dnote come from intent extras and are passed unchanged to the upload.
     */
    String uid;
    //当前修改的商品列表
    List<AppointmentDetailsEntities.GoodsBean> goodsBean;
    //原有二级id
    List<String> listOldTwoID;
    //二级名称与一级名称
    ArrayList<String> NameTwolist, NameOnelist;
    //计算价格
    Double price;
    String type;
    /**
     * When dnote is "2" the total field is disabled, so the submitted total is whatever
     * setAllPrice wrote.
     */
    String dnote;

    private int mMinItemWith;// 设置录音布局的最小宽度
    private int mMaxItemWith;// 设置录音布局的最大宽度

    /**
     * Path of the recording to play and upload, where null means no voice note. The recorder
     * callback sets it and clickDelete clears it.
     */
    private String FileName = null;//文件名称

    /**
     * Built from FileName only at commit time.
     */
    File vedio;//语音

    @Override
    public int setLayout() {
        return R.layout.aty_accomplish_order;
    }

    @Override
    public void initView() {
        // Reads the screen width to scale the voice bubble. On a 1080-pixel-wide screen
        // mMaxItemWith is 324 and mMinItemWith is 162.
        WindowManager wManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // 按照比例设置大小
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.3f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);

        uid = getIntent().getStringExtra("uid");
        type = getIntent().getStringExtra("type");
        dnote = getIntent().getStringExtra("dnote");
        // A missing dnote leaves the total editable.
        if (dnote != null && dnote.equals("2")) {
            mPayAll.setEnabled(false);
        }


        // The goods extra is required, because a null list fails in the loop below. Rows are
        // edited in place and uploaded later.
        goodsBean = getIntent().getParcelableArrayListExtra("goods");
        // Snapshot of each row's second-level id, taken before any edit. It is uploaded alongside
        // the edited rows.
        listOldTwoID = new ArrayList<>();
        for (int i = 0; i < goodsBean.size(); i++) {
            listOldTwoID.add(goodsBean.get(i).getColumnid2());
        }

        list = new ArrayList<>();
        listFile = new ArrayList<>();
        NameOnelist = new ArrayList<>();
        NameTwolist = new ArrayList<>();

        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }

        });

        // The adapter receives the same list objects, so photos that onActivityResult appends
        // appear after setNotify.
        adapter = new AddPhotoGridAdapter(list, this, listFile, mPhotoSize);
        mPhoto.setAdapter(adapter);

        mAddRecord.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                mHintVoice.setVisibility(View.GONE);
                mLLVoice.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.VISIBLE);
                // Rounds to whole seconds, so 2.6 becomes 3 followed by a double quote.
                mVoiceTime.setText(Math.round(seconds) + "\"");
                // Width grows linearly with length. With min 162 and max 324, 30 seconds gives 162
                // + 324 / 60 * 30 = 324 pixels, and nothing caps it, so 60 seconds gives 486.
                ViewGroup.LayoutParams lParams = mLength.getLayoutParams();
                lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f
                        * seconds);
                mLength.setLayoutParams(lParams);

                // Playback and upload both read this path under the external storage root.
                FileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recording.mp3";

            }
        });
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter receives this activity as both context and view. The first-level reply is
        // handled by fetchedData.
        presenter = new AccomplishOrderPresenter<>(this, this);
        //分类
        presenter.fetchOneClassify(Constant.Url + "sort/get1subscribe.php");
    }

    //点击语音片段，播放语音
    @OnClick(R.id.recorder_length)
    public void clickVoice() {
        // Switches to the play animation and starts it. The completion listener swaps back to the
        // static drawable when playback ends.
        mAnim.setBackgroundResource(R.drawable.play);
        AnimationDrawable drawable = (AnimationDrawable) mAnim.getBackground();
        drawable.start();

        // 播放录音
        MediaManager.playSound(FileName, new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                mAnim.setBackgroundResource(R.drawable.adj);
            }
        });
    }

    //点击删除语音片段
    @OnClick(R.id.tv_delete)
    public void clickDelete() {
        // Hides the bubble and shows the hint again. With FileName null, clickCommit passes no
        // voice file.
        mLLVoice.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mHintVoice.setVisibility(View.VISIBLE);
        FileName = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled, the recorder is released and then the bitmaps are
        // recycled. No bitmap in list may be drawn after this.
        presenter.UnSubscribe();
        mAddRecord.Destory();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).recycle();
        }

    }

    //二级分类成功 显示页面
    @Override
    public void fetchTwoData(final TwoClassifyEntities result) {
        // Stores the list so that onActivityResult code 2 can index it, then opens ClassifyList
        // with the titles only. The picked index comes back as the position extra.
        secondSorts = result.getSecondSorts();
        NameTwolist.clear();
        for (int i = 0; i < result.getSecondSorts().size(); i++) {
            NameTwolist.add(result.getSecondSorts().get(i).getTitle());
        }
        startActivityForResult(new Intent(AccomplishOrder.this, ClassifyList.class).putExtra("Title", "二级分类").putStringArrayListExtra("list", NameTwolist), 2);

    }

    @Override
    public void upLoadInfo(Result result) {
        // Raises the shared Variable.UpData flag and returns RESULT_OK to the starting activity
        // before closing.
        Variable.UpData = true;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void fetchedData(final OneClassifyEntities result) {
        sorts = result.getSorts();
        NameOnelist.clear();
        for (int i = 0; i < result.getSorts().size(); i++) {
            NameOnelist.add(result.getSorts().get(i).getTitle());
        }
        // The adapter receives goodsBean itself and the presenter. setAllPrice then fills the
        // total from the rows' allprice values.
        accAdapter = new AccomplishAdapter(AccomplishOrder.this, goodsBean, NameOnelist, presenter);
        mListView.setAdapter(accAdapter);
        setAllPrice();

    }

    //点击提交订单
    @OnClick(R.id.btn_commit)
    public void clickCommit() {
        // Every row needs a second-level name, and the total a number. One empty name or an empty
        // total (or a lone ".") stops the submission with a prompt.
        if (mPayAll.getText().toString().equals("") || mPayAll.getText().toString().equals(".")) {
            Toast.makeText(AccomplishOrder.this, "请将信息补充完整", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < goodsBean.size(); i++) {
            // getC2name has to be non-null for every row, since equals is called on it.
            if (goodsBean.get(i).getC2name().equals("")) {
                Toast.makeText(AccomplishOrder.this, "请将信息补充完整", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A set FileName becomes the voice file; otherwise null is passed.
        if (FileName != null) {
            vedio = new File(FileName);
        } else {
            vedio = null;
        }

        // The oid comes from the first row, so goodsBean must not be empty. The total is sent
        // multiplied by 100 as a double string, so 12.5 becomes 1250.0. A non-numeric total such
        // as 1.2.3 throws here.
        presenter.upLoadData(Constant.Url + "order/submitfeedback.php", uid, Constant.userID, goodsBean.get(0).getOid(), type, dnote, goodsBean, listOldTwoID, Double.parseDouble(mPayAll.getText().toString()) * 100 + "", mRemarks.getText().toString(), listFile, vedio);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {//结果不成功则不处理
            return;
        }
        // Codes 100 and 200 both append a bitmap and its file, keeping list and listFile parallel
        // by index. Code 100 takes no intent data, while 200 reads the returned data.
        if (requestCode == 100) {
            //将照片添加到图片列表中
            list.add(PhotoSelectUtils.set100());
            //将照片文件添加到列表中
            listFile.add(PhotoSelectUtils.setF100());
            mPhotoSize.setText("" + list.size());
            adapter.setNotify(list);
        }
        if (requestCode == 200) {
            //将照片添加到图片列表中
            list.add(PhotoSelectUtils.set200(data, this));
            //将照片文件添加到列表中
            listFile.add(PhotoSelectUtils.setF200(data, this));
            mPhotoSize.setText("" + list.size());
            adapter.setNotify(list);
        }
        if (requestCode == 1) {
            // A first-level pick clears the row's second-level name and sets its unit price to 0,
            // so commit rejects the row until a second level is chosen. allprice and the total are
            // not recomputed here.
            goodsBean.get(accAdapter.getPosition()).setC1name(sorts.get(data.getIntExtra("position", 0)).getTitle());
            goodsBean.get(accAdapter.getPosition()).setColumnid1(sorts.get(data.getIntExtra("position", 0)).getId());
            goodsBean.get(accAdapter.getPosition()).setC2name("");
            goodsBean.get(accAdapter.getPosition()).setPerprice("0");
            accAdapter.setNotify(goodsBean);
        }
        if (requestCode == 2) {
            // position defaults to 0 when it is absent, which selects the first entry.
            goodsBean.get(accAdapter.getPosition()).setC2name(secondSorts.get(data.getIntExtra("position", 0)).getTitle());
            goodsBean.get(accAdapter.getPosition()).setColumnid2(secondSorts.get(data.getIntExtra("position", 0)).getId());
            goodsBean.get(accAdapter.getPosition()).setPerprice(secondSorts.get(data.getIntExtra("position", 0)).getPrice());
            // The row total is count times unit price divided by 100, so count 3 and price 250
            // give 7.5.
            goodsBean.get(accAdapter.getPosition()).setAllprice("" + Double.parseDouble(goodsBean.get(accAdapter.getPosition()).getCount()) * Double.parseDouble(goodsBean.get(accAdapter.getPosition()).getPerprice()) / 100);
            setAllPrice();
            accAdapter.setNotify(goodsBean);
        }
    }

    //计算总价格
    public void setAllPrice() {
        // Sums allprice over the rows and skips null ones, so 7.5 and 2.0 give 9.5. The result
        // overwrites whatever was typed in mPayAll.
        price = 0.0;
        for (int i = 0; i < goodsBean.size(); i++) {
            if (goodsBean.get(i).getAllprice() != null) {
                Log.e("mate", goodsBean.get(i).getAllprice());
                price = price + Double.parseDouble(goodsBean.get(i).getAllprice());
            }
        }
        mPayAll.setText(price + "");
    }
}
