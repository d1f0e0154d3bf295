/*
 * Binds the call-setup screen's toolbar, its two labels and its two seek bars to the matching
 * fields of a CallSetUpActivity, and clears those fields again on unbind. The one-argument
 * constructor searches the activity window's decor view, while the two-argument one does every
 * lookup against whatever root it is given. A binding can be unbound once; a second call throws.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CallSetUpActivity_ViewBinding implements Unbinder {
    private CallSetUpActivity target;

    public CallSetUpActivity_ViewBinding(CallSetUpActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public CallSetUpActivity_ViewBinding(CallSetUpActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // quoted text names the field in that error message.
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);

        target.tv_horn = Utils.findRequiredViewAsType(source, R.id.tv_horn, "field 'tv_horn'", TextView.class);
        target.tv_mic = Utils.findRequiredViewAsType(source, R.id.tv_mic, "field 'tv_mic'", TextView.class);

        target.horn_seek_bar = Utils.findRequiredViewAsType(source, R.id.horn_seek_bar, "field 'horn_seek_bar'", SeekBar.class);
        target.mic_seek_bar = Utils.findRequiredViewAsType(source, R.id.mic_seek_bar, "field 'mic_seek_bar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        CallSetUpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields is what makes a repeated unbind fail at
        // the check above instead of silently running again.
        this.target = null;

        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;

        target.tv_horn = null;
        target.tv_mic = null;

        target.horn_seek_bar = null;
        target.mic_seek_bar = null;
    }
}
