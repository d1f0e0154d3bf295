/*
 * Looks up the four views of ChooseProductTypeActivity by their ids and assigns them to its
 * fields, then clears them again in unbind. The one-argument constructor searches the activity
 * window's decor view. findRequiredViewAsType gets a field description to use in its error
 * message.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class ChooseProductTypeActivity_ViewBinding implements Unbinder {
  private ChooseProductTypeActivity target;

  @UiThread
  public ChooseProductTypeActivity_ViewBinding(ChooseProductTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseProductTypeActivity_ViewBinding(ChooseProductTypeActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.add_net_item_root = Utils.findRequiredViewAsType(source, R.id.id_add_net_item_root, "field 'add_net_item_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseProductTypeActivity target = this.target;
    // A binding can be cleared once: target is nulled right after this check, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.add_net_item_root = null;
  }
}
