package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import deadline.statebutton.StateButton;

public class DeviceListFragment2_ViewBinding implements Unbinder {
  private DeviceListFragment2 target;

  public DeviceListFragment2_ViewBinding(DeviceListFragment2 target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", ResizableImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", ResizableImageView.class);
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
    target.lv_deviceList = Utils.findRequiredViewAsType(source, R.id.lv_deviceList, "field 'lv_deviceList'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tip_empty_list, "field 'mEmptyView'", RelativeLayout.class);
    target.btn_in_empty_add = Utils.findRequiredViewAsType(source, R.id.btn_in_empty_add, "field 'btn_in_empty_add'", StateButton.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeviceListFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_right = null;
    target.ptr_frame_layout = null;
    target.lv_deviceList = null;
    target.mEmptyView = null;
    target.btn_in_empty_add = null;
    target.flContainer = null;
  }
}
