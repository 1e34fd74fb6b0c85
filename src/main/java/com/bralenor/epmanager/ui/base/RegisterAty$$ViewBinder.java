/*
 * Connects RegisterAty's @Bind fields and @OnClick methods to the views of aty_register. Each id
 * is looked up in source, cast to the field's type, and stored on target. Click handlers go
 * through DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears the fields and
 * leaves the listeners on the views.
 */
package com.bralenor.epmanager.ui.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;

public class RegisterAty$$ViewBinder<T extends RegisterAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is absent, so the layout must
    // contain every id listed.
    view = finder.findRequiredView(source, R.id.et_PassWord, "field 'mPassWord'");
    target.mPassWord = finder.castView(view, R.id.et_PassWord, "field 'mPassWord'");
    view = finder.findRequiredView(source, R.id.et_Phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.et_Phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.et_Register_Verification, "field 'mVerification'");
    target.mVerification = finder.castView(view, R.id.et_Register_Verification, "field 'mVerification'");
    view = finder.findRequiredView(source, R.id.sw_register, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.sw_register, "field 'mSwitch'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    // tv_Code is both the mCode field and the clickCode trigger; clickCode disables this same view
    // during the countdown.
    view = finder.findRequiredView(source, R.id.tv_Code, "field 'mCode' and method 'clickCode'");
    target.mCode = finder.castView(view, R.id.tv_Code, "field 'mCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCode();
      }
    });
    // The agreement and register views have no field and are looked up only to attach a click
    // handler.
    view = finder.findRequiredView(source, R.id.tv_Agreement, "method 'clickAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAgreement();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_Register, "method 'clickRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRegister();
      }
    });
  }

  /**
   * Only fields are nulled here; RegisterAty's Handler still refers to mCode until onDestroy stops
   * its ticks.
   */
  @Override public void unbind(T target) {
    target.mPassWord = null;
    target.mPhone = null;
    target.mVerification = null;
    target.mSwitch = null;
    target.mTitle = null;
    target.mCode = null;
  }
}
