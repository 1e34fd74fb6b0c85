/*
 * Looks up each view that ModificationUserPass declares with @Bind and stores it in the matching
 * field of the activity, then clears those fields again on unbind. bind must run after the layout
 * is set, because every lookup goes through findRequiredView, which fails with the quoted field
 * name when an id is absent, and castView converts the found View to the field's declared type.
 */
package com.bralenor.epmanager.ui.center;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;

public class ModificationUserPass$$ViewBinder<T extends ModificationUserPass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the error message; the lookup itself uses R.id.Title alone.
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.et_info, "field 'mEtInfo'");
    target.mEtInfo = finder.castView(view, R.id.et_info, "field 'mEtInfo'");
    view = finder.findRequiredView(source, R.id.et_info2, "field 'mEtInfo2'");
    target.mEtInfo2 = finder.castView(view, R.id.et_info2, "field 'mEtInfo2'");
    view = finder.findRequiredView(source, R.id.et_info3, "field 'mEtInfo3'");
    target.mEtInfo3 = finder.castView(view, R.id.et_info3, "field 'mEtInfo3'");
    view = finder.findRequiredView(source, R.id.tv_info2, "field 'mTvInfo2'");
    target.mTvInfo2 = finder.castView(view, R.id.tv_info2, "field 'mTvInfo2'");
    view = finder.findRequiredView(source, R.id.tv_info3, "field 'mTvInfo3'");
    target.mTvInfo3 = finder.castView(view, R.id.tv_info3, "field 'mTvInfo3'");
    view = finder.findRequiredView(source, R.id.ll_info2, "field 'mllInfo2'");
    target.mllInfo2 = finder.castView(view, R.id.ll_info2, "field 'mllInfo2'");
    view = finder.findRequiredView(source, R.id.ll_info3, "field 'mllInfo3'");
    target.mllInfo3 = finder.castView(view, R.id.ll_info3, "field 'mllInfo3'");
  }

  /**
   * Nulls exactly the eight fields set in bind, so the activity no longer holds references to its
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mEtInfo = null;
    target.mEtInfo2 = null;
    target.mEtInfo3 = null;
    target.mTvInfo2 = null;
    target.mTvInfo3 = null;
    target.mllInfo2 = null;
    target.mllInfo3 = null;
  }
}
