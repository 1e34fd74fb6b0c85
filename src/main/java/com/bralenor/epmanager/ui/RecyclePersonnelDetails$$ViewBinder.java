/*
 * Attaches the views of a RecyclePersonnelDetails screen to its fields and sets the click handler
 * for its phone row, then clears those fields again. bind looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target. unbind nulls the same fields.
 * bind must run before the activity reads any of these fields.
 */
package com.bralenor.epmanager.ui;

import android.view.View;

import com.bralenor.epmanager.R;

public class RecyclePersonnelDetails$$ViewBinder<T extends com.bralenor.epmanager.ui.RecyclePersonnelDetails> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout has no view with
    // this id, so a renamed id breaks binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_RPName, "field 'mRPName'");
    target.mRPName = finder.castView(view, R.id.tv_RPName, "field 'mRPName'");
    view = finder.findRequiredView(source, R.id.tv_RPPhone, "field 'mRPPhone'");
    target.mRPPhone = finder.castView(view, R.id.tv_RPPhone, "field 'mRPPhone'");
    view = finder.findRequiredView(source, R.id.tv_RPNumber, "field 'mRPNumber'");
    target.mRPNumber = finder.castView(view, R.id.tv_RPNumber, "field 'mRPNumber'");
    view = finder.findRequiredView(source, R.id.tv_Authentication, "field 'mAuthentication'");
    target.mAuthentication = finder.castView(view, R.id.tv_Authentication, "field 'mAuthentication'");
    view = finder.findRequiredView(source, R.id.tv_Company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.tv_Company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.rb_Punctuality, "field 'mPunctuality'");
    target.mPunctuality = finder.castView(view, R.id.rb_Punctuality, "field 'mPunctuality'");
    view = finder.findRequiredView(source, R.id.rb_Operation, "field 'mOperation'");
    target.mOperation = finder.castView(view, R.id.rb_Operation, "field 'mOperation'");
    view = finder.findRequiredView(source, R.id.rb_Service, "field 'mService'");
    target.mService = finder.castView(view, R.id.rb_Service, "field 'mService'");
    // The phone row is only looked up to get the listener and is never stored in a field.
    // DebouncingOnClickListener drops a click that comes in before the previous one has been
    // handled, so a double tap calls clickPhone once.
    view = finder.findRequiredView(source, R.id.ll_RPPhone, "method 'clickPhone'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickPhone();
        }
      });
  }

  /**
   * Clears all nine fields that bind set, but leaves the click listener on the phone row in place.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRPName = null;
    target.mRPPhone = null;
    target.mRPNumber = null;
    target.mAuthentication = null;
    target.mCompany = null;
    target.mPunctuality = null;
    target.mOperation = null;
    target.mService = null;
  }
}
