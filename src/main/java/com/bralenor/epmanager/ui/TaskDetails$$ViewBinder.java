/*
 * Attaches the map, info panel, title and text views of a TaskDetails screen to its fields, and
 * sets clickBtn as the handler for the status button. bind finds each required view by id, casts
 * it and assigns it. unbind nulls the fields again. The activity reads these fields in initView,
 * so bind has to come first.
 */
package com.bralenor.epmanager.ui;

import android.view.View;

import com.bralenor.epmanager.R;

public class TaskDetails$$ViewBinder<T extends com.bralenor.epmanager.ui.TaskDetails> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cast makes the bmapView layout element fill the MapView field, which the activity uses
    // for its map and lifecycle calls.
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.ll_MarkLayout, "field 'mMarkLayout'");
    target.mMarkLayout = finder.castView(view, R.id.ll_MarkLayout, "field 'mMarkLayout'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_Map_Address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.tv_Map_Address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tv_Map_Classify, "field 'mClassify'");
    target.mClassify = finder.castView(view, R.id.tv_Map_Classify, "field 'mClassify'");
    view = finder.findRequiredView(source, R.id.tv_Map_Distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.tv_Map_Distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.tv_Map_HousingName, "field 'mHousingName'");
    target.mHousingName = finder.castView(view, R.id.tv_Map_HousingName, "field 'mHousingName'");
    view = finder.findRequiredView(source, R.id.tv_Map_Number, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.tv_Map_Number, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.tv_Map_Price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.tv_Map_Price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.tv_Map_VisitTime, "field 'mVisitTime'");
    target.mVisitTime = finder.castView(view, R.id.tv_Map_VisitTime, "field 'mVisitTime'");
    view = finder.findRequiredView(source, R.id.tv_Status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.tv_Status, "field 'mStatus'");
    // btn_Status is the only view here that is both stored in a field and given a listener. The
    // description names both uses, so a lookup failure reports them together.
    view = finder.findRequiredView(source, R.id.btn_Status, "field 'mBtnStatus' and method 'clickBtn'");
    target.mBtnStatus = finder.castView(view, R.id.btn_Status, "field 'mBtnStatus'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap sends one grab request, not two.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickBtn();
        }
      });
  }

  /**
   * Nulls all twelve fields set by bind, but leaves the click listener on the status button in
   * place.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mMarkLayout = null;
    target.mTitle = null;
    target.mAddress = null;
    target.mClassify = null;
    target.mDistance = null;
    target.mHousingName = null;
    target.mNumber = null;
    target.mPrice = null;
    target.mVisitTime = null;
    target.mStatus = null;
    target.mBtnStatus = null;
  }
}
