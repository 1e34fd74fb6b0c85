/*
 * Connects AccomplishOrder's view fields and click handlers to the inflated layout. bind looks up
 * each id in source, casts the view to the field's declared type and stores it on target, so the
 * activity's fields can only be used after bind has run. unbind later clears the same thirteen
 * fields. Three views also get click listeners that forward to clickVoice, clickDelete and
 * clickCommit on target. The binder writes the activity's package-private fields directly, so it
 * has to stay in the activity's package.
 */
package com.bralenor.epmanager.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomListView;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.recorder.AudioRecordButton;

public class AccomplishOrder$$ViewBinder<T extends AccomplishOrder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops the whole bind when an id is missing from source. The quoted text
    // only names the field in that failure message.
    view = finder.findRequiredView(source, R.id.grid_photo, "field 'mPhoto'");
    target.mPhoto = finder.castView(view, R.id.grid_photo, "field 'mPhoto'");
    view = finder.findRequiredView(source, R.id.tv_photoSize, "field 'mPhotoSize'");
    target.mPhotoSize = finder.castView(view, R.id.tv_photoSize, "field 'mPhotoSize'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lv_AccomplishGoods, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_AccomplishGoods, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.et_PayAll, "field 'mPayAll'");
    target.mPayAll = finder.castView(view, R.id.et_PayAll, "field 'mPayAll'");
    view = finder.findRequiredView(source, R.id.et_Remarks, "field 'mRemarks'");
    target.mRemarks = finder.castView(view, R.id.et_Remarks, "field 'mRemarks'");
    view = finder.findRequiredView(source, R.id.recordButton, "field 'mAddRecord'");
    target.mAddRecord = finder.castView(view, R.id.recordButton, "field 'mAddRecord'");
    // mAnim is stored as the found View without a cast, which matches its plain View field type.
    view = finder.findRequiredView(source, R.id.id_recorder_anim, "field 'mAnim'");
    target.mAnim = view;
    view = finder.findRequiredView(source, R.id.tv_HintVoice, "field 'mHintVoice'");
    target.mHintVoice = finder.castView(view, R.id.tv_HintVoice, "field 'mHintVoice'");
    // recorder_length both fills mLength and receives a click listener, and the same view
    // reference is used for both.
    view = finder.findRequiredView(source, R.id.recorder_length, "field 'mLength' and method 'clickVoice'");
    target.mLength = finder.castView(view, R.id.recorder_length, "field 'mLength'");
    // The debouncing listener suppresses rapid repeat clicks. doClick forwards to the activity and
    // does not use the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickVoice();
      }
    });
    view = finder.findRequiredView(source, R.id.recorder_time, "field 'mVoiceTime'");
    target.mVoiceTime = finder.castView(view, R.id.recorder_time, "field 'mVoiceTime'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mDelete' and method 'clickDelete'");
    target.mDelete = finder.castView(view, R.id.tv_delete, "field 'mDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_voice, "field 'mLLVoice'");
    target.mLLVoice = finder.castView(view, R.id.ll_voice, "field 'mLLVoice'");
    // btn_commit is looked up only to attach its listener and is never stored on target, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'clickCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickCommit();
      }
    });
  }

  /**
   * Nulls each field that bind set, in the same order. The listeners attached in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mPhoto = null;
    target.mPhotoSize = null;
    target.mTitle = null;
    target.mListView = null;
    target.mPayAll = null;
    target.mRemarks = null;
    target.mAddRecord = null;
    target.mAnim = null;
    target.mHintVoice = null;
    target.mLength = null;
    target.mVoiceTime = null;
    target.mDelete = null;
    target.mLLVoice = null;
  }
}
