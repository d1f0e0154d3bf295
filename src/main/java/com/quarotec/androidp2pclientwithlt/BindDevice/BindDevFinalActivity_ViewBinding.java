package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import deadline.statebutton.StateButton;
import me.gujun.android.taggroup.TagGroup;

public class BindDevFinalActivity_ViewBinding implements Unbinder {
  private BindDevFinalActivity target;

  public BindDevFinalActivity_ViewBinding(BindDevFinalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindDevFinalActivity_ViewBinding(BindDevFinalActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.btn_bind_device = Utils.findRequiredViewAsType(source, R.id.btn_bind_device, "field 'btn_bind_device'", StateButton.class);
    target.et_dev_name = Utils.findRequiredViewAsType(source, R.id.et_dev_name, "field 'et_dev_name'", SjLineEdit.class);
    target.et_dev_user = Utils.findRequiredViewAsType(source, R.id.et_dev_user, "field 'et_dev_user'", SjLineEdit.class);
    target.et_dev_pwd = Utils.findRequiredViewAsType(source, R.id.et_dev_pwd, "field 'et_dev_pwd'", SjLineEdit.class);
    target.dev_name_tag_group = Utils.findRequiredViewAsType(source, R.id.id_dev_name_tag_group, "field 'dev_name_tag_group'", TagGroup.class);
  }

  @Override
  public void unbind() {
    BindDevFinalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.btn_bind_device = null;
    target.et_dev_name = null;
    target.et_dev_user = null;
    target.et_dev_pwd = null;
    target.dev_name_tag_group = null;
  }
}
