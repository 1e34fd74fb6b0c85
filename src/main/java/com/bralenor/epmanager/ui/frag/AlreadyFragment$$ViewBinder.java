/*
 * Binds the list view with id lv_Already from an inflated layout into AlreadyFragment.mListView,
 * failing if it is missing or not an XListView, and clears that field again on unbind.
 */
package com.bralenor.epmanager.ui.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.matecommon.xlistview.view.XListView;

public class AlreadyFragment$$ViewBinder<T extends AlreadyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_Already, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, R.id.lv_Already, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
