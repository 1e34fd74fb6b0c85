/*
 * Connects the ModificationOrder screen to its layout. bind looks up each view by id, casts it to
 * the field's type and stores it on the target, then attaches four views to the screen's click
 * methods. unbind later drops the stored view references. Each lookup uses findRequiredView, so a
 * layout that lacks one of these ids fails at bind time, and the quoted field or method name
 * appears in the message instead of a field being left null.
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
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.recorder.AudioRecordButton;

public class ModificationOrder$$ViewBinder<T extends ModificationOrder> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for every lookup. target is final so the listeners below can capture
   * it, and each click calls the method on target no matter what view is reassigned to later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_photo, "field 'mPhoto'");
    target.mPhoto = finder.<GridView>castView(view, R.id.grid_photo, "field 'mPhoto'");
    view = finder.findRequiredView(source, R.id.tv_photoSize, "field 'mPhotoSize'");
    target.mPhotoSize = finder.<TextView>castView(view, R.id.tv_photoSize, "field 'mPhotoSize'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatus'");
    target.mStatus = finder.<TextView>castView(view, R.id.tv_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.<CustomTextView>castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.et_ReplyPrice, "field 'mReplyPrice'");
    target.mReplyPrice = finder.<EditText>castView(view, R.id.et_ReplyPrice, "field 'mReplyPrice'");
    view = finder.findRequiredView(source, R.id.et_Remarks, "field 'mRemarks'");
    target.mRemarks = finder.<EditText>castView(view, R.id.et_Remarks, "field 'mRemarks'");
    view = finder.findRequiredView(source, R.id.recordButton, "field 'mAddRecord'");
    target.mAddRecord = finder.<AudioRecordButton>castView(view, R.id.recordButton, "field 'mAddRecord'");
    view = finder.findRequiredView(source, R.id.id_recorder_anim, "field 'mAnim'");
    // mAnim is stored as a plain View with no cast, which matches its declared type. The screen
    // swaps its background drawable to show playback.
    target.mAnim = view;
    view = finder.findRequiredView(source, R.id.tv_HintVoice, "field 'mHintVoice'");
    target.mHintVoice = finder.<TextView>castView(view, R.id.tv_HintVoice, "field 'mHintVoice'");
    view = finder.findRequiredView(source, R.id.recorder_length, "field 'mLength' and method 'clickVoice'");
    target.mLength = finder.<FrameLayout>castView(view, R.id.recorder_length, "field 'mLength'");
    // DebouncingOnClickListener filters taps that arrive in quick succession, so they are not each
    // forwarded to clickVoice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickVoice();
      }
    });
    view = finder.findRequiredView(source, R.id.recorder_time, "field 'mVoiceTime'");
    target.mVoiceTime = finder.<TextView>castView(view, R.id.recorder_time, "field 'mVoiceTime'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mDelete' and method 'clickDelete'");
    target.mDelete = finder.<TextView>castView(view, R.id.tv_delete, "field 'mDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_voice, "field 'mLLVoice'");
    target.mLLVoice = finder.<LinearLayout>castView(view, R.id.ll_voice, "field 'mLLVoice'");
    // ll_status and btn_commit get only click handlers and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.ll_status, "method 'clickStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickStatus();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'ClickCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.ClickCommit();
      }
    });
  }

  @Override public void unbind(T target) {
    // unbind nulls only the field references. The click listeners set in bind stay on the views
    // and still refer to the target.
    target.mPhoto = null;
    target.mPhotoSize = null;
    target.mStatus = null;
    target.mTitle = null;
    target.mReplyPrice = null;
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
