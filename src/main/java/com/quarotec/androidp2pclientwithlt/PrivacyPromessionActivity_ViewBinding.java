/*
 * A ButterKnife view binder for PrivacyPromessionActivity. The constructor looks up each bound
 * field's view by id under a root view and assigns it, cast to the field's type. unbind clears
 * those fields and detaches the binder.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrivacyPromessionActivity_ViewBinding implements Unbinder {
  private PrivacyPromessionActivity target;

  public PrivacyPromessionActivity_ViewBinding(PrivacyPromessionActivity target) {
    // With no root given, uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPromessionActivity_ViewBinding(PrivacyPromessionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is absent or of another
    // type, so a layout without one of these ids cannot be bound.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_camera_permissions = Utils.findRequiredViewAsType(source, R.id.tv_camera_permissions, "field 'tv_camera_permissions'", TextView.class);
    target.tv_storage_permissions = Utils.findRequiredViewAsType(source, R.id.tv_storage_permissions, "field 'tv_storage_permissions'", TextView.class);
    target.tv_mic_permissions = Utils.findRequiredViewAsType(source, R.id.tv_mic_permissions, "field 'tv_mic_permissions'", TextView.class);
    target.tv_location_permissions = Utils.findRequiredViewAsType(source, R.id.tv_location_permissions, "field 'tv_location_permissions'", TextView.class);
    target.tv_popup_permissions = Utils.findRequiredViewAsType(source, R.id.tv_popup_permissions, "field 'tv_popup_permissions'", TextView.class);
    target.tv_push_permissions = Utils.findRequiredViewAsType(source, R.id.tv_push_permissions, "field 'tv_push_permissions'", TextView.class);
    target.tv_all_files = Utils.findRequiredViewAsType(source, R.id.tv_all_files, "field 'tv_all_files'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyPromessionActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released and makes any later use of them fail fast.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_camera_permissions = null;
    target.tv_storage_permissions = null;
    target.tv_mic_permissions = null;
    target.tv_location_permissions = null;
    target.tv_popup_permissions = null;
    target.tv_push_permissions = null;
    target.tv_all_files = null;
  }
}
