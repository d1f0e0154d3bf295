package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.sevenheaven.segmentcontrol.SegmentControl;
import deadline.statebutton.StateButton;

public class VideoEncodeActivity_ViewBinding implements Unbinder {
  private VideoEncodeActivity target;

  public VideoEncodeActivity_ViewBinding(VideoEncodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoEncodeActivity_ViewBinding(VideoEncodeActivity target, View source) {
    this.target = target;

    target.id_main_stream_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_main_stream_settings_layout, "field 'id_main_stream_settings_layout'", LinearLayout.class);
    target.le_main_codec = Utils.findRequiredViewAsType(source, R.id.le_main_codec, "field 'le_main_codec'", SjLineEdit.class);
    target.le_main_resolution = Utils.findRequiredViewAsType(source, R.id.le_main_resolution, "field 'le_main_resolution'", SjLineEdit.class);
    target.main_stream_quality_list_view = Utils.findRequiredViewAsType(source, R.id.main_stream_quality_list_view, "field 'main_stream_quality_list_view'", SegmentControl.class);
    target.main_custom_bitrate_layout = Utils.findRequiredViewAsType(source, R.id.main_custom_bitrate_layout, "field 'main_custom_bitrate_layout'", LinearLayout.class);
    target.le_main_stream_custom_bitrate = Utils.findRequiredViewAsType(source, R.id.le_main_stream_custom_bitrate, "field 'le_main_stream_custom_bitrate'", SjLineEdit.class);
    target.main_stream_bitrate_range = Utils.findRequiredViewAsType(source, R.id.main_stream_bitrate_range, "field 'main_stream_bitrate_range'", TextView.class);
    target.le_main_stream_framerate = Utils.findRequiredViewAsType(source, R.id.le_main_stream_framerate, "field 'le_main_stream_framerate'", SjLineEdit.class);
    target.main_stream_framerate_range = Utils.findRequiredViewAsType(source, R.id.main_stream_framerate_range, "field 'main_stream_framerate_range'", TextView.class);
    target.id_sub_stream_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_sub_stream_settings_layout, "field 'id_sub_stream_settings_layout'", LinearLayout.class);
    target.le_sub_codec = Utils.findRequiredViewAsType(source, R.id.le_sub_codec, "field 'le_sub_codec'", SjLineEdit.class);
    target.le_sub_resolution = Utils.findRequiredViewAsType(source, R.id.le_sub_resolution, "field 'le_sub_resolution'", SjLineEdit.class);
    target.sub_stream_quality_list_view = Utils.findRequiredViewAsType(source, R.id.sub_stream_quality_list_view, "field 'sub_stream_quality_list_view'", SegmentControl.class);
    target.sub_custom_bitrate_layout = Utils.findRequiredViewAsType(source, R.id.sub_custom_bitrate_layout, "field 'sub_custom_bitrate_layout'", LinearLayout.class);
    target.le_sub_stream_custom_bitrate = Utils.findRequiredViewAsType(source, R.id.le_sub_stream_custom_bitrate, "field 'le_sub_stream_custom_bitrate'", SjLineEdit.class);
    target.sub_stream_bitrate_range = Utils.findRequiredViewAsType(source, R.id.sub_stream_bitrate_range, "field 'sub_stream_bitrate_range'", TextView.class);
    target.le_sub_stream_framerate = Utils.findRequiredViewAsType(source, R.id.le_sub_stream_framerate, "field 'le_sub_stream_framerate'", SjLineEdit.class);
    target.sub_stream_framerate_range = Utils.findRequiredViewAsType(source, R.id.sub_stream_framerate_range, "field 'sub_stream_framerate_range'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    VideoEncodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_main_stream_settings_layout = null;
    target.le_main_codec = null;
    target.le_main_resolution = null;
    target.main_stream_quality_list_view = null;
    target.main_custom_bitrate_layout = null;
    target.le_main_stream_custom_bitrate = null;
    target.main_stream_bitrate_range = null;
    target.le_main_stream_framerate = null;
    target.main_stream_framerate_range = null;
    target.id_sub_stream_settings_layout = null;
    target.le_sub_codec = null;
    target.le_sub_resolution = null;
    target.sub_stream_quality_list_view = null;
    target.sub_custom_bitrate_layout = null;
    target.le_sub_stream_custom_bitrate = null;
    target.sub_stream_bitrate_range = null;
    target.le_sub_stream_framerate = null;
    target.sub_stream_framerate_range = null;
    target.btn_save = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.wait_spin_view = null;
  }
}
