/*
 * Shows a worker's income total, its date range and a paged detail list, with a right-hand drawer
 * for filtering by a minimum and maximum date. Every load goes through presenter.fetchIncome, and
 * the results come back in fetchedData. The shared page counter decides whether that data replaces
 * the list or is appended to it. Confirm, reset and pull-to-refresh reset page to 0, and load-more
 * increments it. Tapping the list title animates the card's height between zero and its first
 * measured height.
 */
package com.bralenor.epmanager.ui.center;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.IncomeEntities;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.utils.DataJudgeUtils;
import com.bralenor.epmanager.utils.date.DateUtil;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;
import com.bralenor.matecommon.xlistview.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class IncomeActivity extends BaseActivity implements SingleContract.SingleView<IncomeEntities>,XListView.IXListViewListener {

    @Bind(R.id.drawer_layout)
    DrawerLayout mLayout;
    @Bind(R.id.right_drawer_layout)
    LinearLayout mRightLayout;
    @Bind(R.id.tv_center)
    TextView mCenter;
    @Bind(R.id.et_minimum)
    TextView mMin;
    @Bind(R.id.et_maxmum)
    TextView mMax;

    @Bind(R.id.tv_Filtrate)
    TextView mFiltrate;
    @Bind(R.id.tv_Total_Income)
    TextView mTotalIncome;
    @Bind(R.id.tv_Time)
    TextView mTime;
    @Bind(R.id.lv_Details)
    XListView mListView;
    @Bind(R.id.ct_listTitle)
    CustomTextView mListTitle;
    @Bind(R.id.cd_view)
    LinearLayout mCard;
    SinglePresenter<IncomeEntities> presenter;
    CommonAdapter adapter;
    /**
     * Index of the page last requested. It is decremented again when a later page comes back
     * empty.
     */
    int page;
    List<IncomeEntities.DetaillistBean> detaillist;
    /**
     * Filter bounds last applied through confirm or reset. They are null until then, so refresh
     * and load-more first send null bounds, as the initial fetch does.
     */
    public String Max;
    public String Min;
    static final int ANIMATION_DURATION = 300;

    @Override
    public int setLayout() {
        return R.layout.aty_income;
    }

    @Override
    public void initView() {
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        detaillist = new ArrayList<>();
        mListTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener(){
            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                clickListTitle();
            }

            @Override
            public void OnTextViewClick() {
                super.OnTextViewClick();
                clickListTitle();
            }
        });

    }

    /**
     * flag true means the card is, or is being, collapsed. initialHeight is the full card height
     * that the animation scales.
     */
    boolean flag;
    int initialHeight;

    /**
     * The title is disabled until anim reaches its last frame, so a second tap cannot restart it
     * midway.
     */
    public void clickListTitle(){
        mListTitle.setEnabled(false);
            // Toggling flag here chooses the direction anim will run: a true flag becomes false
            // and the card grows, a false flag becomes true and the card shrinks.
            if(flag){
                mListTitle.setRightTv("列表最大化",null);
                flag=false;
                mCard.getLayoutParams().height = 2;
                mCard.requestLayout();
            }else {
                mListTitle.setRightTv("恢复列表",null);
                flag=true;
            }
        collapse(mCard);
    }

    /**
     * Height follows interpolatedTime from 0 to 1. With initialHeight 600 at time 0.25, shrinking
     * gives 600 - 150 = 450 and growing gives 150.
     */
    Animation anim = new Animation() {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // flag is read on every frame, so changing it while the animation runs would reverse
            // the direction mid-way.
            if (flag) {
                mCard.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                mCard.requestLayout();
            } else {
                mCard.getLayoutParams().height = (int) (initialHeight * interpolatedTime);
                mCard.requestLayout();
            }
            if (interpolatedTime == 1) {
                mListTitle.setEnabled(true);
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    };

    boolean first=true;

    private void collapse(View v) {
        // The height is measured only on the first call, while the card still has its laid-out
        // size. Later calls reuse it, because the card may be at height 0 by then.
        if(first){initialHeight = v.getMeasuredHeight();}

            first=false;
            anim.setDuration(ANIMATION_DURATION);
            v.startAnimation(anim);

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter= new SinglePresenter(this,this);
        // Initial load asks for page 0 with null bounds and true as the last argument, where every
        // later fetch passes false.
        presenter.fetchIncome(Constant.Url + "worker/getmoneygot.php",Constant.userID,page+"",null,null,true);
    }

    @OnClick(R.id.ll_back)
    public void clickBack(){
        finish();
    }

    @OnClick(R.id.tv_Filtrate)
    public void clickFiltrate(){
        mLayout.openDrawer(mRightLayout);
    }

    @OnClick(R.id.et_minimum)
    public void clickMin(){
        DateUtil.showBottoPopupWindow(this,mCenter,mMin,true);
    }

    @OnClick(R.id.et_maxmum)
    public void clickMax(){
        DateUtil.showBottoPopupWindow(this,mCenter,mMax,true);
    }

    @OnClick(R.id.tv_confirm)
    public void clickConfirm(){
        // When DataJudge rejects the two texts, a toast is shown and the drawer, the filter state
        // and the list are all left unchanged.
        if(DataJudgeUtils.DataJudge(mMin.getText().toString(),mMax.getText().toString())){
            // The filter icon switches to its selected state when either bound is non-empty. When
            // both are empty this branch leaves the icon as it was.
            if(!mMax.getText().toString().equals("")||!mMin.getText().toString().equals("")){
                mFiltrate.setSelected(true);
                setTextDrawable(mFiltrate,R.mipmap.select_filtrate);
            }
            mLayout.closeDrawer(mRightLayout);
            Max=mMax.getText().toString();
            Min=mMin.getText().toString();
            // Resetting page to 0 makes fetchedData replace the list instead of appending the
            // filtered results.
            page = 0;
            presenter.fetchIncome(Constant.Url + "worker/getmoneygot.php",Constant.userID,page+"",Min,Max,false);
        }else {
            Toast.makeText(this,"请正确输入日期",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_reset)
    public void clickReset(){
        // Both bounds become empty strings, not null, so this fetch and any later refresh or
        // load-more send "" as the bounds.
        mMin.setText("");
        mMax.setText("");
        mFiltrate.setSelected(false);
        setTextDrawable(mFiltrate,R.mipmap.normal_filtrate);
        Max=mMax.getText().toString();
        Min=mMin.getText().toString();
        page = 0;
        presenter.fetchIncome(Constant.Url + "worker/getmoneygot.php",Constant.userID,page+"",Min,Max,false);
    }

    /**
     * 改变TextView右侧图片
     */
    public void setTextDrawable(TextView textView,int pic){
        Drawable nav_up=getResources().getDrawable(pic);
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to the
        // intrinsic minimum size first or the icon would not appear at its natural size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        //使用setCompoundDrawables这个方法将刚刚组合好的图片添加上去
        //（只是在右边显示，故第一、二、四个参数都写null）
        textView.setCompoundDrawables(null, null, nav_up, null);
    }

    @Override
    public void fetchedData(IncomeEntities result) {
        if(result.getTotalmoney()!=null){
            // totalmoney is a string holding hundredths, so "12345" is shown as 123.45. A null
            // value leaves the previous text in place.
            mTotalIncome.setText(Double.parseDouble(result.getTotalmoney())/100+"");
        }
        mTime.setText(result.getStarttime()+"－"+result.getEndtime());
        if(result.getDetaillist().size()>0){
            // Page 0, or any page before an adapter exists, replaces the list and builds a new
            // adapter. Later pages append to the same list.
            if(page == 0 || adapter == null){
                detaillist.clear();
                detaillist.addAll(result.getDetaillist());
                // Replacing the list also builds a fresh adapter and sets it on the list view.
                mListView.setRefreshTime(Constant.Data());

                adapter = new CommonAdapter<IncomeEntities.DetaillistBean>(this,detaillist,R.layout.adapter_history_item) {
                    @Override
                    public void convert(ViewHolder holder, IncomeEntities.DetaillistBean detaillistBean, int position) {
                        if(detaillistBean.getBuyercard()!=null){
                            holder.setText(R.id.tv_CardNumber,detaillistBean.getBuyercard());
                        }
                        if(detaillistBean.getVisittime()!=null){
                            holder.setText(R.id.tv_Time,detaillistBean.getVisittime());
                        }
                        if(detaillistBean.getGotmoney()!=null){
                            // gotmoney is divided by 100 in the same way, so "250" is shown as 2.5
                            // followed by the unit.
                            holder.setText(R.id.tv_GoodsPrice,Double.parseDouble(detaillistBean.getGotmoney())/100+"元");
                        }
                    }
                };
                mListView.setAdapter(adapter);
            }else{
                detaillist.addAll(result.getDetaillist());
                // The same list object is handed back to the adapter after the new page has been
                // added to it.
                adapter.setNotify(detaillist);
            }
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }else if(result.getDetaillist().size()==0) {
            if (page == 0) {
                mListView.setRefreshTime(Constant.Data());
                detaillist.clear();
                if (adapter != null) {
                    adapter.setNotify(detaillist);
                }
            }else {
                page--;
            }
            mListView.stopRefresh();
            // LoadMoreBottom is called here in place of the stopLoadMore used for a non-empty
            // result.
            mListView.LoadMoreBottom();
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        // Refresh reuses the stored Min and Max, so it keeps the active filter.
        presenter.fetchIncome(Constant.Url + "worker/getmoneygot.php",Constant.userID,page+"",Min,Max,false);
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request; fetchedData undoes the increment if the page
        // turns out to be empty.
        page++;
        presenter.fetchIncome(Constant.Url + "worker/getmoneygot.php",Constant.userID,page+"",Min,Max,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DateUtil.Destory();
    }
}
