/*
 * Connects the fragment's annotated fields and its user-info click handler to views of an inflated
 * layout. bind runs once on the root view: it looks up each id, casts the view to the field's type
 * and stores it in the fragment. unbind later clears those same fields so the fragment stops
 * holding the views.
 */
package com.bralenor.epmanager.ui.frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;

/**
 * 我的
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.ct_Income, "field 'mIE'");
    target.mIE = finder.castView(view, R.id.ct_Income, "field 'mIE'");
    view = finder.findRequiredView(source, R.id.ct_Merchant, "field 'mMerchant'");
    target.mMerchant = finder.castView(view, R.id.ct_Merchant, "field 'mMerchant'");
    view = finder.findRequiredView(source, R.id.ct_Consult, "field 'mConsult'");
    target.mConsult = finder.castView(view, R.id.ct_Consult, "field 'mConsult'");
    view = finder.findRequiredView(source, R.id.ct_inform, "field 'mInform'");
    target.mInform = finder.castView(view, R.id.ct_inform, "field 'mInform'");
    view = finder.findRequiredView(source, R.id.tv_Name2, "field 'mName2'");
    target.mName2 = finder.castView(view, R.id.tv_Name2, "field 'mName2'");
    view = finder.findRequiredView(source, R.id.tv_Name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_Name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.iv_inform, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_inform, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_Avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_Avatar, "field 'mAvatar'");
    // This view is looked up only to attach the click listener, so no field keeps it and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_UserInfo, "method 'clickUserInfo'");
    // The debouncing listener ignores a repeated click until the first one has been handled, so a
    // quick double tap opens the user screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind assigned, in the same order.
    target.mIE = null;
    target.mMerchant = null;
    target.mConsult = null;
    target.mInform = null;
    target.mName2 = null;
    target.mName = null;
    target.iv = null;
    target.mAvatar = null;
  }
}
