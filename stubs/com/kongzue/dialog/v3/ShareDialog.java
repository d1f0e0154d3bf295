// Stand-in for kongzue DialogV3 ShareDialog: a bottom sheet of icon+label share targets that reports the tapped one.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

public class ShareDialog extends BaseDialog {

    public interface OnItemClickListener {
        // Return true to keep the dialog open.
        boolean onClick(ShareDialog shareDialog, int index, Item item);
    }

    public static class Item {
        private final Drawable icon;
        private final String text;

        public Item(Context context, int iconResId, String text) {
            this.icon = ContextCompat.getDrawable(context, iconResId);
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private TextView titleView;

    private ShareDialog(AppCompatActivity activity, final List<Item> items, final OnItemClickListener listener) {
        int pad = TipDialog.dp(activity, 12);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final Item item = items.get(i);
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, 0, pad, 0);
            ImageView iv = new ImageView(activity);
            iv.setImageDrawable(item.icon);
            int size = TipDialog.dp(activity, 48);
            cell.addView(iv, new LinearLayout.LayoutParams(size, size));
            TextView tv = new TextView(activity);
            tv.setText(item.text);
            cell.addView(tv);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || !listener.onClick(ShareDialog.this, index, item)) {
                        doDismiss();
                    }
                }
            });
            row.addView(cell);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(row);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        root.addView(scroll);

        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window w = d.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        showDialog(activity, d);
    }

    public static ShareDialog show(AppCompatActivity activity, List<Item> items, OnItemClickListener listener) {
        return new ShareDialog(activity, items, listener);
    }

    public ShareDialog setTitle(int textResId) {
        titleView.setText(textResId);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }
}
