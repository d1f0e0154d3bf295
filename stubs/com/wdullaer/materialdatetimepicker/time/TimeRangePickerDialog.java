// Stand-in for the TimeRangePickerDialog of wdullaer materialdatetimepicker forks: picks a start and an end time of day.
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

public class TimeRangePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeRangeSet(TimeRangePickerDialog view, int startHour, int startMinute, int startSecond,
                            int endHour, int endMinute, int endSecond);
    }

    private OnTimeSetListener listener;
    private final int[] initial = new int[3];
    private boolean enableSeconds;
    private boolean dismissOnPause;
    private Integer accentColor;

    // The pickers always show a 24-hour clock.
    public void initialize(OnTimeSetListener listener, int hour, int minute, int second, boolean is24HourMode) {
        this.listener = listener;
        initial[0] = hour;
        initial[1] = minute;
        initial[2] = second;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void dismissOnPause(boolean dismiss) {
        dismissOnPause = dismiss;
    }

    public void enableSeconds(boolean enable) {
        enableSeconds = enable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        final NumberPicker[] start = addRow(root);
        final NumberPicker[] end = addRow(root);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(root)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The OK button does not close the dialog by itself: the listener decides whether to dismiss it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (accentColor != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
                }
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTimeRangeSet(TimeRangePickerDialog.this,
                                    start[0].getValue(), start[1].getValue(), start[2].getValue(),
                                    end[0].getValue(), end[1].getValue(), end[2].getValue());
                        }
                    }
                });
            }
        });
        return dialog;
    }

    // One row of hour, minute and second pickers, starting at the initial time.
    private NumberPicker[] addRow(LinearLayout root) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        NumberPicker[] pickers = new NumberPicker[3];
        int[] max = {23, 59, 59};
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(getActivity());
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setValue(initial[i]);
            pickers[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            });
            if (i == 2 && !enableSeconds) {
                pickers[i].setValue(0);
                pickers[i].setVisibility(View.GONE);
            }
            row.addView(pickers[i]);
        }
        root.addView(row);
        return pickers;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            dismiss();
        }
    }
}
