// Stand-in for kongzue DialogV3 WaitDialog: a spinner with text that stays until dismissed or replaced by a tip.
package com.kongzue.dialog.v3;

import android.content.Context;

public class WaitDialog extends TipDialog {

    private WaitDialog(Context context, String text) {
        super(context, text, null);
    }

    public static WaitDialog show(Context context, String text) {
        return new WaitDialog(context, text);
    }
}
