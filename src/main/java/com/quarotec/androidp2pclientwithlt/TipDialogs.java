package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;

import java.util.List;

/**
 * The app's common dialogs: an info dialog with one button, a question dialog with two, a bottom
 * menu, an input dialog and a short in-app notification banner.
 */
public class TipDialogs {

    private final AlertDialog mDialog;

    private TipDialogs(AlertDialog dialog) {
        mDialog = dialog;
    }

    /**
     * false keeps the dialog up until one of its buttons is pressed.
     */
    public TipDialogs setCanCancel(boolean canCancel) {
        mDialog.setCancelable(canCancel);
        mDialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public static TipDialogs showNormalInfoDialog(AppCompatActivity activity, String title, String msg) {
        return showNormalInfoDialog(activity, title, msg, null);
    }

    /**
     * One OK button; okListener (may be null) runs when it is pressed, then the dialog closes.
     */
    public static TipDialogs showNormalInfoDialog(AppCompatActivity activity, String title, String msg,
                                                  DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(activity.getString(R.string.ok), okListener);
        return new TipDialogs(builder.show());
    }

    public static TipDialogs showQuestionDialog(AppCompatActivity activity, String title, String msg, String okText,
                                                DialogInterface.OnClickListener okListener, String cancelText) {
        return showQuestionDialog(activity, title, msg, okText, okListener, cancelText, null);
    }

    /**
     * OK and cancel buttons; each listener (may be null) runs when its button is pressed.
     */
    public static TipDialogs showQuestionDialog(AppCompatActivity activity, String title, String msg, String okText,
                                                DialogInterface.OnClickListener okListener, String cancelText,
                                                DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener);
        return new TipDialogs(builder.show());
    }

    /**
     * A list of choices at the bottom of the screen. Picking one closes the menu and reports the
     * item's text and index.
     */
    public static class BottomMenu {

        public interface OnMenuItemClickListener {
            void onClick(String text, int index);
        }

        private final Dialog mDialog;
        private final TextView mTitleView;

        private BottomMenu(Dialog dialog, TextView titleView) {
            mDialog = dialog;
            mTitleView = titleView;
        }

        public static BottomMenu show(AppCompatActivity activity, List<String> items, OnMenuItemClickListener listener) {
            return show(activity, items, listener, true, activity.getString(R.string.cancel));
        }

        public static BottomMenu show(AppCompatActivity activity, final List<String> items,
                                      final OnMenuItemClickListener listener, boolean showCancelButton, String cancelText) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            TextView titleView = menuText(activity, "");
            titleView.setTextColor(Color.GRAY);
            titleView.setVisibility(View.GONE);
            root.addView(titleView);

            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                TextView item = menuText(activity, items.get(i));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(items.get(index), index);
                        }
                    }
                });
                root.addView(item);
            }

            if (showCancelButton) {
                TextView cancel = menuText(activity, cancelText);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DensityUtils.dp2px(activity, 8);
                root.addView(cancel, lp);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return new BottomMenu(dialog, titleView);
        }

        public BottomMenu setTitle(String title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        private static TextView menuText(Activity activity, String text) {
            TextView tv = new TextView(activity);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.BLACK);
            int pad = DensityUtils.dp2px(activity, 14);
            tv.setPadding(pad, pad, pad, pad);
            return tv;
        }
    }

    /**
     * A dialog with one text field. The OK listener gets the text; returning true keeps the dialog
     * open (e.g. the input was rejected), false closes it.
     */
    public static class InputDialog {

        public interface InputDialogOkButtonClickListener {
            boolean onClick(String inputText);
        }

        public static void show(AppCompatActivity activity, String title, String msg, String okText,
                                final InputDialogOkButtonClickListener listener, String cancelText) {
            final EditText input = new EditText(activity);
            input.setSingleLine(true);
            FrameLayout box = new FrameLayout(activity);
            int pad = DensityUtils.dp2px(activity, 20);
            box.setPadding(pad, 0, pad, 0);
            box.addView(input);

            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setView(box)
                    .setPositiveButton(okText, null)
                    .setNegativeButton(cancelText, null)
                    .show();
            // Set after show so that the click does not close the dialog by itself.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || !listener.onClick(input.getText().toString())) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * A banner at the top of the screen that goes away by itself after a few seconds. Tapping it
     * closes it and calls the click listener with the banner's id.
     */
    public static class NotificationMsg {

        private static final int SHOW_TIME_MS = 3000;
        private static int sNextId = 0;

        public interface OnNotificationClickListener {
            void OnClick(int nID);
        }

        private final int mId;
        private final View mView;
        private OnNotificationClickListener mListener;

        private NotificationMsg(int id, View view) {
            mId = id;
            mView = view;
        }

        public static NotificationMsg show(Activity activity, int iconRes, String title, String msg) {
            LinearLayout banner = new LinearLayout(activity);
            banner.setOrientation(LinearLayout.HORIZONTAL);
            banner.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtils.dp2px(activity, 10);
            banner.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(pad);
            banner.setBackground(bg);
            banner.setElevation(pad / 2f);

            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            int iconSize = DensityUtils.dp2px(activity, 36);
            banner.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView tvTitle = new TextView(activity);
            tvTitle.setText(title);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            TextView tvMsg = new TextView(activity);
            tvMsg.setText(msg);
            tvMsg.setTextColor(Color.DKGRAY);
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            texts.addView(tvTitle);
            texts.addView(tvMsg);
            banner.addView(texts);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            lp.setMargins(pad, pad, pad, 0);
            final ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(banner, lp);

            final NotificationMsg notification = new NotificationMsg(++sNextId, banner);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notification.dismiss();
                    if (notification.mListener != null) {
                        notification.mListener.OnClick(notification.mId);
                    }
                }
            });
            banner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notification.dismiss();
                }
            }, SHOW_TIME_MS);
            return notification;
        }

        public NotificationMsg setOnNotificationClickListener(OnNotificationClickListener listener) {
            mListener = listener;
            return this;
        }

        private void dismiss() {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
    }
}
