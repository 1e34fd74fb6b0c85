/*
 * Connects an AppointmentDetails instance to the views of its screen and sends taps on some of
 * those views to its handler methods. bind works through the view ids one at a time. For each id
 * it fetches the view through the ButterKnife Finder, casts it to the type of the target field and
 * stores it. For ids that also carry a handler, it attaches a debouncing click listener that calls
 * that method on the target. unbind clears every field that bind assigned. Each @Bind field and
 * @OnClick method in AppointmentDetails has a matching step here under the same R.id, so a field
 * or handler added there needs a step here too.
 */
package com.bralenor.epmanager.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;

/**
 * T is bounded by AppointmentDetails so the steps can write its fields and call its handlers
 * directly. Those fields have no access modifier, so this class must stay in the same package for
 * the writes to compile.
 */
public class AppointmentDetails$$ViewBinder<T extends AppointmentDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the searched hierarchy lacks an id, ButterKnife throws at that
   * step and the fields after it stay unset. The quoted descriptions only feed that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each click step attaches its listener to the view just
    // fetched, before the next lookup overwrites the local.
    View view;
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    // castView takes its type from the field being assigned, here CustomTextView. A view of
    // another class under this id makes it throw with a message naming field 'mTitle', instead of
    // a bare ClassCastException later.
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rb_Operation, "field 'mOperation'");
    target.mOperation = finder.castView(view, R.id.rb_Operation, "field 'mOperation'");
    view = finder.findRequiredView(source, R.id.rb_Punctuality, "field 'mPunctuality'");
    target.mPunctuality = finder.castView(view, R.id.rb_Punctuality, "field 'mPunctuality'");
    view = finder.findRequiredView(source, R.id.rb_Service, "field 'mService'");
    target.mService = finder.castView(view, R.id.rb_Service, "field 'mService'");
    // The ll_ containers are bound as LinearLayouts because fetchedData only toggles their
    // visibility to show or hide whole sections.
    view = finder.findRequiredView(source, R.id.ll_Operation, "field 'mLayoutOperation'");
    target.mLayoutOperation = finder.castView(view, R.id.ll_Operation, "field 'mLayoutOperation'");
    view = finder.findRequiredView(source, R.id.ll_Punctuality, "field 'mLayoutPunctuality'");
    target.mLayoutPunctuality = finder.castView(view, R.id.ll_Punctuality, "field 'mLayoutPunctuality'");
    view = finder.findRequiredView(source, R.id.ll_Service, "field 'mLayoutService'");
    target.mLayoutService = finder.castView(view, R.id.ll_Service, "field 'mLayoutService'");
    view = finder.findRequiredView(source, R.id.ll_Read, "field 'mLayoutRead'");
    target.mLayoutRead = finder.castView(view, R.id.ll_Read, "field 'mLayoutRead'");
    view = finder.findRequiredView(source, R.id.mScroll, "field 'mSv'");
    target.mSv = finder.castView(view, R.id.mScroll, "field 'mSv'");
    view = finder.findRequiredView(source, R.id.tv_Visittime, "field 'mVisitTime'");
    target.mVisitTime = finder.castView(view, R.id.tv_Visittime, "field 'mVisitTime'");
    view = finder.findRequiredView(source, R.id.tv_Askedprice, "field 'mAskedPrice'");
    target.mAskedPrice = finder.castView(view, R.id.tv_Askedprice, "field 'mAskedPrice'");
    view = finder.findRequiredView(source, R.id.tv_Replyprice, "field 'mReplyPrice'");
    target.mReplyPrice = finder.castView(view, R.id.tv_Replyprice, "field 'mReplyPrice'");
    view = finder.findRequiredView(source, R.id.tv_Createtime, "field 'mCreateTime'");
    target.mCreateTime = finder.castView(view, R.id.tv_Createtime, "field 'mCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_Status, "field 'mState'");
    target.mState = finder.castView(view, R.id.tv_Status, "field 'mState'");
    view = finder.findRequiredView(source, R.id.tv_Checkedprice, "field 'mCheckdPrice'");
    target.mCheckdPrice = finder.castView(view, R.id.tv_Checkedprice, "field 'mCheckdPrice'");
    view = finder.findRequiredView(source, R.id.tv_Totalprice, "field 'mTotalPrice'");
    target.mTotalPrice = finder.castView(view, R.id.tv_Totalprice, "field 'mTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_Heckedtime, "field 'mHeckedTime'");
    target.mHeckedTime = finder.castView(view, R.id.tv_Heckedtime, "field 'mHeckedTime'");
    view = finder.findRequiredView(source, R.id.tv_Collector, "field 'mCollector'");
    target.mCollector = finder.castView(view, R.id.tv_Collector, "field 'mCollector'");
    view = finder.findRequiredView(source, R.id.tv_Read, "field 'mRead'");
    target.mRead = finder.castView(view, R.id.tv_Read, "field 'mRead'");
    // For a view with both a field and a handler, the description names both, so the error for a
    // missing view lists everything that would have been left unbound.
    view = finder.findRequiredView(source, R.id.tv_CollectorPhone, "field 'mCollectorPhone' and method 'clickCollectorPhone'");
    target.mCollectorPhone = finder.castView(view, R.id.tv_CollectorPhone, "field 'mCollectorPhone'");
    // DebouncingOnClickListener runs doClick for the first tap and ignores further taps on any
    // debounced view until a runnable it posts re-enables them. A quick double tap therefore calls
    // clickCollectorPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollectorPhone();
      }
    });
    // The field name is used as declared; fetchedData fills this view from the order's visittimes
    // value.
    view = finder.findRequiredView(source, R.id.tv_CollectorNumber, "field 'mCollectorMumber'");
    target.mCollectorMumber = finder.castView(view, R.id.tv_CollectorNumber, "field 'mCollectorMumber'");
    view = finder.findRequiredView(source, R.id.ll_Donate, "field 'mDonate'");
    target.mDonate = finder.castView(view, R.id.ll_Donate, "field 'mDonate'");
    view = finder.findRequiredView(source, R.id.ll_FeedBack, "field 'mLayoutFeedBack'");
    target.mLayoutFeedBack = finder.castView(view, R.id.ll_FeedBack, "field 'mLayoutFeedBack'");
    view = finder.findRequiredView(source, R.id.ll_Complain, "field 'mLayoutComplain'");
    target.mLayoutComplain = finder.castView(view, R.id.ll_Complain, "field 'mLayoutComplain'");
    view = finder.findRequiredView(source, R.id.ll_Replyprice, "field 'mLayoutReplyprice'");
    target.mLayoutReplyprice = finder.castView(view, R.id.ll_Replyprice, "field 'mLayoutReplyprice'");
    view = finder.findRequiredView(source, R.id.ll_Askedprice, "field 'mLayoutAskedprice'");
    target.mLayoutAskedprice = finder.castView(view, R.id.ll_Askedprice, "field 'mLayoutAskedprice'");
    // The three ListViews get adapters in fetchedData, for goods, feedback and complaints
    // respectively.
    view = finder.findRequiredView(source, R.id.lv_Goods, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_Goods, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.lv_FeedBack, "field 'mFeedBack'");
    target.mFeedBack = finder.castView(view, R.id.lv_FeedBack, "field 'mFeedBack'");
    view = finder.findRequiredView(source, R.id.lv_Complain, "field 'mComplain'");
    target.mComplain = finder.castView(view, R.id.lv_Complain, "field 'mComplain'");
    view = finder.findRequiredView(source, R.id.ll_ClientAddress2, "field 'mLayoutA2'");
    target.mLayoutA2 = finder.castView(view, R.id.ll_ClientAddress2, "field 'mLayoutA2'");
    view = finder.findRequiredView(source, R.id.ll_Voice, "field 'mLayoutVoice'");
    target.mLayoutVoice = finder.castView(view, R.id.ll_Voice, "field 'mLayoutVoice'");
    view = finder.findRequiredView(source, R.id.tv_ClientAddress, "field 'mCAddress'");
    target.mCAddress = finder.castView(view, R.id.tv_ClientAddress, "field 'mCAddress'");
    view = finder.findRequiredView(source, R.id.tv_ClientAddress2, "field 'mCAddress2'");
    target.mCAddress2 = finder.castView(view, R.id.tv_ClientAddress2, "field 'mCAddress2'");
    view = finder.findRequiredView(source, R.id.tv_ClientName, "field 'mCName'");
    target.mCName = finder.castView(view, R.id.tv_ClientName, "field 'mCName'");
    // This step follows the same field-plus-handler pattern. clickClientPhone dials the customer's
    // phone, while the collector step above dials the work phone.
    view = finder.findRequiredView(source, R.id.tv_ClientPhone, "field 'mCPhone' and method 'clickClientPhone'");
    target.mCPhone = finder.castView(view, R.id.tv_ClientPhone, "field 'mCPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClientPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_Remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.tv_Remark, "field 'mRemark'");
    // Each tap here restarts playback through clickVoice, which resets the shared MediaPlayer. The
    // debounce keeps two rapid taps from resetting it back to back.
    view = finder.findRequiredView(source, R.id.iv_Voice, "field 'mVoice' and method 'clickVoice'");
    target.mVoice = finder.castView(view, R.id.iv_Voice, "field 'mVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // The three photo steps differ only in id, field and handler. Each handler opens the picture
    // viewer at that photo's position among the order's non-empty images.
    view = finder.findRequiredView(source, R.id.iv_Photo1, "field 'mPhoto1' and method 'clicPhoto1'");
    target.mPhoto1 = finder.castView(view, R.id.iv_Photo1, "field 'mPhoto1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicPhoto1();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_Photo2, "field 'mPhoto2' and method 'clicPhoto2'");
    target.mPhoto2 = finder.castView(view, R.id.iv_Photo2, "field 'mPhoto2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicPhoto2();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_Photo3, "field 'mPhoto3' and method 'clicPhoto3'");
    target.mPhoto3 = finder.castView(view, R.id.iv_Photo3, "field 'mPhoto3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicPhoto3();
      }
    });
    // R.id.ll_Client has a handler but no field, so only a listener is attached and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_Client, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  /**
   * unbind nulls the fields in the same order bind set them. It does not remove the click
   * listeners that bind attached.
   */
  @Override
  public void unbind(T target) {
    // After unbind every bound field is null, so activity code that reads one of them afterwards
    // gets a NullPointerException.
    target.mTitle = null;
    target.mOperation = null;
    target.mPunctuality = null;
    target.mService = null;
    target.mLayoutOperation = null;
    target.mLayoutPunctuality = null;
    target.mLayoutService = null;
    target.mLayoutRead = null;
    target.mSv = null;
    target.mVisitTime = null;
    target.mAskedPrice = null;
    target.mReplyPrice = null;
    target.mCreateTime = null;
    target.mState = null;
    target.mCheckdPrice = null;
    target.mTotalPrice = null;
    target.mHeckedTime = null;
    target.mCollector = null;
    target.mRead = null;
    target.mCollectorPhone = null;
    target.mCollectorMumber = null;
    target.mDonate = null;
    target.mLayoutFeedBack = null;
    target.mLayoutComplain = null;
    target.mLayoutReplyprice = null;
    target.mLayoutAskedprice = null;
    target.mListView = null;
    target.mFeedBack = null;
    target.mComplain = null;
    target.mLayoutA2 = null;
    target.mLayoutVoice = null;
    target.mCAddress = null;
    target.mCAddress2 = null;
    target.mCName = null;
    target.mCPhone = null;
    target.mRemark = null;
    target.mVoice = null;
    target.mPhoto1 = null;
    target.mPhoto2 = null;
    target.mPhoto3 = null;
  }
}
