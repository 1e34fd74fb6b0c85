/*
 * Connects UserInfoActivity's annotated fields and click methods to the views of its layout. bind
 * finds each view by id, casts it into the matching field and, for the click methods, attaches a
 * listener that calls back into the activity. unbind later clears those fields. The view ids and
 * method names must match UserInfoActivity's @Bind and @OnClick annotations.
 */
package com.bralenor.epmanager.ui.center;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.AvatarImageView;
import com.bralenor.epmanager.widegt.CustomTextView;

public class UserInfoActivity$$ViewBinder<T extends com.bralenor.epmanager.ui.center.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides whether source is an activity or a view. Each findRequiredView call fails
   * when the id is missing, and the quoted description names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ct_UserName, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.ct_UserName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.ct_City, "field 'mCity'");
    target.mCity = finder.castView(view, R.id.ct_City, "field 'mCity'");
    // ct_Name is both stored in mName and given a listener for clickName. ct_Type below is handled
    // the same way with mType and clickType.
    view = finder.findRequiredView(source, R.id.ct_Name, "field 'mName' and method 'clickName'");
    target.mName = finder.castView(view, R.id.ct_Name, "field 'mName'");
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not open two
    // editor screens or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickName();
      }
    });
    view = finder.findRequiredView(source, R.id.ct_Type, "field 'mType' and method 'clickType'");
    target.mType = finder.castView(view, R.id.ct_Type, "field 'mType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickType();
      }
    });
    view = finder.findRequiredView(source, R.id.ct_Address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.ct_Address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.ct_UserPass, "field 'mUserPass'");
    target.mUserPass = finder.castView(view, R.id.ct_UserPass, "field 'mUserPass'");
    view = finder.findRequiredView(source, R.id.ct_Authentication, "field 'mAuthentication'");
    target.mAuthentication = finder.castView(view, R.id.ct_Authentication, "field 'mAuthentication'");
    view = finder.findRequiredView(source, R.id.iv_UserAvatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_UserAvatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.ct_Mansion, "field 'mMansion'");
    target.mMansion = finder.castView(view, R.id.ct_Mansion, "field 'mMansion'");
    // ll_UserAvatar and btn_exit are never kept in a field; only their click listeners are
    // attached.
    view = finder.findRequiredView(source, R.id.ll_UserAvatar, "method 'clickUserAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickUserAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'clickExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickExit();
      }
    });
  }

  /**
   * Only the ten field references are cleared. The listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mUserName = null;
    target.mCity = null;
    target.mName = null;
    target.mType = null;
    target.mAddress = null;
    target.mUserPass = null;
    target.mAuthentication = null;
    target.mAvatar = null;
    target.mMansion = null;
  }
}
