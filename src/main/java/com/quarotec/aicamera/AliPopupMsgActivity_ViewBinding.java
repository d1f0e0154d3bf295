package com.quarotec.aicamera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import deadline.statebutton.StateButton;

/**
 * Fills the activity's view fields from the layout and clears them again in unbind.
 */
public class AliPopupMsgActivity_ViewBinding implements Unbinder {
  private AliPopupMsgActivity target;

  public AliPopupMsgActivity_ViewBinding(AliPopupMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AliPopupMsgActivity_ViewBinding(AliPopupMsgActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated type, naming the
    // field in the message.
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.tv_alarm_dev_name = Utils.findRequiredViewAsType(source, R.id.tv_alarm_dev_name, "field 'tv_alarm_dev_name'", TextView.class);
    target.tv_alarm_type = Utils.findRequiredViewAsType(source, R.id.tv_alarm_type, "field 'tv_alarm_type'", TextView.class);
    target.tv_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'tv_alarm_time'", TextView.class);
  }

  @Override
  public void unbind() {
    AliPopupMsgActivity target = this.target;
    // A second unbind fails rather than silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_ok = null;
    target.tv_alarm_dev_name = null;
    target.tv_alarm_type = null;
    target.tv_alarm_time = null;
  }
}
