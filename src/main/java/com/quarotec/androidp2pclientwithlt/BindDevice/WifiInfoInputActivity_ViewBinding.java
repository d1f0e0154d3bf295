/*
 * Wires the views of a WifiInfoInputActivity layout into that activity's fields, then clears them
 * again. Each constructor looks up seven views by id under a root view and casts each one to its
 * field's type. unbind may be called only once; after it, every bound field is null.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;

import deadline.statebutton.StateButton;

public class WifiInfoInputActivity_ViewBinding implements Unbinder {
  private WifiInfoInputActivity target;

  /**
   * Uses the activity window's decor view as the root, so the layout must already be set. A
   * required view that is absent makes its lookup throw.
   */
  public WifiInfoInputActivity_ViewBinding(WifiInfoInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted strings appear only in the error raised when an id is missing or the view has the
   * wrong type.
   */
  public WifiInfoInputActivity_ViewBinding(WifiInfoInputActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.tip_connect_route = Utils.findRequiredViewAsType(source, R.id.tip_connect_route, "field 'tip_connect_route'", TextView.class);
    target.et_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", SjLineEdit.class);
    target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", SjLineEdit.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
  }

  @Override
  public void unbind() {
    WifiInfoInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind fail at the check above
    // instead of clearing the activity twice.
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.tip_connect_route = null;
    target.et_wifi_ssid = null;
    target.et_wifi_password = null;
    target.btn_next = null;
  }
}
