/*
 * Binds the list view lv_Await and the title view Title from an inflated layout into
 * AwaitFragment's mListView and mTitle, failing if either is missing or of the wrong type. Unbind
 * sets both fields back to null, so the fragment holds no views once its layout is gone.
 */
package com.bralenor.epmanager.ui.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.xlistview.view.XListView;

public class AwaitFragment$$ViewBinder<T extends AwaitFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_Await, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, R.id.lv_Await, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = (CustomTextView) finder.castView(view, R.id.Title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mTitle = null;
  }
}
