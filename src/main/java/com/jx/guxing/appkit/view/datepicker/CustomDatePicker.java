/*
 * Builds the dialog once, in the constructor: it fills the day list from begin's midnight through
 * end, bounds the pickers and wires both buttons. show sets the wheels from a given time and opens
 * the dialog; the setters only change dialog or picker settings. Confirm rebuilds millis from the
 * chosen day string plus hour and minute, clamps the result into the range, dismisses the dialog
 * and calls back. Both range strings are parsed with DateFormatUtils, so an unparseable one counts
 * as 0 millis.
 */
package com.jx.guxing.appkit.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.jx.guxing.appkit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Dialog with day, hour and minute pickers over the range [beginTime, endTime], both
 * "yyyy-MM-dd HH:mm". Confirm reports the picked time in millis, clamped into the range.
 */
public class CustomDatePicker {
    private final Dialog dialog;
    private final NumberPicker npDay, npHour, npMinute;
    private final long begin, end;
    private final List<String> days = new ArrayList<>();

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    public CustomDatePicker(Context context, final Callback callback, String beginTime, String endTime) {
        begin = DateFormatUtils.str2Long(beginTime, true);
        // End never comes before begin, so the day list gets at least one entry and npDay's max
        // value is never negative.
        end = Math.max(begin, DateFormatUtils.str2Long(endTime, true));
        Calendar c = Calendar.getInstance();
        // Round-tripping through the date-only format truncates begin to its local midnight, so
        // the loop steps whole days. For example, a begin at 10:00 on one day and an end at 08:00
        // two days later give three entries, because the last day's midnight is still at or before
        // end.
        c.setTimeInMillis(DateFormatUtils.str2Long(DateFormatUtils.long2Str(begin, false), false));
        while (c.getTimeInMillis() <= end) {
            days.add(DateFormatUtils.long2Str(c.getTimeInMillis(), false));
            c.add(Calendar.DATE, 1);
        }

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_date_picker);
        npDay = dialog.findViewById(R.id.np_day);
        npHour = dialog.findViewById(R.id.np_hour);
        npMinute = dialog.findViewById(R.id.np_minute);
        npDay.setMinValue(0);
        // Index i on npDay maps to days.get(i); the displayed values must number max - min + 1.
        npDay.setMaxValue(days.size() - 1);
        npDay.setDisplayedValues(days.toArray(new String[0]));
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        for (NumberPicker picker : Arrays.asList(npDay, npHour, npMinute)) {
            // Values are picked by scrolling only, not typed.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        dialog.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // The hour and minute are set on the chosen day's midnight, and the clamp pulls a
                // time outside the range back to its bound. For example, with begin at 10:00,
                // picking 08:30 on the first day yields begin.
                picked.setTimeInMillis(DateFormatUtils.str2Long(days.get(npDay.getValue()), false));
                picked.set(Calendar.HOUR_OF_DAY, npHour.getValue());
                picked.set(Calendar.MINUTE, npMinute.getValue());
                long time = Math.max(begin, Math.min(end, picked.getTimeInMillis()));
                dialog.dismiss();
                callback.onTimeSelected(time);
            }
        });
    }

    /** Whether the back key or a touch outside closes the dialog. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /** Shows the hour and minute pickers, or the day picker alone. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        npHour.setVisibility(visibility);
        npMinute.setVisibility(visibility);
    }

    public void setScrollLoop(boolean canLoop) {
        npDay.setWrapSelectorWheel(canLoop);
        npHour.setWrapSelectorWheel(canLoop);
        npMinute.setWrapSelectorWheel(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        // An animation style of 0 means the window opens and closes without animation.
        dialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_Dialog : 0);
    }

    /**
     * Opens the dialog at the given time: "HH:mm" means today at that time, or a full
     * "yyyy-MM-dd HH:mm". The time is clamped into the range.
     */
    public void show(String time) {
        // A trimmed text of five characters or fewer is taken as a time of day and prefixed with
        // today's date; null passes through, parses as 0 and so clamps to begin.
        String full = time != null && time.trim().length() <= 5
                ? DateFormatUtils.long2Str(System.currentTimeMillis(), false) + " " + time.trim() : time;
        long millis = Math.max(begin, Math.min(end, DateFormatUtils.str2Long(full, true)));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // indexOf gives -1 only when the clamped day is not in the list; max then falls back to
        // the first day.
        npDay.setValue(Math.max(0, days.indexOf(DateFormatUtils.long2Str(millis, false))));
        npHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        npMinute.setValue(c.get(Calendar.MINUTE));
        dialog.show();
    }
}
