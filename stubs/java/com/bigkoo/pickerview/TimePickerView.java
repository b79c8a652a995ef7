// Stand-in for Android-PickerView's time picker: year, month (and day, hour, minute) wheels in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public enum Type { ALL, YEAR_MONTH }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener listener;
    private final NumberPicker year, month;
    private NumberPicker day, hour, minute;

    private TimePickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        Calendar now = Calendar.getInstance();
        year = addWheel(1900, 2100, now.get(Calendar.YEAR));
        month = addWheel(1, 12, now.get(Calendar.MONTH) + 1);
        if (builder.type == Type.ALL) {
            // The day wheel always runs 1 to 31 here, so onSubmit clamps it (31 in a 30-day month
            // gives the 30th); Android-PickerView narrows the wheel to the chosen month's length.
            day = addWheel(1, 31, now.get(Calendar.DAY_OF_MONTH));
            hour = addWheel(0, 23, now.get(Calendar.HOUR_OF_DAY));
            minute = addWheel(0, 59, now.get(Calendar.MINUTE));
        }
    }

    /** The chosen time; a day past the month's end becomes its last day, absent wheels count as the 1st, 00:00. */
    @Override
    void onSubmit(View v) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(year.getValue(), month.getValue() - 1, 1);
        if (day != null) {
            chosen.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
            chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
            chosen.set(Calendar.MINUTE, minute.getValue());
        }
        listener.onTimeSelect(chosen.getTime(), v);
    }

    public static class Builder extends PickerBuilder<Builder> {
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
