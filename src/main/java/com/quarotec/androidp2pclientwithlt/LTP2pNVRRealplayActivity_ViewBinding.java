/*
 * Binds the views of a live-play screen's layout to fields of LTP2pNVRRealplayActivity, and later
 * clears those fields. The constructor finds each view by resource id with Butter Knife's
 * Utils.findRequiredViewAsType and writes it straight into a field of the activity. That helper
 * throws if an id is absent or the view has the wrong type, so any layout used with this class
 * must contain every id listed. unbind() undoes the work. It sets the same fields to null and
 * drops the stored target. A second call to unbind() throws.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Implements Butter Knife's Unbinder, so whoever creates this object holds it and calls unbind()
 * once, when the activity no longer needs its views.
 */
public class LTP2pNVRRealplayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while the bindings are live. It is set in the constructor and set to null
   * in unbind(), and unbind() tests for that null to catch a second call.
   */
  private LTP2pNVRRealplayActivity target;

  /**
   * Uses the activity's window decor view as the root for every lookup. Call it only after the
   * activity's content view is set; otherwise the first required lookup finds nothing and throws.
   */
  public LTP2pNVRRealplayActivity_ViewBinding(LTP2pNVRRealplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view may be any view whose subtree holds all the ids below. Each lookup writes
   * directly to a field of target, so those fields cannot be private. If a lookup throws, no
   * binder is returned, and the fields already filled stay set on the activity.
   */
  public LTP2pNVRRealplayActivity_ViewBinding(LTP2pNVRRealplayActivity target, View source) {
    this.target = target;

    // The quoted text passed with each lookup only names the field in the exception message raised
    // when that view is missing. Keep it in step if a field is renamed.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.activity_ltp2pnvr_realplay2, "field 'rootView'", RelativeLayout.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // This field's name drops the id_ prefix its resource id carries. The same pattern appears on
    // many lines below, so go by the R.id argument, not the field name, when matching a field to
    // the layout.
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.tip_traffic_attention_layout = Utils.findRequiredViewAsType(source, R.id.tip_traffic_attention_layout, "field 'tip_traffic_attention_layout'", RelativeLayout.class);
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", RelativeLayout.class);
    target.play_rect_layout = Utils.findRequiredViewAsType(source, R.id.play_rect_layout, "field 'play_rect_layout'", LinearLayout.class);
    // PTZCtrlView has no import, so it resolves from this class's own package.
    target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZCtrlView.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.portrait_split_1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_1, "field 'portrait_split_1'", LinearLayout.class);
    target.portrait_split_2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_2, "field 'portrait_split_2'", LinearLayout.class);
    target.btn_split_window = Utils.findRequiredViewAsType(source, R.id.btn_split_window, "field 'btn_split_window'", Button.class);
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", Button.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", Button.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", Button.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", Button.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", Button.class);
    // This field and portrait_ctrl_btn12's wrapper below are typed as MaterialRippleLayout, not
    // Button. The layout element for each id must be that class or a subclass, or the cast inside
    // the lookup fails.
    target.portrait_ctrl_btn4_layout = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4_layout, "field 'portrait_ctrl_btn4_layout'", MaterialRippleLayout.class);
    target.portrait_ctrl_btn10 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn10, "field 'portrait_ctrl_btn10'", Button.class);
    // The field name and the id differ here: portrait_ctrl_talk is bound to
    // id_portrait_ctrl_btn11. Renaming either side needs this pairing kept.
    target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn11, "field 'portrait_ctrl_talk'", Button.class);
    // Unlike its neighbours, this field keeps the id_ prefix of its resource id.
    target.id_portrait_ctrl_btn12_layout = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn12_layout, "field 'id_portrait_ctrl_btn12_layout'", MaterialRippleLayout.class);
    target.portrait_ctrl_btn12 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn12, "field 'portrait_ctrl_btn12'", Button.class);
    target.ctrl_area2 = Utils.findRequiredViewAsType(source, R.id.id_ctrl_area2, "field 'ctrl_area2'", LinearLayout.class);
    // The field talk_wave is bound to the id talk_wave_expand, so the names do not match one to
    // one.
    target.talk_wave = Utils.findRequiredViewAsType(source, R.id.talk_wave_expand, "field 'talk_wave'", ImageView.class);
    // The suffixes 0 to 3 recur across the next groups: render views, channel windows, buffering
    // tips, timeout layouts, stream info, speed layouts, speed texts and record indicators. All
    // four of each group are required, so a layout with fewer slots throws at the first missing
    // one.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.render_view1 = Utils.findRequiredViewAsType(source, R.id.render_view1, "field 'render_view1'", ZoomableTextureView.class);
    target.render_view2 = Utils.findRequiredViewAsType(source, R.id.render_view2, "field 'render_view2'", ZoomableTextureView.class);
    target.render_view3 = Utils.findRequiredViewAsType(source, R.id.render_view3, "field 'render_view3'", ZoomableTextureView.class);
    // Channel window fields drop the _layout part of their ids, for example player_channel_win0 is
    // bound to player_channel_win_layout0.
    target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout0, "field 'player_channel_win0'", RelativeLayout.class);
    target.player_channel_win1 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout1, "field 'player_channel_win1'", RelativeLayout.class);
    target.player_channel_win2 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout2, "field 'player_channel_win2'", RelativeLayout.class);
    target.player_channel_win3 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout3, "field 'player_channel_win3'", RelativeLayout.class);
    // Only two row containers are bound, play_win_line1 and play_win_line2, against four channel
    // windows in each indexed group.
    target.play_win_line1 = Utils.findRequiredViewAsType(source, R.id.play_win_line1, "field 'play_win_line1'", LinearLayout.class);
    target.play_win_line2 = Utils.findRequiredViewAsType(source, R.id.play_win_line2, "field 'play_win_line2'", LinearLayout.class);
    target.layout_bufferingTip0 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip0, "field 'layout_bufferingTip0'", LinearLayout.class);
    target.layout_bufferingTip1 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip1, "field 'layout_bufferingTip1'", LinearLayout.class);
    target.layout_bufferingTip2 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip2, "field 'layout_bufferingTip2'", LinearLayout.class);
    target.layout_bufferingTip3 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip3, "field 'layout_bufferingTip3'", LinearLayout.class);
    target.get_timeout_layout0 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout0, "field 'get_timeout_layout0'", LinearLayout.class);
    target.get_timeout_layout1 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout1, "field 'get_timeout_layout1'", LinearLayout.class);
    target.get_timeout_layout2 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout2, "field 'get_timeout_layout2'", LinearLayout.class);
    target.get_timeout_layout3 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout3, "field 'get_timeout_layout3'", LinearLayout.class);
    target.tv_show_stream_info0 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info0, "field 'tv_show_stream_info0'", TextView.class);
    target.tv_show_stream_info1 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info1, "field 'tv_show_stream_info1'", TextView.class);
    target.tv_show_stream_info2 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info2, "field 'tv_show_stream_info2'", TextView.class);
    target.tv_show_stream_info3 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info3, "field 'tv_show_stream_info3'", TextView.class);
    target.show_speed_layout0 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout0, "field 'show_speed_layout0'", LinearLayout.class);
    target.show_speed_layout1 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout1, "field 'show_speed_layout1'", LinearLayout.class);
    target.show_speed_layout2 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout2, "field 'show_speed_layout2'", LinearLayout.class);
    target.show_speed_layout3 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout3, "field 'show_speed_layout3'", LinearLayout.class);
    target.tv_show_speed0 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed0, "field 'tv_show_speed0'", TextView.class);
    target.tv_show_speed1 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed1, "field 'tv_show_speed1'", TextView.class);
    target.tv_show_speed2 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed2, "field 'tv_show_speed2'", TextView.class);
    target.tv_show_speed3 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed3, "field 'tv_show_speed3'", TextView.class);
    // These fields start with a capital letter and share their names with the RecordIndicator
    // type. Inside the activity, references must be read with that in mind.
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.RecordIndicator1 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator1, "field 'RecordIndicator1'", RecordIndicator.class);
    target.RecordIndicator2 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator2, "field 'RecordIndicator2'", RecordIndicator.class);
    target.RecordIndicator3 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator3, "field 'RecordIndicator3'", RecordIndicator.class);
    // The full-screen toolbar and talk views are looked up at bind time, like every other view.
    // The layout must therefore hold them even when they are not shown.
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.btn_split_window_fullscr = Utils.findRequiredViewAsType(source, R.id.btn_split_window_fullscr, "field 'btn_split_window_fullscr'", Button.class);
    // ll_talk_fullscreen is typed as RelativeLayout even though its name starts with ll. The cast
    // follows the declared class, so the layout element must be a RelativeLayout.
    target.ll_talk_fullscreen = Utils.findRequiredViewAsType(source, R.id.ll_talk_fullscreen, "field 'll_talk_fullscreen'", RelativeLayout.class);
    target.btn_talk_f = Utils.findRequiredViewAsType(source, R.id.btn_talk_f, "field 'btn_talk_f'", Button.class);
  }

  /**
   * Clears every field the constructor set, so the activity stops referring to the bound views.
   * The views themselves are left as they are; only the activity's references go.
   */
  @Override
  public void unbind() {
    // Reads the field into a local so the fields can still be cleared after this.target is set to
    // null on the next step.
    LTP2pNVRRealplayActivity target = this.target;
    // A null target means unbind() already ran. A second call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding spent before clearing the fields, so any later call to unbind() reaches
    // the throw above.
    this.target = null;

    // This list mirrors the constructor field for field. A field bound in the constructor but left
    // out here keeps its view after unbind().
    target.rootView = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.realplay_padding_area = null;
    target.icon_realplay = null;
    target.tv_play_time_show = null;
    target.tv_time_show = null;
    target.tip_traffic_attention_layout = null;
    target.play_win = null;
    target.play_rect_layout = null;
    target.ptz_ctrl_view = null;
    target.portrait_realplay_ctrl = null;
    target.portrait_split_1 = null;
    target.portrait_split_2 = null;
    target.btn_split_window = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn4 = null;
    target.portrait_ctrl_btn4_layout = null;
    target.portrait_ctrl_btn10 = null;
    target.portrait_ctrl_talk = null;
    target.id_portrait_ctrl_btn12_layout = null;
    target.portrait_ctrl_btn12 = null;
    target.ctrl_area2 = null;
    target.talk_wave = null;
    // The render views and the other indexed fields are nulled in the same order they were bound.
    // Nothing here stops playback or releases the render surfaces; it only clears the references.
    target.render_view0 = null;
    target.render_view1 = null;
    target.render_view2 = null;
    target.render_view3 = null;
    target.player_channel_win0 = null;
    target.player_channel_win1 = null;
    target.player_channel_win2 = null;
    target.player_channel_win3 = null;
    target.play_win_line1 = null;
    target.play_win_line2 = null;
    target.layout_bufferingTip0 = null;
    target.layout_bufferingTip1 = null;
    target.layout_bufferingTip2 = null;
    target.layout_bufferingTip3 = null;
    target.get_timeout_layout0 = null;
    target.get_timeout_layout1 = null;
    target.get_timeout_layout2 = null;
    target.get_timeout_layout3 = null;
    target.tv_show_stream_info0 = null;
    target.tv_show_stream_info1 = null;
    target.tv_show_stream_info2 = null;
    target.tv_show_stream_info3 = null;
    target.show_speed_layout0 = null;
    target.show_speed_layout1 = null;
    target.show_speed_layout2 = null;
    target.show_speed_layout3 = null;
    target.tv_show_speed0 = null;
    target.tv_show_speed1 = null;
    target.tv_show_speed2 = null;
    target.tv_show_speed3 = null;
    target.RecordIndicator0 = null;
    target.RecordIndicator1 = null;
    target.RecordIndicator2 = null;
    target.RecordIndicator3 = null;
    // The full-screen fields are cleared last, as they were bound last. After this line the
    // activity holds none of the views this class assigned.
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.btn_split_window_fullscr = null;
    target.ll_talk_fullscreen = null;
    target.btn_talk_f = null;
  }
}
