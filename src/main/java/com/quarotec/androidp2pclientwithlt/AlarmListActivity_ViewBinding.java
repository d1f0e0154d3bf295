package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlarmListActivity_ViewBinding implements Unbinder {
  private AlarmListActivity target;

  public AlarmListActivity_ViewBinding(AlarmListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmListActivity_ViewBinding(AlarmListActivity target, View source) {
    this.target = target;

    target.alarmListView = Utils.findRequiredViewAsType(source, R.id.id_alarmListView, "field 'alarmListView'", RecyclerView.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right_ll = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right_ll, "field 'main_toolbar_iv_right_ll'", LinearLayout.class);
    target.right_arrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ResizableImageView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.ll_loading_indicator = Utils.findRequiredViewAsType(source, R.id.ll_loading_indicator, "field 'll_loading_indicator'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.fb_select_date = Utils.findRequiredViewAsType(source, R.id.fb_select_date, "field 'fb_select_date'", FloatingActionButton.class);
    target.tv_calendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
    target.iv_calendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar, "field 'iv_calendar'", ImageView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AlarmListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmListView = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right_ll = null;
    target.right_arrow = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.ll_loading_indicator = null;
    target.mRefreshLayout = null;
    target.fb_select_date = null;
    target.tv_calendar = null;
    target.iv_calendar = null;
    target.empty_view = null;
  }
}
