/*
 * Connects AudioSettingActivity's view fields to the views of its layout and clears them again.
 * The constructor looks up each of fourteen ids under a root view, checks the view's type and
 * stores it in the matching field of the activity. unbind later sets every one of those fields
 * back to null. ButterKnife.bind in the activity finds and runs this class by name, so the fields
 * here must match the activity's @BindView fields.
 */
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
import com.github.rubensousa.previewseekbar.PreviewSeekBar;
import com.github.rubensousa.previewseekbar.PreviewSeekBarLayout;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class AudioSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is nulled by unbind, which makes any second unbind call fail.
     */
    private AudioSettingActivity target;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's content can
     * be found.
     */
    public AudioSettingActivity_ViewBinding(AudioSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or the view has a different type, and the quoted
     * field name goes into that error message.
     */
    public AudioSettingActivity_ViewBinding(AudioSettingActivity target, View source) {
        this.target = target;

        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
        target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
        target.amplify_layout = Utils.findRequiredViewAsType(source, R.id.amplify_layout, "field 'amplify_layout'", LinearLayout.class);
        target.sb_amplify_on = Utils.findRequiredViewAsType(source, R.id.sb_amplify_on, "field 'sb_amplify_on'", SwitchButton.class);
        target.volume_play_seek_bar = Utils.findRequiredViewAsType(source, R.id.volume_play_seek_bar, "field 'volume_play_seek_bar'", PreviewSeekBar.class);
        target.volume_seek_bar = Utils.findRequiredViewAsType(source, R.id.volume_seek_bar, "field 'volume_seek_bar'", PreviewSeekBar.class);
        target.tv_show_progress_volume_play = Utils.findRequiredViewAsType(source, R.id.tv_show_progress_volume_play, "field 'tv_show_progress_volume_play'", TextView.class);
        target.tv_show_progress_volume = Utils.findRequiredViewAsType(source, R.id.tv_show_progress_volume, "field 'tv_show_progress_volume'", TextView.class);
        target.volume_preview_layout = Utils.findRequiredViewAsType(source, R.id.volume_preview_layout, "field 'volume_preview_layout'", PreviewSeekBarLayout.class);
        target.volume_play_preview_layout = Utils.findRequiredViewAsType(source, R.id.volume_play_preview_layout, "field 'volume_play_preview_layout'", PreviewSeekBarLayout.class);
    }

    @Override
    public void unbind() {
        AudioSettingActivity target = this.target;
        // Copying target to a local and nulling the field first means a repeated call is rejected
        // before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference the activity holds, in the same set of fields the constructor
        // filled.
        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.btn_save = null;
        target.wait_spin_view = null;
        target.amplify_layout = null;
        target.sb_amplify_on = null;
        target.volume_play_seek_bar = null;
        target.volume_seek_bar = null;
        target.tv_show_progress_volume_play = null;
        target.tv_show_progress_volume = null;
        target.volume_preview_layout = null;
        target.volume_play_preview_layout = null;
    }
}
