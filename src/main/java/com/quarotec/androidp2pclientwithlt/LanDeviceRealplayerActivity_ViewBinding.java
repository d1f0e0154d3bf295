package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import ua.polohalo.zoomabletextureview.ZoomableTextureView;

public class LanDeviceRealplayerActivity_ViewBinding implements Unbinder {
  private LanDeviceRealplayerActivity target;

  public LanDeviceRealplayerActivity_ViewBinding(LanDeviceRealplayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanDeviceRealplayerActivity_ViewBinding(LanDeviceRealplayerActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", LinearLayout.class);
    target.ll_talk_fullscreen = Utils.findRequiredViewAsType(source, R.id.ll_talk_fullscreen, "field 'll_talk_fullscreen'", RelativeLayout.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.bottom_viewpager = Utils.findRequiredViewAsType(source, R.id.bottom_viewpager, "field 'bottom_viewpager'", FrameLayout.class);
    target.vp_normal_ctrl = Utils.findRequiredViewAsType(source, R.id.vp_normal_ctrl, "field 'vp_normal_ctrl'", ViewPager.class);
    target.normal_ctrl_layout1 = Utils.findRequiredViewAsType(source, R.id.normal_ctrl_layout1, "field 'normal_ctrl_layout1'", ScrollView.class);
    target.normal_ctrl_layout2 = Utils.findRequiredViewAsType(source, R.id.normal_ctrl_layout2, "field 'normal_ctrl_layout2'", ScrollView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.btn_talk_f = Utils.findRequiredViewAsType(source, R.id.btn_talk_f, "field 'btn_talk_f'", Button.class);
    target.btn_talk_text = Utils.findRequiredViewAsType(source, R.id.btn_talk_text, "field 'btn_talk_text'", TextView.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn10 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn10, "field 'portrait_ctrl_btn10'", ImgButton.class);
    target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn11, "field 'portrait_ctrl_talk'", Button.class);
    target.portrait_ctrl_btn12 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn12, "field 'portrait_ctrl_btn12'", ImgButton.class);
    target.portrait_ctrl_btn13 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn13, "field 'portrait_ctrl_btn13'", ImgButton.class);
    target.get_timeout_layout = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout, "field 'get_timeout_layout'", LinearLayout.class);
    target.btn_close_ptz = Utils.findRequiredViewAsType(source, R.id.btn_close_ptz, "field 'btn_close_ptz'", ImgButton.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZCtrlView.class);
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
  }

  @Override
  public void unbind() {
    LanDeviceRealplayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.fullscreen_toolbar = null;
    target.toolbar_normal = null;
    target.realplay_padding_area = null;
    target.play_win = null;
    target.ll_talk_fullscreen = null;
    target.portrait_realplay_ctrl = null;
    target.bottom_viewpager = null;
    target.vp_normal_ctrl = null;
    target.normal_ctrl_layout1 = null;
    target.normal_ctrl_layout2 = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.toolbar_title = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.btn_talk_f = null;
    target.btn_talk_text = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn10 = null;
    target.portrait_ctrl_talk = null;
    target.portrait_ctrl_btn12 = null;
    target.portrait_ctrl_btn13 = null;
    target.get_timeout_layout = null;
    target.btn_close_ptz = null;
    target.icon_realplay = null;
    target.tv_time_show = null;
    target.tv_play_time_show = null;
    target.ptz_ctrl_view = null;
    target.RecordIndicator0 = null;
    target.layout_bufferingTip = null;
    target.render_view0 = null;
    target.line_wave_animation = null;
  }
}
