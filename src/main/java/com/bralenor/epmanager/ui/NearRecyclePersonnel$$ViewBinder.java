/*
 * Binds the list and title views of NearRecyclePersonnel by id in bind, failing if the layout
 * lacks either, and clears both references in unbind. No click handlers are attached here.
 */
package com.bralenor.epmanager.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;

public class NearRecyclePersonnel$$ViewBinder<T extends NearRecyclePersonnel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_near_recycler, "field 'mListView'");
    target.mListView = finder.<ListView>castView(view, R.id.lv_near_recycler, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.<CustomTextView>castView(view, R.id.Title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTitle = null;
  }
}
