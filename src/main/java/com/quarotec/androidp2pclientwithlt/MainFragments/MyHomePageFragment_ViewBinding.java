/*
 * Connects MyHomePageFragment's view fields to the inflated layout and later releases them. The
 * constructor finds each of the seven views by resource id, checks its type and stores it in the
 * fragment, and unbind nulls the same fields. The fragment gets an instance through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import deadline.statebutton.StateButton;

public class MyHomePageFragment_ViewBinding implements Unbinder {
  private MyHomePageFragment target;

  @UiThread
  public MyHomePageFragment_ViewBinding(MyHomePageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout or the view has another type, so a layout change fails at bind time rather
    // than later.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.user_info_layout = Utils.findRequiredViewAsType(source, R.id.user_settings_layout, "field 'user_info_layout'", LinearLayout.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", SimpleDraweeView.class);
    target.user_id_show = Utils.findRequiredViewAsType(source, R.id.user_id_show, "field 'user_id_show'", TextView.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", StateButton.class);
    target.user_header_layout = Utils.findRequiredViewAsType(source, R.id.user_header_layout, "field 'user_header_layout'", RelativeLayout.class);
    target.im_right_user_arrow = Utils.findRequiredViewAsType(source, R.id.im_right_user_arrow, "field 'im_right_user_arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHomePageFragment target = this.target;
    // Clearing target before the fields makes unbind one-shot: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeLayout = null;
    target.user_info_layout = null;
    target.user_icon = null;
    target.user_id_show = null;
    target.btn_logout = null;
    target.user_header_layout = null;
    target.im_right_user_arrow = null;
  }
}
