/*
 * Binds the income screen's views to the matching fields of an IncomeActivity and routes taps on
 * six views to its click methods. bind must run once the layout has been inflated; it looks up
 * each view by id, casts it into the target field and, where a handler exists, attaches a click
 * listener that calls it. unbind clears the eleven view fields again.
 */
package com.bralenor.epmanager.ui.center;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;

public class IncomeActivity$$ViewBinder<T extends IncomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent,
    // and castView casts the view to the field's declared type, so a layout change that drops or
    // retypes a view fails here rather than later.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.drawer_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.right_drawer_layout, "field 'mRightLayout'");
    target.mRightLayout = finder.castView(view, R.id.right_drawer_layout, "field 'mRightLayout'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mCenter'");
    target.mCenter = finder.castView(view, R.id.tv_center, "field 'mCenter'");
    // The same view both fills mMin and receives the clickMin listener, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.et_minimum, "field 'mMin' and method 'clickMin'");
    target.mMin = finder.castView(view, R.id.et_minimum, "field 'mMin'");
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one has been handled, so a double tap calls clickMin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMin();
      }
    });
    view = finder.findRequiredView(source, R.id.et_maxmum, "field 'mMax' and method 'clickMax'");
    target.mMax = finder.castView(view, R.id.et_maxmum, "field 'mMax'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMax();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_Filtrate, "field 'mFiltrate' and method 'clickFiltrate'");
    target.mFiltrate = finder.castView(view, R.id.tv_Filtrate, "field 'mFiltrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFiltrate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_Total_Income, "field 'mTotalIncome'");
    target.mTotalIncome = finder.castView(view, R.id.tv_Total_Income, "field 'mTotalIncome'");
    view = finder.findRequiredView(source, R.id.tv_Time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_Time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.lv_Details, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_Details, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ct_listTitle, "field 'mListTitle'");
    target.mListTitle = finder.castView(view, R.id.ct_listTitle, "field 'mListTitle'");
    view = finder.findRequiredView(source, R.id.cd_view, "field 'mCard'");
    target.mCard = finder.castView(view, R.id.cd_view, "field 'mCard'");
    // ll_back, tv_confirm and tv_reset have no field in the activity, only a click handler, so
    // their views are looked up and given a listener but never stored.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'clickConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reset, "method 'clickReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReset();
      }
    });
  }

  /**
   * Only the eleven fields are set to null; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mLayout = null;
    target.mRightLayout = null;
    target.mCenter = null;
    target.mMin = null;
    target.mMax = null;
    target.mFiltrate = null;
    target.mTotalIncome = null;
    target.mTime = null;
    target.mListView = null;
    target.mListTitle = null;
    target.mCard = null;
  }
}
