/*
 * Binds AutoLocationActivity's location switch and title bar for ButterKnife. bind finds each
 * required view by id in source and casts it into its field, throwing if either id is missing.
 * unbind clears both fields.
 */
package com.bralenor.epmanager.ui.center;

import android.view.View;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.epmanager.widegt.SwitchButton;

public class AutoLocationActivity$$ViewBinder<T extends AutoLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sw_Location, "field 'mService'");
    target.mService = finder.<SwitchButton>castView(view, R.id.sw_Location, "field 'mService'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.<CustomTextView>castView(view, R.id.Title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mService = null;
    target.mTitle = null;
  }
}
