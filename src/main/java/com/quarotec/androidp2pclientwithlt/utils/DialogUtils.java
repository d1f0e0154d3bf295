package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a small dialog with a spinner and a message (e.g. why a permission is being asked for).
 * The dialog is returned unshown, so that callers can place it before showing it.
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 16);
        root.setPadding(pad, pad, pad, pad);

        ProgressBar progress = new ProgressBar(context);
        int size = DensityUtils.dp2px(context, 32);
        root.addView(progress, new LinearLayout.LayoutParams(size, size));

        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);

        dialog.setContentView(root);
        return dialog;
    }
}
