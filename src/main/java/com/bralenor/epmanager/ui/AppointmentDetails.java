/*
 * Shows a single order's details, loaded by the "oid" extra of the launching intent, and offers
 * actions on that order. initPresenter asks an AwaitPresenter to fetch the details. fetchedData,
 * the AwaitView callback, fills every section from the first order in the result, builds the
 * goods, feedback and complaint lists, and stores the result in data, which the click handlers
 * check before acting. The title bar's right action opens a popup menu whose entries start the
 * completion, modification or nearby-personnel screens; the first two report back through
 * onActivityResult, which either closes this screen or fetches again. One MediaPlayer, created in
 * initView, plays the order's voice note and any feedback voice, starting each in onPrepared.
 */
package com.bralenor.epmanager.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.AwaitContract;
import com.bralenor.epmanager.entities.AppointmentDetailsEntities;
import com.bralenor.epmanager.entities.AwaitEntities;
import com.bralenor.epmanager.presenter.AwaitPresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.IntentUtils;
import com.bralenor.epmanager.widegt.CustomPopWindow;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约详情
 */
public class AppointmentDetails extends BaseActivity implements AwaitContract.AwaitView<AppointmentDetailsEntities>, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Every field below is assigned by AppointmentDetails$$ViewBinder.bind under the same id and
     * nulled by its unbind. They have no access modifier so that binder can write them.
     */
    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.rb_Operation)
    RatingBar mOperation;
    @Bind(R.id.rb_Punctuality)
    RatingBar mPunctuality;
    @Bind(R.id.rb_Service)
    RatingBar mService;
    @Bind(R.id.ll_Operation)
    LinearLayout mLayoutOperation;
    @Bind(R.id.ll_Punctuality)
    LinearLayout mLayoutPunctuality;
    @Bind(R.id.ll_Service)
    LinearLayout mLayoutService;
    @Bind(R.id.ll_Read)
    LinearLayout mLayoutRead;
    @Bind(R.id.mScroll)
    ScrollView mSv;
    @Bind(R.id.tv_Visittime)
    TextView mVisitTime;
    @Bind(R.id.tv_Askedprice)
    TextView mAskedPrice;
    @Bind(R.id.tv_Replyprice)
    TextView mReplyPrice;
    @Bind(R.id.tv_Createtime)
    TextView mCreateTime;
    @Bind(R.id.tv_Status)
    TextView mState;
    @Bind(R.id.tv_Checkedprice)
    TextView mCheckdPrice;
    @Bind(R.id.tv_Totalprice)
    TextView mTotalPrice;
    @Bind(R.id.tv_Heckedtime)
    TextView mHeckedTime;
    @Bind(R.id.tv_Collector)
    TextView mCollector;
    @Bind(R.id.tv_Read)
    TextView mRead;
    @Bind(R.id.tv_CollectorPhone)
    TextView mCollectorPhone;
    @Bind(R.id.tv_CollectorNumber)
    TextView mCollectorMumber;
    @Bind(R.id.ll_Donate)
    LinearLayout mDonate;
    @Bind(R.id.ll_FeedBack)
    LinearLayout mLayoutFeedBack;
    @Bind(R.id.ll_Complain)
    LinearLayout mLayoutComplain;
    @Bind(R.id.ll_Replyprice)
    LinearLayout mLayoutReplyprice;
    @Bind(R.id.ll_Askedprice)
    LinearLayout mLayoutAskedprice;
    @Bind(R.id.lv_Goods)
    ListView mListView;
    @Bind(R.id.lv_FeedBack)
    ListView mFeedBack;
    @Bind(R.id.lv_Complain)
    ListView mComplain;
    @Bind(R.id.ll_ClientAddress2)
    LinearLayout mLayoutA2;
    @Bind(R.id.ll_Voice)
    LinearLayout mLayoutVoice;
    @Bind(R.id.tv_ClientAddress)
    TextView mCAddress;
    @Bind(R.id.tv_ClientAddress2)
    TextView mCAddress2;
    @Bind(R.id.tv_ClientName)
    TextView mCName;
    @Bind(R.id.tv_ClientPhone)
    TextView mCPhone;
    @Bind(R.id.tv_Remark)
    TextView mRemark;
    @Bind(R.id.iv_Voice)
    ImageView mVoice;
    @Bind(R.id.iv_Photo1)
    ImageView mPhoto1;
    @Bind(R.id.iv_Photo2)
    ImageView mPhoto2;
    @Bind(R.id.iv_Photo3)
    ImageView mPhoto3;

    /**
     * Set only in fetchedData. The click handlers read data.getOrder().get(0), so until a fetch has
     * completed they do nothing.
     */
    AppointmentDetailsEntities data;

    /**
     * Holds the popup most recently shown from the title bar. Each tap on the right action builds
     * and assigns a new one, and each menu entry dismisses it before acting.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Used only to place the popup menu against the right edge.
     */
    int screenWidthPixels;
    /**
     * Created in initPresenter. onActivityResult reuses it to fetch again with the same URL and
     * oid.
     */
    AwaitPresenter<AppointmentDetailsEntities> presenter;


    @Override
    public int setLayout() {
        // The binder requires every id it looks up, so each of those ids must exist in this
        // layout.
        return R.layout.aty_appdetails;
    }

    /**
     * Created empty in initView and sent to TaskDetails as the "data" parcelable list extra by
     * click().
     */
    List<AwaitEntities.OrdersBean> orders;

    @Override
    public void initView() {
        orders = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        // The width is read once here and is not refreshed later.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPixels = dm.widthPixels;
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                // The left image of the title bar simply closes this screen.
                finish();
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                View contentView = LayoutInflater.from(AppointmentDetails.this).inflate(R.layout.pop_menu, null);
                TextView tv_OrderModification = (TextView) contentView.findViewById(R.id.tv_ModificationOrder);
                TextView tv_NearRecyclePersonnel = (TextView) contentView.findViewById(R.id.tv_NearRecyclePersonnel);

                // When Constant.type is "3", the modification and nearby-personnel entries are
                // removed and the completion entry stays. The same value also hides complaints and
                // ratings in fetchedData.
                if (Constant.type.equals("3")) {
                    tv_OrderModification.setVisibility(View.GONE);
                    tv_NearRecyclePersonnel.setVisibility(View.GONE);
                }
                // The listeners are wired before the view is handed to the popup. They dismiss
                // mCustomPopWindow, which is assigned on the next statement, before any tap on the
                // shown menu can arrive.
                handleLogic(contentView);
                // The x offset pushes the menu toward the right edge: on a 1080-pixel screen a
                // 300-pixel-wide menu gets 1080 - 300 - 20 = 760. The menu sits 10 pixels below
                // mTitle.
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(AppointmentDetails.this)
                        .setView(contentView)
                        .create()
                        .showAsDropDown(mTitle, screenWidthPixels - contentView.getMeasuredWidth() - 20, 10);
            }
        });
        // A creation failure is only logged. Playback is triggered later by prepareAsync() through
        // onPrepared, and onCompletion does nothing.
        try {
            mediaPlayer = new MediaPlayer();
            // STREAM_MUSIC makes voice playback follow the media volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    @OnClick(R.id.ll_Client)
    public void click() {
        // An order without a location has no point to centre the map on.
        if (data == null || data.getOrder().get(0).getLati().equals("")) return;
        // Opens TaskDetails with the order's latitude and longitude as strings, "appoint" as the
        // origin and a fixed title.
        startActivity(new Intent(this, TaskDetails.class)
                .putExtra("from", "appoint")
                .putExtra("lati", data.getOrder().get(0).getLati())//纬度
                .putExtra("lon", data.getOrder().get(0).getLongti())//经度
                .putExtra("title", "客户位置")
                .putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) orders)
        );
    }

    @OnClick(R.id.tv_CollectorPhone)
    public void clickCollectorPhone() {
        if (data == null) return;
        // Both phone handlers dial from order 0 of the last fetch: this one uses the collector's
        // work phone, and the one below uses the customer's phone.
        IntentUtils.openCall(this, data.getOrder().get(0).getWorkphone());
    }

    @OnClick(R.id.tv_ClientPhone)
    public void clickClientPhone() {
        if (data == null) return;
        IntentUtils.openCall(this, data.getOrder().get(0).getPhone());
    }

    @OnClick(R.id.iv_Voice)
    public void clickVoice() {
        if (data == null) return;
        try {
            // reset() returns the shared player to idle so a new source can be set while something
            // is playing. It also stops any feedback voice that was playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(data.getOrder().get(0).getVoice());
            // prepareAsync() loads the source off the UI thread; onPrepared starts it. Only
            // IOException is caught here.
            mediaPlayer.prepareAsync();//准备播放
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AwaitPresenter<>(this, this);
        // The details come from Constant.Url plus the order-detail path, keyed by the oid extra.
        // The same call is repeated in onActivityResult after a saved modification.
        presenter.fetchAppointmentDetails(Constant.Url + "order/getorderdetail4work.php", getIntent().getStringExtra("oid"));
    }

    private void handleLogic(View contentView) {
        // One listener serves all three menu entries and switches on the id of the tapped view.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    // The menu is dismissed first, so it closes even when the tap then returns
                    // early.
                    mCustomPopWindow.dissmiss();
                }
                // Only the nearby-personnel entry works before data arrives, because it takes the
                // oid from the launching intent rather than from data.
                if (data == null && v.getId() != R.id.tv_NearRecyclePersonnel) return;
                switch (v.getId()) {
                    case R.id.tv_Accomplish:
                        // Request code 110: onActivityResult closes this screen when
                        // AccomplishOrder returns RESULT_OK. The cast requires getGoods() to
                        // return an ArrayList at run time.
                        startActivityForResult(new Intent(AppointmentDetails.this, AccomplishOrder.class)
                                .putExtra("uid", data.getOrder().get(0).getUid())
                                .putExtra("type", data.getOrder().get(0).getType())
                                .putExtra("dnote", data.getOrder().get(0).getDonate())
                                .putParcelableArrayListExtra("goods", (ArrayList<? extends Parcelable>) data.getGoods()), 110);
                        break;
                    case R.id.tv_ModificationOrder:
                        // Request code 120: a saved change reloads this screen in onActivityResult.
                        startActivityForResult(new Intent(AppointmentDetails.this, ModificationOrder.class)
                                .putExtra("uid", data.getOrder().get(0).getUid())
                                .putExtra("type", data.getOrder().get(0).getType())
                                .putExtra("dnote", data.getOrder().get(0).getDonate())
                                .putExtra("oid", data.getOrder().get(0).getOid())
                                .putExtra("status", data.getOrder().get(0).getStatus()), 120);
                        break;
                    case R.id.tv_NearRecyclePersonnel:
                        startActivity(new Intent(AppointmentDetails.this, NearRecyclePersonnel.class)
                                .putExtra("oid", getIntent().getStringExtra("oid")));
                        break;

                }
            }
        };
        contentView.findViewById(R.id.tv_Accomplish).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_ModificationOrder).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_NearRecyclePersonnel).setOnClickListener(listener);
    }

    /**
     * "position" indexes list_img2, which holds only the non-empty order image URLs, in img1,
     * img2, img3 order; each click passes the index of its own image there.
     */
    @OnClick(R.id.iv_Photo1)
    public void clicPhoto1() {
        if (data == null) return;
        Intent intent = new Intent(this, ShowBigPictrue.class);
        intent.putExtra("position", 0);
        intent.putExtra("list_img", list_img2);
        startActivity(intent);
    }

    /**
     * Overwritten by each feedback row as it is bound. Rows keep their own captured list for
     * clicks, so this field holds only the images of the row bound last.
     */
    ArrayList<String> list_img;
    /**
     * Rebuilt from empty on every fetchedData, so a reload drops the images of the previous
     * result.
     */
    ArrayList<String> list_img2;

    @OnClick(R.id.iv_Photo2)
    public void clicPhoto2() {
        if (data == null) return;
        Intent intent = new Intent(this, ShowBigPictrue.class);
        // indexOf returns the first equal URL. With img1 empty, list_img2 is [img2, img3] and img2
        // opens at 0; if img2 equals img1, it opens at img1's slot.
        intent.putExtra("position", list_img2.indexOf(data.getOrder().get(0).getImg2()));
        intent.putExtra("list_img", list_img2);
        startActivity(intent);
    }

    @OnClick(R.id.iv_Photo3)
    public void clicPhoto3() {
        if (data == null) return;
        Intent intent = new Intent(this, ShowBigPictrue.class);
        // With img2 empty, list_img2 is [img1, img3] and indexOf gives 1 for img3; with all three
        // set it gives 2.
        intent.putExtra("position", list_img2.indexOf(data.getOrder().get(0).getImg3()));
        intent.putExtra("list_img", list_img2);
        startActivity(intent);
    }

    /**
     * Holds the label for the order's status code, set in fetchedData. A code matched by none of
     * the branches there keeps the previous label, or null before any match.
     */
    String status;

    @Override
    public void fetchedData(AppointmentDetailsEntities result) {
        data = result;
        list_img2 = new ArrayList<>();
        // Province, city and area are joined by "-", then three spaces and the district follow, as
        // in "P-C-A   D".
        mCAddress.setText(result.getOrder().get(0).getProvince() + "-" +
                result.getOrder().get(0).getCity() + "-" +
                result.getOrder().get(0).getArea() + "   " +
                result.getOrder().get(0).getDistrice());
        // With building and unit both set, building 3, unit 2 and number 501 give "3楼2门501". A
        // building alone gives "3楼". With no building the second address row is hidden, even if a
        // unit is present.
        if (!result.getOrder().get(0).getBuilding().equals("") && !result.getOrder().get(0).getUnit().equals("")) {
            mCAddress2.setText(result.getOrder().get(0).getBuilding() + "楼" +
                    result.getOrder().get(0).getUnit() + "门" +
                    result.getOrder().get(0).getNumber());
        } else if (!result.getOrder().get(0).getBuilding().equals("")) {
            mCAddress2.setText(result.getOrder().get(0).getBuilding() + "楼");
        } else {
            mLayoutA2.setVisibility(View.GONE);
        }

        mRemark.setText(result.getOrder().get(0).getRemark());
        if (result.getOrder().get(0).getVoice().equals("")) {
            // With no voice URL the voice row is hidden, so clickVoice cannot be tapped for this
            // order.
            mLayoutVoice.setVisibility(View.GONE);
        }

        if (!result.getOrder().get(0).getImg1().equals("")) {
            // A non-empty URL is loaded into its ImageView by Glide. An empty one hides the view,
            // so its click handler cannot be reached and never looks up an image that is not in
            // list_img2.
            Glide.with(this).load(result.getOrder().get(0).getImg1()).into(mPhoto1);
            list_img2.add(result.getOrder().get(0).getImg1());
        } else {
            mPhoto1.setVisibility(View.GONE);
        }
        if (!result.getOrder().get(0).getImg2().equals("")) {
            Glide.with(this).load(result.getOrder().get(0).getImg2()).into(mPhoto2);
            list_img2.add(result.getOrder().get(0).getImg2());
        } else {
            mPhoto2.setVisibility(View.GONE);
        }
        if (!result.getOrder().get(0).getImg3().equals("")) {
            Glide.with(this).load(result.getOrder().get(0).getImg3()).into(mPhoto3);
            list_img2.add(result.getOrder().get(0).getImg3());
        } else {
            mPhoto3.setVisibility(View.GONE);
        }

        mCName.setText(result.getOrder().get(0).getName());
        mCPhone.setText(result.getOrder().get(0).getPhone());

        mSv.smoothScrollTo(0, 20);

        // The status code is compared as a string, and each matched code maps to one fixed label
        // shown in mState.
        if (result.getOrder().get(0).getStatus().equals("0")) {
            status = "待回收";
        } else if (result.getOrder().get(0).getStatus().equals("2")) {
            status = "待评估";
        } else if (result.getOrder().get(0).getStatus().equals("3")) {
            status = "议价中";
        } else if (result.getOrder().get(0).getStatus().equals("4")) {
            status = "接受议价";
        } else if (result.getOrder().get(0).getStatus().equals("5")) {
            status = "拒绝议价";
        } else if (result.getOrder().get(0).getStatus().equals("7")) {
            status = "客户取消";
        } else if (result.getOrder().get(0).getStatus().equals("8")) {
            status = "平台取消";
        } else if (result.getOrder().get(0).getStatus().equals("6")) {
            status = "已完成";
        }
        mCreateTime.setText(result.getOrder().get(0).getCreatetime());
        mState.setText(status);
        mHeckedTime.setText(result.getOrder().get(0).getCheckedtime());
        // Collector name, work phone and visittimes are written only when present. A null keeps
        // whatever text the layout or an earlier fetch left.
        if (result.getOrder().get(0).getWname() != null) {
            mCollector.setText(result.getOrder().get(0).getWname());
        }
        if (result.getOrder().get(0).getWorkphone() != null) {
            mCollectorPhone.setText(result.getOrder().get(0).getWorkphone());
        }
        if (result.getOrder().get(0).getVisittimes() != null) {
            mCollectorMumber.setText(result.getOrder().get(0).getVisittimes());
        }

        // The donate row shows only for donate "2"; null or any other value hides it.
        if (result.getOrder().get(0).getDonate() != null && result.getOrder().get(0).getDonate().equals("2")) {
            mDonate.setVisibility(View.VISIBLE);
        } else {
            mDonate.setVisibility(View.GONE);
        }

        if (result.getOrder().get(0).getCheckedprice() != null) {
            // Prices arrive as strings in hundredths and are shown as doubles: "1250" becomes
            // "12.5" and "100" becomes "1.0". A null checked price keeps the old text.
            mCheckdPrice.setText((Double.parseDouble(result.getOrder().get(0).getCheckedprice()) / 100) + "");
        }

        // The total is parsed without a null check, so it must be present and numeric; a
        // non-number throws NumberFormatException here.
        mTotalPrice.setText((Double.parseDouble(result.getOrder().get(0).getTotalprice()) / 100) + "");

        mVisitTime.setText(result.getOrder().get(0).getVisittime());
        // Expects "<date> HH:mm…". Splitting on the space gives the date and time, and the hour is
        // read before ":". Hours from 12, such as 14, show "<date>  下午"; earlier ones show 上午. An
        // empty value leaves the raw text set above.
        if (!result.getOrder().get(0).getVisittime().equals("") && Integer.parseInt(result.getOrder().get(0).getVisittime().split(" ")[1].split(":")[0]) >= 12) {
            mVisitTime.setText(result.getOrder().get(0).getVisittime().split(" ")[0] + "  下午");
        } else if (!result.getOrder().get(0).getVisittime().equals("")) {
            mVisitTime.setText(result.getOrder().get(0).getVisittime().split(" ")[0] + "  上午");
        }

        // An asked price of null or "0" hides both the asked and the reply rows, so a reply price
        // is shown only alongside an asked price.
        if (result.getOrder().get(0).getAskedprice() != null && !result.getOrder().get(0).getAskedprice().equals("0")) {
            mAskedPrice.setText((Double.parseDouble(result.getOrder().get(0).getAskedprice()) / 100) + "");
            if (result.getOrder().get(0).getReplyprice() != null) {
                mReplyPrice.setText((Double.parseDouble(result.getOrder().get(0).getReplyprice()) / 100) + "");
            }
        } else {
            mLayoutAskedprice.setVisibility(View.GONE);
            mLayoutReplyprice.setVisibility(View.GONE);
        }

        mListView.setAdapter(new CommonAdapter<AppointmentDetailsEntities.GoodsBean>(this, result.getGoods(), R.layout.adapter_orderdetails_item) {
            @Override
            public void convert(ViewHolder holder, AppointmentDetailsEntities.GoodsBean goodsBean, int position) {
                // Each goods row shows the c1name, c2name and count values next to their
                // realc1name, realc2name and realcount counterparts.
                holder.setText(R.id.tv_GoodsClassify, goodsBean.getC1name());
                holder.setText(R.id.tv_AffirmGoodsClassify, goodsBean.getRealc1name());
                holder.setText(R.id.tv_GoodsName, goodsBean.getC2name());
                holder.setText(R.id.tv_AffirmGoodsName, goodsBean.getRealc2name());
                holder.setText(R.id.tv_Count, goodsBean.getCount());
                holder.setText(R.id.tv_RealCount, goodsBean.getRealcount());
            }
        });
        // An empty or null feedback list hides the section, but the adapter below is still set
        // with the same list.
        if (result.getFeedback() == null || result.getFeedback().size() == 0) {
            mLayoutFeedBack.setVisibility(View.GONE);
        }

        mFeedBack.setAdapter(new CommonAdapter<AppointmentDetailsEntities.FeedbackBean>(this, result.getFeedback(), R.layout.adapter_feedback_item) {
            @Override
            public void convert(ViewHolder holder, final AppointmentDetailsEntities.FeedbackBean feedbackBean, int position) {

                holder.setText(R.id.tv_FeedBackTime, feedbackBean.getAddtime());
                if (feedbackBean.getRemark() != null)
                    holder.setText(R.id.tv_Remark, "　　" + feedbackBean.getRemark());
                // Each visibility is set both ways, so a row shows this item's state whatever an
                // earlier item left on the same row views.
                if (feedbackBean.getVoice() != null && !feedbackBean.getVoice().equals("")) {
                    holder.getView(R.id.ll_Voice).setVisibility(View.VISIBLE);
                    holder.getView(R.id.line_Voice).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ll_Voice).setVisibility(View.GONE);
                    holder.getView(R.id.line_Voice).setVisibility(View.GONE);
                }

                list_img = new ArrayList<>();
                // 每行保留自己的图片列表，供该行的点击事件使用
                final ArrayList<String> rowImages = list_img;
                if (feedbackBean.getImg1() != null && !feedbackBean.getImg1().equals("")) {
                    list_img.add(feedbackBean.getImg1());
                    holder.getView(R.id.iv_Photo1).setVisibility(View.VISIBLE);
                    holder.setImageUrl(AppointmentDetails.this, R.id.iv_Photo1, feedbackBean.getImg1());
                } else {
                    holder.getView(R.id.iv_Photo1).setVisibility(View.GONE);
                }
                if (feedbackBean.getImg2() != null && !feedbackBean.getImg2().equals("")) {
                    list_img.add(feedbackBean.getImg2());
                    holder.getView(R.id.iv_Photo2).setVisibility(View.VISIBLE);
                    holder.setImageUrl(AppointmentDetails.this, R.id.iv_Photo2, feedbackBean.getImg2());
                } else {
                    holder.getView(R.id.iv_Photo2).setVisibility(View.GONE);
                }
                if (feedbackBean.getImg3() != null && !feedbackBean.getImg3().equals("")) {
                    list_img.add(feedbackBean.getImg3());
                    holder.getView(R.id.iv_Photo3).setVisibility(View.VISIBLE);
                    holder.setImageUrl(AppointmentDetails.this, R.id.iv_Photo3, feedbackBean.getImg3());
                } else {
                    holder.getView(R.id.iv_Photo3).setVisibility(View.GONE);
                }


                // rowImages skips empty image slots, so each photo opens at its own image's index.
                holder.getView(R.id.iv_Photo1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(AppointmentDetails.this, ShowBigPictrue.class);
                        // Photo 1, when visible, is always the first entry of rowImages, so 0 is
                        // its index.
                        intent.putExtra("position", 0);
                        intent.putExtra("list_img", rowImages);
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.iv_Photo2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AppointmentDetails.this, ShowBigPictrue.class);
                        // With img1 empty, rowImages is [img2, img3] and img2 opens at 0.
                        intent.putExtra("position", rowImages.indexOf(feedbackBean.getImg2()));
                        intent.putExtra("list_img", rowImages);
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.iv_Photo3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AppointmentDetails.this, ShowBigPictrue.class);
                        intent.putExtra("position", rowImages.indexOf(feedbackBean.getImg3()));
                        intent.putExtra("list_img", rowImages);
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.iv_Voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // This handler uses the same shared player as clickVoice, so starting
                            // one recording stops any other. Any exception while setting the
                            // source is printed and nothing plays.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(feedbackBean.getVoice());
                            mediaPlayer.prepareAsync();//准备播放
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });

        // Complaints are hidden when the list is empty or null, or when Constant.type is "3".
        if (result.getComplain() == null || result.getComplain().size() == 0 || Constant.type.equals("3")) {
            mLayoutComplain.setVisibility(View.GONE);
        }

        mComplain.setAdapter(new CommonAdapter<AppointmentDetailsEntities.ComplainBean>(this, result.getComplain(), R.layout.adapter_complain_item) {
            @Override
            public void convert(ViewHolder holder, AppointmentDetailsEntities.ComplainBean complainBean, int position) {

                // The full-width spaces indent the first line of the question and reply text. A
                // null keeps whatever the row view already held.
                if (complainBean.getQuestion() != null)
                    holder.setText(R.id.tv_ComplainContent, "　　" + complainBean.getQuestion());
                if (complainBean.getReply() != null)
                    holder.setText(R.id.tv_Reply, "　　" + complainBean.getReply());
            }
        });
        // Rating rows and the read label are filled only when Constant.type is not "3"; otherwise
        // they keep the visibility the layout gives them.
        if (!Constant.type.equals("3")) {
            mLayoutOperation.setVisibility(View.VISIBLE);
            mLayoutPunctuality.setVisibility(View.VISIBLE);
            mLayoutService.setVisibility(View.VISIBLE);
            mLayoutRead.setVisibility(View.VISIBLE);
            if (result.getOrder().get(0).getEval1() != null) {
                // eval1 goes to punctuality, eval2 to operation and eval3 to service. Each is
                // parsed with Float.parseFloat, so "4" sets a rating of 4.0.
                mPunctuality.setRating(Float.parseFloat(result.getOrder().get(0).getEval1()));
            }
            if (result.getOrder().get(0).getEval2() != null) {
                mOperation.setRating(Float.parseFloat(result.getOrder().get(0).getEval2()));
            }
            if (result.getOrder().get(0).getEval3() != null) {
                mService.setRating(Float.parseFloat(result.getOrder().get(0).getEval3()));
            }
            // Any non-null custread other than "0" counts as read.
            if (result.getOrder().get(0).getCustread() != null && !result.getOrder().get(0).getCustread().equals("0")) {
                mRead.setText("已读");
            } else {
                mRead.setText("未读");
            }
        }

    }


    /**
     * Shared by the order voice and every feedback row. It is created in initView and released in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once prepareAsync finishes; starting the player here is what makes both voice
        // handlers actually play.
        mp.start();//开始播放
    }

    @Override
    public void grabOrderSuccess() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release() frees the player's resources, and the field is nulled after it.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful AccomplishOrder (request 110) closes this screen too; a saved
        // ModificationOrder (request 120) reloads it, so the next change starts from the new status.
        if (resultCode == RESULT_OK && requestCode == 110) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 120) {
            // This refetch runs fetchedData again, which rebuilds list_img2 and all three list
            // adapters from the new result.
            presenter.fetchAppointmentDetails(Constant.Url + "order/getorderdetail4work.php", getIntent().getStringExtra("oid"));
        }
    }
}
