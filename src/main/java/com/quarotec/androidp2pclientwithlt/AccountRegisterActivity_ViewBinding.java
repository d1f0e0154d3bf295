/*
 * Connects AccountRegisterActivity's annotated fields to its views and clears them again. Each
 * constructor looks up every field by id in a source view; the one-argument form uses the activity
 * window's decor view as that source. unbind() sets all the fields to null and may only be called
 * once. Click listeners are not set here; the activity sets them itself in onCreate.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

import deadline.statebutton.StateButton;

public class AccountRegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); a null value marks the bindings as already cleared.
     */
    private AccountRegisterActivity target;

    public AccountRegisterActivity_ViewBinding(AccountRegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountRegisterActivity_ViewBinding(AccountRegisterActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class. If the view is missing
        // or has the wrong type, it throws an error that includes the quoted field description.
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);

        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_captchar = Utils.findRequiredViewAsType(source, R.id.et_captchar, "field 'et_captchar'", EditText.class);
        target.pwd_limit_1 = Utils.findRequiredViewAsType(source, R.id.pwd_limit_1, "field 'pwd_limit_1'", ResizableImageView.class);
        target.pwd_limit_2 = Utils.findRequiredViewAsType(source, R.id.pwd_limit_2, "field 'pwd_limit_2'", ResizableImageView.class);
        target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", StateButton.class);
        target.pwd_eye = Utils.findRequiredViewAsType(source, R.id.pwd_eye, "field 'pwd_eye'", ResizableImageView.class);
        target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", StateButton.class);
        target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
        target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountRegisterActivity target = this.target;
        // Calling unbind a second time fails here instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity keeps no references to its views after unbinding.
        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;

        target.et_username = null;
        target.et_password = null;
        target.et_phone = null;
        target.et_captchar = null;

        target.pwd_limit_1 = null;
        target.pwd_limit_2 = null;

        target.btn_register = null;
        target.pwd_eye = null;
        target.btn_get_phone_code = null;

        target.tv_user_agreement = null;
        target.tv_privacy = null;
    }
}
