// Stand-in for com.andexert.calendarlistview (not served): the months of a DayPickerView, each a
// title, a week header and a grid of day cells built in code.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Item i is the i-th month from the controller's min month. Days outside min..max cannot be
 * picked. In one-day mode a tap makes the day the first (and only) selection; in range mode the
 * first tap sets the first day, the second the last day, and a third starts again.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF2DA0F0;
    private static final int COLOR_RANGE = 0xFFD5ECFC;

    private final Context mContext;
    private final DatePickerController mController;
    private final SelectedDays<CalendarDay> mSelectedDays;
    private final CalendarDay mMin;
    private final CalendarDay mMax;

    public SimpleMonthAdapter(Context context, DatePickerController controller, SelectedDays<CalendarDay> selectedDays) {
        mContext = context;
        mController = controller;
        mSelectedDays = selectedDays;
        Calendar min = controller.getMin();
        if (min == null) {
            min = Calendar.getInstance();
        }
        Calendar max = controller.getMax();
        if (max == null) {
            max = (Calendar) min.clone();
            max.add(Calendar.YEAR, 1);
        }
        mMin = new CalendarDay(min);
        mMax = new CalendarDay(max);
        Calendar selectDay = controller.getSelectDay();
        if (selectDay != null && mSelectedDays.getFirst() == null) {
            mSelectedDays.setFirst(new CalendarDay(selectDay));
        }
    }

    @Override
    public int getItemCount() {
        return Math.max(0, (mMax.year - mMin.year) * 12 + mMax.month - mMin.month + 1);
    }

    /**
     * Year of the month at position.
     */
    public int getItemYear(int position) {
        return mMin.year + (mMin.month + position) / 12;
    }

    /**
     * Month (January = 0) of the month at position.
     */
    public int getItemMonth(int position) {
        return (mMin.month + position) % 12;
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MonthHolder(mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        int year = getItemYear(position);
        int month = getItemMonth(position);
        holder.title.setText(year + "年" + (month + 1) + "月");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        CalendarDay first = mSelectedDays.getFirst();
        CalendarDay last = mSelectedDays.getLast();
        for (int i = 0; i < holder.cells.length; i++) {
            TextView cell = holder.cells[i];
            int day = i - offset + 1;
            // Rows past the month's last week are hidden.
            ((View) cell.getParent()).setVisibility(i / 7 * 7 - offset + 1 > days ? View.GONE : View.VISIBLE);
            if (day < 1 || day > days) {
                cell.setText(null);
                cell.setTag(null);
                cell.setEnabled(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            CalendarDay calendarDay = new CalendarDay(year, month, day);
            boolean enabled = calendarDay.compareTo(mMin) >= 0 && calendarDay.compareTo(mMax) <= 0;
            boolean selected = calendarDay.equals(first) || calendarDay.equals(last);
            boolean inRange = first != null && last != null
                    && calendarDay.compareTo(first) * calendarDay.compareTo(last) < 0;
            cell.setText(String.valueOf(day));
            cell.setTag(calendarDay);
            cell.setEnabled(enabled);
            cell.setTextColor(selected ? Color.WHITE : enabled ? COLOR_TEXT : COLOR_DISABLED);
            cell.setBackgroundColor(selected ? COLOR_SELECTED : inRange ? COLOR_RANGE : Color.TRANSPARENT);
        }
    }

    private void onDayClick(CalendarDay day) {
        if (mController.isMultiSelect()) {
            if (mSelectedDays.getFirst() != null && mSelectedDays.getLast() == null) {
                mSelectedDays.setLast(day);
            } else {
                mSelectedDays.setFirst(day);
                mSelectedDays.setLast(null);
            }
        } else {
            mSelectedDays.setFirst(day);
            mSelectedDays.setLast(null);
        }
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
        if (mController.isMultiSelect()) {
            mController.onDateRangeSelected(mSelectedDays);
        }
        notifyDataSetChanged();
    }

    /**
     * One month: its title, the week header and six rows of seven day cells.
     */
    class MonthHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView[] cells = new TextView[42];

        MonthHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int cellHeight = dp(context, 44);

            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(COLOR_TEXT);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));

            LinearLayout week = newRow(context, root, dp(context, 28));
            for (String name : WEEK) {
                TextView text = newCell(context, week);
                text.setText(name);
                text.setTextColor(0xFF999999);
            }
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isEnabled() && v.getTag() instanceof CalendarDay) {
                        onDayClick((CalendarDay) v.getTag());
                    }
                }
            };
            for (int r = 0; r < 6; r++) {
                LinearLayout row = newRow(context, root, cellHeight);
                for (int c = 0; c < 7; c++) {
                    TextView cell = newCell(context, row);
                    cell.setOnClickListener(click);
                    cells[r * 7 + c] = cell;
                }
            }
        }
    }

    private static LinearLayout newRow(Context context, LinearLayout root, int height) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private static TextView newCell(Context context, LinearLayout row) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * A day; month uses Calendar's numbering (January = 0).
     */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {

        public int year;
        public int month;
        public int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public int compareTo(CalendarDay other) {
            return Integer.compare(year * 10000 + month * 100 + day, other.year * 10000 + other.month * 100 + other.day);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            return year * 10000 + month * 100 + day;
        }
    }

    /**
     * The first and last chosen days (either may be null).
     */
    public static class SelectedDays<K> implements Serializable {

        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
