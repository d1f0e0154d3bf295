// Stand-in for kongzue DialogV3 TipDialog: a small centred tip (icon and text) that dismisses itself after its tip time.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {

    public enum TYPE { SUCCESS, ERROR }

    private static final int DEFAULT_TIP_TIME = 1500;

    // Only one tip or wait dialog is on screen at a time: a new one replaces the old.
    private static TipDialog current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            doDismiss();
        }
    };
    protected ImageView iconView;

    protected TipDialog(Context context, String text, TYPE type) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(context, 20);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 10));
        box.setBackground(bg);
        if (type == null) {
            box.addView(new ProgressBar(context));
        } else {
            iconView = new ImageView(context);
            iconView.setImageResource(type == TYPE.SUCCESS ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.ic_delete);
            box.addView(iconView);
        }
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(context, 10), 0, 0);
        tv.setText(text);
        tv.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        box.addView(tv);

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(box);
        d.setCanceledOnTouchOutside(false);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                handler.removeCallbacks(dismissRunnable);
                if (current == TipDialog.this) {
                    current = null;
                }
            }
        });
        // A tip left from another application instance (a finished Robolectric test) is only forgotten.
        if (current != null && current.dialog.getContext().getApplicationContext() == context.getApplicationContext()) {
            current.doDismiss();
        }
        current = this;
        showDialog(context, d);
    }

    public static TipDialog show(Context context, String text, TYPE type) {
        return new TipDialog(context, text, type).setTipTime(DEFAULT_TIP_TIME);
    }

    public static TipDialog show(Context context, int textResId, TYPE type) {
        return show(context, context.getString(textResId), type);
    }

    public TipDialog setTipTime(int millis) {
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, millis);
        return this;
    }

    public TipDialog setTip(int drawableResId) {
        if (iconView != null) {
            iconView.setImageResource(drawableResId);
        }
        return this;
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
