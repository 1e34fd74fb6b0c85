/*
 * Binds the list view lv_Box from an inflated layout into BoxFragment.mListView, failing if it is
 * missing or not a ListView. Unbind clears the field.
 */
package com.bralenor.epmanager.ui.frag;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;

public class BoxFragment$$ViewBinder<T extends BoxFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_Box, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_Box, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
