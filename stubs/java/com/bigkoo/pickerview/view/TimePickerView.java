// Stand-in for com.bigkoo.pickerview (not served): a bottom dialog with Android's DatePicker
// and/or TimePicker that reports the confirmed Date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Shows a DatePicker when year, month or day is asked for and a 24-hour TimePicker when hours or
 * minutes are; the fields not shown keep the current time, seconds are 0. The dialog is kept, so
 * a second show starts from the last choice.
 */
public class TimePickerView {

    private final TimePickerBuilder mOptions;
    private Dialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Context context = mOptions.context;
        boolean[] type = mOptions.type;
        // Holo-styled pickers are the compact spinner kind.
        Context pickerContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(context, "取消", mOptions.cancelColor);
        TextView title = barText(context, mOptions.titleText, 0xFF000000);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "确定", mOptions.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
        // This stub uses Android's own DatePicker and TimePicker inside a Dialog docked to the
        // bottom of the window, unlike pickerview, which draws its own scrolling wheel for each
        // field.
        if (type[0] || type[1] || type[2]) {
            mDatePicker = new DatePicker(pickerContext);
            mDatePicker.setCalendarViewShown(false);
            root.addView(mDatePicker, pickerParams);
        }
        // The sixth flag (seconds) is never read here, so no seconds field ever appears and
        // selectedTime always gives 0 seconds, while pickerview shows a seconds wheel when that
        // flag is set.
        if (type[3] || type[4]) {
            mTimePicker = new TimePicker(pickerContext);
            mTimePicker.setIs24HourView(true);
            Calendar now = Calendar.getInstance();
            mTimePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(now.get(Calendar.MINUTE));
            root.addView(mTimePicker, pickerParams);
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mOptions.timeSelectListener != null) {
                    mOptions.timeSelectListener.onTimeSelect(selectedTime().getTime(), null);
                }
            }
        });
        return dialog;
    }

    private Calendar selectedTime() {
        Calendar calendar = Calendar.getInstance();
        if (mDatePicker != null) {
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
        if (mTimePicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            calendar.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
