/*
 * Fills the activity's six view fields with the views found by id under a root view, and sets them
 * back to null on unbind. Each lookup uses ButterKnife's required lookup, which throws if the view
 * is missing or has another type.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class DeviceScanQrCodeActivity_ViewBinding implements Unbinder {
  private DeviceScanQrCodeActivity target;

  /**
   * With no root given, the lookup searches the activity window's decor view.
   */
  public DeviceScanQrCodeActivity_ViewBinding(DeviceScanQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceScanQrCodeActivity_ViewBinding(DeviceScanQrCodeActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.example_image = Utils.findRequiredViewAsType(source, R.id.example_image, "field 'example_image'", ResizableImageView.class);
    target.scan_qrcode_hint = Utils.findRequiredViewAsType(source, R.id.scan_qrcode_hint, "field 'scan_qrcode_hint'", SimpleDraweeView.class);
    target.tv_bottom_tip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceScanQrCodeActivity target = this.target;
    // A binding can be cleared only once. The target is dropped before the fields are nulled, so a
    // second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.example_image = null;
    target.scan_qrcode_hint = null;
    target.tv_bottom_tip = null;
  }
}
