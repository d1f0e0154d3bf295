package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import deadline.statebutton.StateButton;

public class MobileLoginActivity_ViewBinding implements Unbinder {
  private MobileLoginActivity target;

  public MobileLoginActivity_ViewBinding(MobileLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MobileLoginActivity_ViewBinding(MobileLoginActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", StateButton.class);
    target.tv_login_with_user = Utils.findRequiredViewAsType(source, R.id.tv_login_with_user, "field 'tv_login_with_user'", TextView.class);
    target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", StateButton.class);
  }

  @Override
  public void unbind() {
    MobileLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_phone = null;
    target.et_password = null;
    target.btn_login = null;
    target.tv_login_with_user = null;
    target.btn_get_phone_code = null;
  }
}
