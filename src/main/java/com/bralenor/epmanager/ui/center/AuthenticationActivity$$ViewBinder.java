/*
 * Connects AuthenticationActivity's view fields to its layout and routes their clicks for
 * ButterKnife. bind looks up each required view by id in source and casts it into the matching
 * field on target. For the four image views and the four buttons it also installs a click listener
 * that calls target.clickIDCardFront with the clicked view. unbind clears the same nine fields.
 * bind needs the layout in place first, because findRequiredView throws when an id is absent.
 */
package com.bralenor.epmanager.ui.center;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;

public class AuthenticationActivity$$ViewBinder<T extends AuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field and method being bound, so a missing or mistyped
    // view produces an error that points at the right binding.
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.iv_IDCard, "field 'mIDCard' and method 'clickIDCardFront'");
    target.mIDCard = finder.castView(view, R.id.iv_IDCard, "field 'mIDCard'");
    // All eight listeners call the same method, and clickIDCardFront tells the sources apart by
    // view.getId(), so each id bound here needs a case there. DebouncingOnClickListener swallows
    // rapid repeat clicks, so a double tap opens the selector once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIDCardFront(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_IDCardBack, "field 'mIDCardBack' and method 'clickIDCardFront'");
    target.mIDCardBack = finder.castView(view, R.id.iv_IDCardBack, "field 'mIDCardBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIDCardFront(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_IDCardFront, "field 'mIDCardFront' and method 'clickIDCardFront'");
    target.mIDCardFront = finder.castView(view, R.id.iv_IDCardFront, "field 'mIDCardFront'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIDCardFront(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_License, "field 'mLicense' and method 'clickIDCardFront'");
    target.mLicense = finder.castView(view, R.id.iv_License, "field 'mLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIDCardFront(p0);
      }
    });
    // A button shares the handler with its image view, so tapping either one selects the same
    // slot.
    view = finder.findRequiredView(source, R.id.btn_IDCard, "field 'mbtnIDCard' and method 'clickIDCardFront'");
    target.mbtnIDCard = finder.castView(view, R.id.btn_IDCard, "field 'mbtnIDCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIDCardFront(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_IDCardBack, "field 'mbtnIDCardBack' and method 'clickIDCardFront'");
    target.mbtnIDCardBack = finder.castView(view, R.id.btn_IDCardBack, "field 'mbtnIDCardBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIDCardFront(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_IDCardFront, "field 'mbtnIDCardFront' and method 'clickIDCardFront'");
    target.mbtnIDCardFront = finder.castView(view, R.id.btn_IDCardFront, "field 'mbtnIDCardFront'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIDCardFront(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_License, "field 'mbtnLicense' and method 'clickIDCardFront'");
    target.mbtnLicense = finder.castView(view, R.id.btn_License, "field 'mbtnLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIDCardFront(p0);
      }
    });
  }

  /**
   * Only the nine fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mIDCard = null;
    target.mIDCardBack = null;
    target.mIDCardFront = null;
    target.mLicense = null;
    target.mbtnIDCard = null;
    target.mbtnIDCardBack = null;
    target.mbtnIDCardFront = null;
    target.mbtnLicense = null;
  }
}
