package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import deadline.statebutton.StateButton;

public class MyFriendsManageActivity_ViewBinding implements Unbinder {
  private MyFriendsManageActivity target;

  public MyFriendsManageActivity_ViewBinding(MyFriendsManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyFriendsManageActivity_ViewBinding(MyFriendsManageActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.btn_bottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'btn_bottom'", StateButton.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.ptr_layout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptr_layout'", SwipeRefreshLayout.class);
    target.rooms_list_container = Utils.findRequiredViewAsType(source, R.id.id_rooms_list_container, "field 'rooms_list_container'", LinearLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    target.empty_pic = Utils.findRequiredViewAsType(source, R.id.empty_pic, "field 'empty_pic'", ResizableImageView.class);
    target.empty_tip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'empty_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFriendsManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.btn_bottom = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_normal = null;
    target.wait_spin_view = null;
    target.ptr_layout = null;
    target.rooms_list_container = null;
    target.empty_view = null;
    target.empty_pic = null;
    target.empty_tip = null;
  }
}
