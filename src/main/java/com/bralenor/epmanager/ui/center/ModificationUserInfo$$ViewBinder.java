/*
 * Binds the seven views of the user-info edit screen to the fields of a ModificationUserInfo. bind
 * looks up each view by id and casts it to its field type. unbind sets those fields back to null.
 * No click listeners are attached here.
 */
package com.bralenor.epmanager.ui.center;

import android.view.View;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;

public class ModificationUserInfo$$ViewBinder<T extends ModificationUserInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error quoting its description when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.et_info, "field 'mEtInfo'");
    target.mEtInfo = finder.castView(view, R.id.et_info, "field 'mEtInfo'");
    view = finder.findRequiredView(source, R.id.et_info2, "field 'mEtInfo2'");
    target.mEtInfo2 = finder.castView(view, R.id.et_info2, "field 'mEtInfo2'");
    view = finder.findRequiredView(source, R.id.et_info3, "field 'mEtInfo3'");
    target.mEtInfo3 = finder.castView(view, R.id.et_info3, "field 'mEtInfo3'");
    view = finder.findRequiredView(source, R.id.ll_info2, "field 'mLInfo2'");
    target.mLInfo2 = finder.castView(view, R.id.ll_info2, "field 'mLInfo2'");
    view = finder.findRequiredView(source, R.id.ll_info3, "field 'mLInfo3'");
    target.mLInfo3 = finder.castView(view, R.id.ll_info3, "field 'mLInfo3'");
  }

  /**
   * Clears each field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mTvInfo = null;
    target.mEtInfo = null;
    target.mEtInfo2 = null;
    target.mEtInfo3 = null;
    target.mLInfo2 = null;
    target.mLInfo3 = null;
  }
}
