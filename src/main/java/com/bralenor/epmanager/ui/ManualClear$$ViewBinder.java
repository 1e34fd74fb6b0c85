/*
 * Binds ManualClear's title bar and its two text inputs into fields, and connects the commit
 * button's clicks to clickCommit. Clicks pass through debouncing, so a quick double tap reaches
 * clickCommit once. The button is not stored in any field, so unbind clears only the three stored
 * views.
 */
package com.bralenor.epmanager.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;

public class ManualClear$$ViewBinder<T extends ManualClear> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.et_CardNumber, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.et_CardNumber, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.et_EQCode, "field 'mEQCode'");
    target.mEQCode = finder.castView(view, R.id.et_EQCode, "field 'mEQCode'");
    // The text names only the method because no field holds this button.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'clickCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCommit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mCardNumber = null;
    target.mEQCode = null;
  }
}
