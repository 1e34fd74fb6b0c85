/*
 * Binds MainActivity's four tab layouts. For each id it stores the found view in the matching
 * field and sends that view's clicks to the one OnClick handler, which tells the tabs apart by
 * view id. unbind clears the four fields but leaves the listeners on the views.
 */
package com.bralenor.epmanager.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names both the field and the method, for the error raised if ll_Await is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.ll_Await, "field 'mAwait' and method 'OnClick'");
    target.mAwait = finder.castView(view, R.id.ll_Await, "field 'mAwait'");
    // A DebouncingOnClickListener ignores a further click until the current one has been
    // dispatched, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_Already, "field 'mAlready' and method 'OnClick'");
    target.mAlready = finder.castView(view, R.id.ll_Already, "field 'mAlready'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_Box, "field 'mBox' and method 'OnClick'");
    target.mBox = finder.castView(view, R.id.ll_Box, "field 'mBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_Mine, "field 'mMine' and method 'OnClick'");
    target.mMine = finder.castView(view, R.id.ll_Mine, "field 'mMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAwait = null;
    target.mAlready = null;
    target.mBox = null;
    target.mMine = null;
  }
}
