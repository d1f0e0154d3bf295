package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

public class HistoryFileFragment_ViewBinding implements Unbinder {
  private HistoryFileFragment target;

  public HistoryFileFragment_ViewBinding(HistoryFileFragment target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.edit_toolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'edit_toolbar'", RelativeLayout.class);
    target.arraw_icon = Utils.findRequiredViewAsType(source, R.id.arraw_icon, "field 'arraw_icon'", ResizableImageView.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", LinearLayout.class);
    target.btn_cancel_icon = Utils.findRequiredViewAsType(source, R.id.btn_cancel_icon, "field 'btn_cancel_icon'", ResizableImageView.class);
    target.btn_cancel_txt = Utils.findRequiredViewAsType(source, R.id.btn_cancel_txt, "field 'btn_cancel_txt'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", LinearLayout.class);
    target.btn_delete_icon = Utils.findRequiredViewAsType(source, R.id.btn_delete_icon, "field 'btn_delete_icon'", ResizableImageView.class);
    target.btn_delete_txt = Utils.findRequiredViewAsType(source, R.id.btn_delete_txt, "field 'btn_delete_txt'", TextView.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", LinearLayout.class);
    target.btn_select_icon = Utils.findRequiredViewAsType(source, R.id.btn_select_icon, "field 'btn_select_icon'", ResizableImageView.class);
    target.btn_select_txt = Utils.findRequiredViewAsType(source, R.id.btn_select_txt, "field 'btn_select_txt'", TextView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", LinearLayout.class);
    target.btn_send_icon = Utils.findRequiredViewAsType(source, R.id.btn_send_icon, "field 'btn_send_icon'", ResizableImageView.class);
    target.btn_send_txt = Utils.findRequiredViewAsType(source, R.id.btn_send_txt, "field 'btn_send_txt'", TextView.class);
    target.tip_empty_list = Utils.findRequiredViewAsType(source, R.id.tip_empty_list, "field 'tip_empty_list'", RelativeLayout.class);
    target.lv_record_files = Utils.findRequiredViewAsType(source, R.id.lv_record_files, "field 'lv_record_files'", ListView.class);
  }

  @Override
  public void unbind() {
    HistoryFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.edit_toolbar = null;
    target.arraw_icon = null;
    target.btn_cancel = null;
    target.btn_cancel_icon = null;
    target.btn_cancel_txt = null;
    target.btn_delete = null;
    target.btn_delete_icon = null;
    target.btn_delete_txt = null;
    target.btn_select = null;
    target.btn_select_icon = null;
    target.btn_select_txt = null;
    target.btn_send = null;
    target.btn_send_icon = null;
    target.btn_send_txt = null;
    target.tip_empty_list = null;
    target.lv_record_files = null;
  }
}
