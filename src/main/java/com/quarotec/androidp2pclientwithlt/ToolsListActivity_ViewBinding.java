package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ToolsListActivity_ViewBinding implements Unbinder {
  private ToolsListActivity target;

  public ToolsListActivity_ViewBinding(ToolsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToolsListActivity_ViewBinding(ToolsListActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.add_item_root = Utils.findRequiredViewAsType(source, R.id.id_add_item_root, "field 'add_item_root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ToolsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.add_item_root = null;
  }
}
