/*
 * Connects LoginAty's @Bind fields and @OnClick methods to the views of its layout. bind looks up
 * each id in source, casts the view to the field's type, and stores it on target. Click handlers
 * are wrapped in DebouncingOnClickListener, which drops rapid repeat clicks. unbind nulls only the
 * fields, so the listeners stay attached to the views.
 */
package com.bralenor.epmanager.ui.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;

public class LoginAty$$ViewBinder<T extends LoginAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is missing from the
    // layout, so every id here must exist in aty_login.
    view = finder.findRequiredView(source, R.id.et_LUserName, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.et_LUserName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.et_LPassWord, "field 'mPassWord'");
    target.mPassWord = finder.castView(view, R.id.et_LPassWord, "field 'mPassWord'");
    view = finder.findRequiredView(source, R.id.sw_pass, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.sw_pass, "field 'mSwitch'");
    // iv_code serves both as the mCode field and as the clickCode target, so one lookup feeds
    // both.
    view = finder.findRequiredView(source, R.id.iv_code, "field 'mCode' and method 'clickCode'");
    target.mCode = finder.castView(view, R.id.iv_code, "field 'mCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCode();
      }
    });
    view = finder.findRequiredView(source, R.id.et_Verification, "field 'mVerification'");
    target.mVerification = finder.castView(view, R.id.et_Verification, "field 'mVerification'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    // These views have no field and are looked up only to attach a click handler.
    view = finder.findRequiredView(source, R.id.tv_Register, "method 'clickRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_Login, "method 'clickLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.RetrievePassword, "method 'clickRetrievePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRetrievePassword();
      }
    });
  }

  /**
   * Only the bound fields are reset, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mUserName = null;
    target.mPassWord = null;
    target.mSwitch = null;
    target.mCode = null;
    target.mVerification = null;
    target.mTitle = null;
  }
}
