/*
 * Fills UpgradeActivity's @BindView fields. The constructor looks each view up by id inside the
 * source view and assigns it with its type checked. unbind clears the same fields. ButterKnife's
 * findRequiredViewAsType throws, naming the field, when a view is missing or has the wrong type.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeActivity_ViewBinding(UpgradeActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_curr_version = Utils.findRequiredViewAsType(source, R.id.tv_curr_version, "field 'tv_curr_version'", TextView.class);
    target.tv_upgrade_info = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_info, "field 'tv_upgrade_info'", TextView.class);
    target.btn_upgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'btn_upgrade'", Button.class);
  }

  @Override
  public void unbind() {
    UpgradeActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_curr_version = null;
    target.tv_upgrade_info = null;
    target.btn_upgrade = null;
  }
}
