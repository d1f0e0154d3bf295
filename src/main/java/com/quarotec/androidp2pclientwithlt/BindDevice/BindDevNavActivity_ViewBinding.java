package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;

public class BindDevNavActivity_ViewBinding implements Unbinder {
  private BindDevNavActivity target;

  public BindDevNavActivity_ViewBinding(BindDevNavActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindDevNavActivity_ViewBinding(BindDevNavActivity target, View source) {
    this.target = target;

    target.add_net_item_root = Utils.findRequiredViewAsType(source, R.id.id_add_net_item_root, "field 'add_net_item_root'", LinearLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    BindDevNavActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_net_item_root = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
  }
}
