// Stand-in for Android-PickerView's time picker: year, month (and day, hour, minute) wheels in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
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
        super(builder.context, builder.title, builder.titleColor, builder.titleBgColor, builder.submitColor, builder.cancelColor);
        listener = builder.listener;
        Calendar now = Calendar.getInstance();
        year = addWheel(1900, 2100, now.get(Calendar.YEAR));
        month = addWheel(1, 12, now.get(Calendar.MONTH) + 1);
        if (builder.type == Type.ALL) {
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

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title = "";
        private int titleColor = Color.BLACK, titleBgColor = Color.LTGRAY, submitColor = Color.BLUE, cancelColor = Color.BLUE;
        private Type type = Type.ALL;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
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
