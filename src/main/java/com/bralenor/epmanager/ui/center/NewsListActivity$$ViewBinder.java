/*
 * Fills NewsListActivity's five @Bind fields from the view hierarchy by id and routes clicks on
 * tv_Search to clickSearch. Each lookup goes through findRequiredView, so a missing id stops
 * binding with an error naming the field, and castView converts the view to the field's type.
 */
package com.bralenor.epmanager.ui.center;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.xlistview.view.XListView;

public class NewsListActivity$$ViewBinder<T extends NewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_News, "field 'mNews'");
    target.mNews = finder.castView(view, R.id.lv_News, "field 'mNews'");
    view = finder.findRequiredView(source, R.id.et_Search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.et_Search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ll_SearchLayout, "field 'mSearchLayout'");
    target.mSearchLayout = finder.castView(view, R.id.ll_SearchLayout, "field 'mSearchLayout'");
    view = finder.findRequiredView(source, R.id.division, "field 'mDivision'");
    target.mDivision = finder.castView(view, R.id.division, "field 'mDivision'");
    view = finder.findRequiredView(source, R.id.tv_Search, "method 'clickSearch'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so one quick double tap cannot start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickSearch();
      }
    });
  }

  /**
   * Nulls the same five fields that bind assigned, releasing the activity's references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.mNews = null;
    target.mSearch = null;
    target.mTitle = null;
    target.mSearchLayout = null;
    target.mDivision = null;
  }
}
