/*
 * Wires the views of TempratureHumidityActivity's layout into the activity's fields and later
 * releases them, following the Butter Knife Unbinder contract. The one-argument constructor
 * searches the activity's window decor view, and the two-argument constructor performs every
 * lookup. unbind nulls each field again. The instance holds its target between binding and
 * unbinding, so unbind can succeed only once per binding.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class TempratureHumidityActivity_ViewBinding implements Unbinder {
    private TempratureHumidityActivity target;

    /**
     * Uses the window's decor view as the search root, so each id below must already be inflated
     * into the activity's view hierarchy when this runs; setContentView has to come first.
     */
    public TempratureHumidityActivity_ViewBinding(TempratureHumidityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws if an id is absent or its view is not of the given class, and
     * its message names the field. Renaming or retyping any of these sixteen views in the layout
     * therefore makes binding fail as soon as the screen opens.
     */
    public TempratureHumidityActivity_ViewBinding(TempratureHumidityActivity target, View source) {
        this.target = target;

        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.le_temp_lower = Utils.findRequiredViewAsType(source, R.id.le_temp_lower, "field 'le_temp_lower'", SjLineEdit.class);
        target.temperature_lower_range = Utils.findRequiredViewAsType(source, R.id.temperature_lower_range, "field 'temperature_lower_range'", TextView.class);
        target.le_temp_upper = Utils.findRequiredViewAsType(source, R.id.le_temp_upper, "field 'le_temp_upper'", SjLineEdit.class);
        target.temperature_upper_range = Utils.findRequiredViewAsType(source, R.id.temperature_upper_range, "field 'temperature_upper_range'", TextView.class);
        target.le_humility_lower = Utils.findRequiredViewAsType(source, R.id.le_humility_lower, "field 'le_humility_lower'", SjLineEdit.class);
        target.humility_lower_range = Utils.findRequiredViewAsType(source, R.id.humility_lower_range, "field 'humility_lower_range'", TextView.class);
        target.le_humility_upper = Utils.findRequiredViewAsType(source, R.id.le_humility_upper, "field 'le_humility_upper'", SjLineEdit.class);
        target.humility_upper_range = Utils.findRequiredViewAsType(source, R.id.humility_upper_range, "field 'humility_upper_range'", TextView.class);
        target.sb_temp_open = Utils.findRequiredViewAsType(source, R.id.sb_temp_open, "field 'sb_temp_open'", SwitchButton.class);
        target.sb_humility_open = Utils.findRequiredViewAsType(source, R.id.sb_humility_open, "field 'sb_humility_open'", SwitchButton.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
        target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    }

    @Override
    public void unbind() {
        // Reads and clears the stored target before clearing the fields, so a second unbind call
        // hits the null check and throws IllegalStateException instead of touching the activity
        // again.
        TempratureHumidityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once every bound field is nulled, the activity no longer references its view tree; code
        // that reads these fields after unbind gets null.
        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.le_temp_lower = null;
        target.temperature_lower_range = null;
        target.le_temp_upper = null;
        target.temperature_upper_range = null;
        target.le_humility_lower = null;
        target.humility_lower_range = null;
        target.le_humility_upper = null;
        target.humility_upper_range = null;
        target.sb_temp_open = null;
        target.sb_humility_open = null;
        target.btn_save = null;
        target.wait_spin_view = null;
    }
}
