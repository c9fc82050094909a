/*
 * Stand-in for the time picker of Android-PickerView (com.bigkoo.pickerview, not served by Maven
 * Central): the builder members the app calls; show() opens a dialog with Android's own date and
 * time pickers (the shown fields, the start date and the range as built) and hands the chosen time
 * to the listener on the submit button.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        boolean[] type = builder.type;
        layout.addView(datePicker);
        // Only the hour and minute flags decide whether the time picker is shown; the date picker
        // is always shown and the year, month, day and seconds flags are ignored, whereas
        // Android-PickerView shows just the fields set in type.
        if (type == null || type.length < 5 || type[3] || type[4]) {
            layout.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(layout)
                .setCancelable(builder.outSideCancelable)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, (dialog, which) -> {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    // Seconds are always set to 0, so a time with seconds cannot be chosen here.
                    c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    builder.listener.onTimeSelect(c.getTime(), layout);
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private String cancelText = "取消";
        private String submitText = "确认";
        private String title;
        private boolean outSideCancelable = true;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }
        public Builder setCancelText(String text) { this.cancelText = text; return this; }
        public Builder setSubmitText(String text) { this.submitText = text; return this; }
        /**
         * Size, colour, cyclic, label, centre-label and dialog setters ignore their arguments in
         * this stub; Android-PickerView applies them to its wheel view.
         */
        public Builder setContentSize(int size) { return this; }
        public Builder setTitleSize(int size) { return this; }
        public Builder setTitleText(String text) { this.title = text; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { this.outSideCancelable = cancelable; return this; }
        public Builder isCyclic(boolean cyclic) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder setTitleBgColor(int color) { return this; }
        public Builder setBgColor(int color) { return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { this.startDate = start; this.endDate = end; return this; }
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }
        public Builder isCenterLabel(boolean centerLabel) { return this; }
        public Builder isDialog(boolean dialog) { return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
