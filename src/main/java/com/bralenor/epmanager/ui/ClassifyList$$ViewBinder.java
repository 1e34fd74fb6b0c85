/*
 * Fills ClassifyList's list and title fields: bind looks each view up by id in the source, casts
 * it to the field's type and stores it, and unbind sets both fields back to null.
 */
package com.bralenor.epmanager.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;

public class ClassifyList$$ViewBinder<T extends ClassifyList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.lv_classify, "field 'mClassify'");
    target.mClassify = finder.castView(view, R.id.lv_classify, "field 'mClassify'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mClassify = null;
    target.mTitle = null;
  }
}
