/*
 * Shows native date and time picker dialogs and reports the choice through Callback with a 1-based
 * month. show chains a date dialog into a time dialog, so the callback fires only after both are
 * set; showYYYYMMDD stops after the date. The time dialog lives in a static field shared by all
 * callers, so at most one exists, and the field is cleared when that dialog is dismissed.
 */
package com.brivitro.pdaunity.component.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimeSelectUtils {
    private static final String TAG = "TimeSelectUtils";
    /**
     * Holds the only time dialog; non-null from creation until dismissal, or until a different
     * activity asks for one.
     */
    private static TimePickerDialog timePickerDialog;

    /**
     * 显示选择日期和时间
     *
     * @param activity
     */
    public static void show(Activity activity, Callback callback) {

        // The time dialog opens only from inside the date callback; cancelling the date dialog
        // ends the flow with no callback.
        showDataPicker(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The logged month is still DatePicker's 0-based value.
                Log.d(TAG, "您选择了：" + year + "年" + monthOfYear + "月" + dayOfMonth + "日");

                showTimePicker(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        Log.d(TAG, "您选择了：" + hourOfDay + "时" + minute + "分");
                        if (callback != null) {
                            // DatePicker months run 0–11, so March arrives as 2 and is passed on
                            // as 3.
                            callback.onChange(year, monthOfYear + 1, dayOfMonth, hourOfDay, minute);
                        }
                    }
                });
            }
        });


    }


    /**
     * 返回YYYYMMDD
     *
     * @param context
     * @param callback
     */
    public static void showYYYYMMDD(Context context, Callback callback) {

        showDataPicker(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.d(TAG, "您选择了：" + year + "年" + monthOfYear + "月" + dayOfMonth + "日");

                if (callback != null) {
                    // Hour and minute are always 1 here and carry no picked value.
                    callback.onChange(year, monthOfYear + 1, dayOfMonth, 1, 1);
                }
            }
        });


    }

    private static void showDataPicker(Context context, DatePickerDialog.OnDateSetListener onDateSetListener) {

        // Calendar.MONTH is 0-based, which is what DatePickerDialog takes for its initial month.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                DatePickerDialog.THEME_HOLO_DARK,
                onDateSetListener,
                // 设置初始日期
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // A new date dialog is built on each call; none is kept or reused.
        datePickerDialog.show();
    }

    private static void showTimePicker(Activity activity, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        Calendar calendar = Calendar.getInstance();
        // Only one time dialog exists at a time. The listener is bound only when the dialog is
        // created, and a call while it is showing does nothing.
        // A dialog left over from another activity is dropped so a new one is built here.
        if (timePickerDialog != null && timePickerDialog.getOwnerActivity() != activity) {
            timePickerDialog = null;
        }
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(
                    activity,
                    TimePickerDialog.THEME_HOLO_DARK,
                    onTimeSetListener,
                    // 设置初始时间
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    // true表示采用24小时制式
                    true
            );
            // Recording the owner is what lets the activity check above notice a dialog built for
            // another screen.
            timePickerDialog.setOwnerActivity(activity);
            timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check stops the dismissal of an older, already replaced dialog
                    // from clearing a newer one.
                    if (timePickerDialog == dialog) {
                        timePickerDialog = null;
                    }
                }
            });
            showTime(activity);
        } else if (!timePickerDialog.isShowing()) {
            // A kept but hidden dialog is reset to the current time before it shows again.
            timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            showTime(activity);
        }


    }

    private static void showTime(Activity activity) {
        // Showing a window for a finishing activity is skipped; the dialog stays in the field.
        if (!activity.isFinishing()) {
            timePickerDialog.show();
        }
    }

    public interface Callback {
        void onChange(int year, int month, int day, int hourOfDay, int minute);
    }
}
