/*
 * Connects BoxDetails to its layout. bind finds each of the eight required views by id in source,
 * casts it to the field type and writes it to target, and unbind sets the same eight fields back
 * to null. No listeners are attached here, so the title's clicks are wired by the activity itself.
 */
package com.bralenor.epmanager.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;

public class BoxDetails$$ViewBinder<T extends BoxDetails> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any id missing from source stops bind with an error that names the quoted field.
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_BoxName, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_BoxName, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_BoxNo, "field 'mNo'");
    target.mNo = finder.castView(view, R.id.tv_BoxNo, "field 'mNo'");
    view = finder.findRequiredView(source, R.id.tv_BoxAddress, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.tv_BoxAddress, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tv_DetailsAddress, "field 'mDAddress'");
    target.mDAddress = finder.castView(view, R.id.tv_DetailsAddress, "field 'mDAddress'");
    view = finder.findRequiredView(source, R.id.tv_Principal, "field 'mPrincipal'");
    target.mPrincipal = finder.castView(view, R.id.tv_Principal, "field 'mPrincipal'");
    view = finder.findRequiredView(source, R.id.tv_BoxCleanTime, "field 'mCleanTime'");
    target.mCleanTime = finder.castView(view, R.id.tv_BoxCleanTime, "field 'mCleanTime'");
    view = finder.findRequiredView(source, R.id.lv_Goods, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_Goods, "field 'mListView'");
  }

  /**
   * After unbind the activity's view fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mName = null;
    target.mNo = null;
    target.mAddress = null;
    target.mDAddress = null;
    target.mPrincipal = null;
    target.mCleanTime = null;
    target.mListView = null;
  }
}
