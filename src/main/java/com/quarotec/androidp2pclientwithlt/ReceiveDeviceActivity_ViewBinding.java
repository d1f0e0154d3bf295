package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import deadline.statebutton.StateButton;

public class ReceiveDeviceActivity_ViewBinding implements Unbinder {
  private ReceiveDeviceActivity target;

  public ReceiveDeviceActivity_ViewBinding(ReceiveDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReceiveDeviceActivity_ViewBinding(ReceiveDeviceActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.qr_show_view = Utils.findRequiredViewAsType(source, R.id.qr_show_view, "field 'qr_show_view'", ResizableImageView.class);
    target.btn_receive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btn_receive'", StateButton.class);
    target.tv_open_share_me_page = Utils.findRequiredViewAsType(source, R.id.tv_open_share_me_page, "field 'tv_open_share_me_page'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiveDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.qr_show_view = null;
    target.btn_receive = null;
    target.tv_open_share_me_page = null;
  }
}
