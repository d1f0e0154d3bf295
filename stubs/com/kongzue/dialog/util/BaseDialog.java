// Stand-in for kongzue DialogV3 BaseDialog: common base of the dialogs below, holding the shown android Dialog.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog {

    protected Dialog dialog;

    protected void showDialog(Context context, Dialog d) {
        dialog = d;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        d.show();
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
