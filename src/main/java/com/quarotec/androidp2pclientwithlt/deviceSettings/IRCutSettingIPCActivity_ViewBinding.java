/*
 * Connects an IR-cut settings activity to the views in its layout, in the Butter Knife
 * view-binding style. The constructor looks up each view by resource id under a root view, checks
 * its type and stores it in the matching field of the activity. unbind() later sets every one of
 * those fields back to null. It must be constructed only after the activity's content view is set,
 * and it can be unbound once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class IRCutSettingIPCActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled in; it is set to null by unbind(), which marks the
   * bindings as cleared.
   */
  private IRCutSettingIPCActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity must call setContentView
   * before this constructor runs or the lookups will not find their views.
   */
  public IRCutSettingIPCActivity_ViewBinding(IRCutSettingIPCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view below is searched for under source, and the results are written straight into the
   * activity's package-visible fields.
   */
  public IRCutSettingIPCActivity_ViewBinding(IRCutSettingIPCActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent under source or the view
    // has another type; the quoted text names the field so the error message points at it.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.rl_normal_setting = Utils.findRequiredViewAsType(source, R.id.rl_normal_setting, "field 'rl_normal_setting'", RelativeLayout.class);
    // The SjLineEdit rows (work mode, sensitivity, start and end times, LED options, delay) are
    // custom row views defined in the ext package.
    target.le_work_mode_select = Utils.findRequiredViewAsType(source, R.id.le_work_mode_select, "field 'le_work_mode_select'", SjLineEdit.class);
    target.sb_keep_color_on = Utils.findRequiredViewAsType(source, R.id.sb_keep_color_on, "field 'sb_keep_color_on'", SwitchButton.class);
    // These LinearLayout groups (sensitivity, day/night time, LED mode, LED delay, manual control)
    // are bound as containers, so the activity can show or hide a whole group at once.
    target.ircut_sensitivity_layout = Utils.findRequiredViewAsType(source, R.id.ircut_sensitivity_layout, "field 'ircut_sensitivity_layout'", LinearLayout.class);
    target.le_ircut_sensitivity_editor = Utils.findRequiredViewAsType(source, R.id.le_ircut_sensitivity_editor, "field 'le_ircut_sensitivity_editor'", SjLineEdit.class);
    target.ircut_day_night_time_layout = Utils.findRequiredViewAsType(source, R.id.ircut_day_night_time_layout, "field 'ircut_day_night_time_layout'", LinearLayout.class);
    target.le_ircut_start_time = Utils.findRequiredViewAsType(source, R.id.le_ircut_start_time, "field 'le_ircut_start_time'", SjLineEdit.class);
    target.le_ircut_end_time = Utils.findRequiredViewAsType(source, R.id.le_ircut_end_time, "field 'le_ircut_end_time'", SjLineEdit.class);
    target.ircut_led_mode_layout = Utils.findRequiredViewAsType(source, R.id.ircut_led_mode_layout, "field 'ircut_led_mode_layout'", LinearLayout.class);
    target.ircut_led_delay_layout = Utils.findRequiredViewAsType(source, R.id.ircut_led_delay_layout, "field 'ircut_led_delay_layout'", LinearLayout.class);
    target.ircut_manual_ctrl_layout = Utils.findRequiredViewAsType(source, R.id.ircut_manual_ctrl_layout, "field 'ircut_manual_ctrl_layout'", LinearLayout.class);
    target.btn_ircut_day_switch = Utils.findRequiredViewAsType(source, R.id.btn_ircut_day_switch, "field 'btn_ircut_day_switch'", StateButton.class);
    target.btn_ircut_night_switch = Utils.findRequiredViewAsType(source, R.id.btn_ircut_night_switch, "field 'btn_ircut_night_switch'", StateButton.class);
    target.le_ircut_led_mode = Utils.findRequiredViewAsType(source, R.id.le_ircut_led_mode, "field 'le_ircut_led_mode'", SjLineEdit.class);
    target.le_ircut_led_option = Utils.findRequiredViewAsType(source, R.id.le_ircut_led_option, "field 'le_ircut_led_option'", SjLineEdit.class);
    // A SegmentControl is bound here for the LED brightness mode, next to the row that holds the
    // brightness value.
    target.led_brightness_mode_list_view = Utils.findRequiredViewAsType(source, R.id.led_brightness_mode_list_view, "field 'led_brightness_mode_list_view'", SegmentControl.class);
    target.le_led_brightness_value = Utils.findRequiredViewAsType(source, R.id.le_led_brightness_value, "field 'le_led_brightness_value'", SjLineEdit.class);
    target.le_ircut_openled_delay = Utils.findRequiredViewAsType(source, R.id.le_ircut_openled_delay, "field 'le_ircut_openled_delay'", SjLineEdit.class);
    target.le_light_off_sensitivity = Utils.findRequiredViewAsType(source, R.id.le_light_off_sensitivity, "field 'le_light_off_sensitivity'", SjLineEdit.class);
    target.btn_more_settings = Utils.findRequiredViewAsType(source, R.id.btn_more_settings, "field 'btn_more_settings'", RelativeLayout.class);
    // Three mode rows are bound here, and the three ImageViews below are bound with them, one per
    // row, matched by their shared suffix.
    target.rl_intelligent_double_light = Utils.findRequiredViewAsType(source, R.id.rl_intelligent_double_light, "field 'rl_intelligent_double_light'", RelativeLayout.class);
    target.rl_infrared_mode = Utils.findRequiredViewAsType(source, R.id.rl_infrared_mode, "field 'rl_infrared_mode'", RelativeLayout.class);
    target.rl_white_light_mode = Utils.findRequiredViewAsType(source, R.id.rl_white_light_mode, "field 'rl_white_light_mode'", RelativeLayout.class);
    target.iv_intelligent_double_light = Utils.findRequiredViewAsType(source, R.id.iv_intelligent_double_light, "field 'iv_intelligent_double_light'", ImageView.class);
    target.iv_infrared_mode = Utils.findRequiredViewAsType(source, R.id.iv_infrared_mode, "field 'iv_infrared_mode'", ImageView.class);
    target.iv_white_light_mode = Utils.findRequiredViewAsType(source, R.id.iv_white_light_mode, "field 'iv_white_light_mode'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local variable, so the fields can still be cleared after this.target
    // is set to null.
    IRCutSettingIPCActivity target = this.target;
    // A second call to unbind fails here, because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is set back to null, so the activity keeps no view
    // references after unbinding; a field added to the constructor needs a matching line here.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_save = null;
    target.wait_spin_view = null;
    target.rl_normal_setting = null;
    target.le_work_mode_select = null;
    target.sb_keep_color_on = null;
    target.ircut_sensitivity_layout = null;
    target.le_ircut_sensitivity_editor = null;
    target.ircut_day_night_time_layout = null;
    target.le_ircut_start_time = null;
    target.le_ircut_end_time = null;
    target.ircut_led_mode_layout = null;
    target.ircut_led_delay_layout = null;
    target.ircut_manual_ctrl_layout = null;
    target.btn_ircut_day_switch = null;
    target.btn_ircut_night_switch = null;
    target.le_ircut_led_mode = null;
    target.le_ircut_led_option = null;
    target.led_brightness_mode_list_view = null;
    target.le_led_brightness_value = null;
    target.le_ircut_openled_delay = null;
    target.le_light_off_sensitivity = null;
    target.btn_more_settings = null;
    target.rl_intelligent_double_light = null;
    target.rl_infrared_mode = null;
    target.rl_white_light_mode = null;
    target.iv_intelligent_double_light = null;
    target.iv_infrared_mode = null;
    target.iv_white_light_mode = null;
  }
}
