/*
 * Implements ButterKnife's Unbinder for UsernameLoginActivity. The two-argument constructor finds
 * each of the sixteen annotated views by id under a root view and assigns it to the activity's
 * field of the same name; the one-argument form uses the window's decor view as that root. unbind
 * nulls the same sixteen fields and the stored target, and throws if called again. Each field must
 * be declared on the activity with a type that can hold the class passed to
 * findRequiredViewAsType. If the layout lacks an id, or a view has another class, binding fails at
 * once, not when the field is first used.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

import deadline.statebutton.StateButton;

public class UsernameLoginActivity_ViewBinding implements Unbinder {
  private UsernameLoginActivity target;

  public UsernameLoginActivity_ViewBinding(UsernameLoginActivity target) {
    // Searches from the decor view, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UsernameLoginActivity_ViewBinding(UsernameLoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view is
    // of another class.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_local_devices = Utils.findRequiredViewAsType(source, R.id.tv_local_devices, "field 'tv_local_devices'", TextView.class);
    target.tv_pwd_forget = Utils.findRequiredViewAsType(source, R.id.tv_pwd_forget, "field 'tv_pwd_forget'", TextView.class);
    // Requires the pwd_eye view in the layout to be a ResizableImageView, not just any ImageView.
    target.pwd_eye = Utils.findRequiredViewAsType(source, R.id.pwd_eye, "field 'pwd_eye'", ResizableImageView.class);
    // The login and register buttons are both StateButton views, so those fields must be declared
    // as StateButton or a supertype of it.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", StateButton.class);
    target.log_with_wechat = Utils.findRequiredViewAsType(source, R.id.log_with_wechat, "field 'log_with_wechat'", ImageView.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", StateButton.class);
    target.cb_agreement_privacy = Utils.findRequiredViewAsType(source, R.id.cb_agreement_privacy, "field 'cb_agreement_privacy'", CheckBox.class);
    target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.ll_agreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'll_agreement'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UsernameLoginActivity target = this.target;
    // Because target is cleared on the next line, a repeated unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, so the activity keeps no references to its views
    // after unbinding.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_username = null;
    target.et_password = null;
    target.tv_local_devices = null;
    target.tv_pwd_forget = null;
    target.pwd_eye = null;
    target.btn_login = null;
    target.log_with_wechat = null;
    target.btn_register = null;
    target.cb_agreement_privacy = null;
    target.tv_user_agreement = null;
    target.tv_privacy = null;
    target.ll_agreement = null;
  }
}
