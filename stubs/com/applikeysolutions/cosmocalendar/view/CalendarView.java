// Stand-in for cosmocalendar CalendarView: a month calendar (the platform CalendarView) that keeps the day the user picked.
package com.applikeysolutions.cosmocalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends FrameLayout {

    private final List<Calendar> selectedDates = new ArrayList<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.widget.CalendarView month = new android.widget.CalendarView(context);
        month.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(year, month, dayOfMonth);
                selectedDates.clear();
                selectedDates.add(day);
            }
        });
        addView(month, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // 0 pages months horizontally, 1 vertically; the platform calendar used here has one fixed paging direction.
    public void setCalendarOrientation(int orientation) {
    }

    // Connected days are days marked in the calendar; this stand-in marks none, so there is nothing to clear.
    public void clearConnectedDays() {
    }

    public List<Calendar> getSelectedDates() {
        return new ArrayList<>(selectedDates);
    }
}
