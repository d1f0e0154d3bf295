/*
 * ButterKnife view binding for WechatBindPhoneActivity. The constructor looks up each @BindView id
 * inside a root view and assigns the typed view to the activity's matching field. unbind() clears
 * those fields and the stored target, and may run only once per binding.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import deadline.statebutton.StateButton;

public class WechatBindPhoneActivity_ViewBinding implements Unbinder {
  private WechatBindPhoneActivity target;

  public WechatBindPhoneActivity_ViewBinding(WechatBindPhoneActivity target) {
    // With no root view given, lookups search the activity window's decor view, which holds the
    // whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public WechatBindPhoneActivity_ViewBinding(WechatBindPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'et_phone_code'", EditText.class);
    target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", StateButton.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
  }

  @Override
  public void unbind() {
    WechatBindPhoneActivity target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding on to its views after unbind.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_phone = null;
    target.et_phone_code = null;
    target.btn_get_phone_code = null;
    target.btn_ok = null;
  }
}
