/*
 * Fills UserAnounceActivity's WebView and two StateButton fields by id from the source view, by
 * default the window's decor view, and unbind sets them back to null. A missing view, or one of
 * the wrong type, makes ButterKnife's findRequiredViewAsType throw.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import deadline.statebutton.StateButton;

public class UserAnounceActivity_ViewBinding implements Unbinder {
  private UserAnounceActivity target;

  public UserAnounceActivity_ViewBinding(UserAnounceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserAnounceActivity_ViewBinding(UserAnounceActivity target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.btn_refuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btn_refuse'", StateButton.class);
    target.btn_agree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btn_agree'", StateButton.class);
  }

  @Override
  public void unbind() {
    UserAnounceActivity target = this.target;
    // A second unbind throws here, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.btn_refuse = null;
    target.btn_agree = null;
  }
}
