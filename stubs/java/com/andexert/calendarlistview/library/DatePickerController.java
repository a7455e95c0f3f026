// Stand-in for com.andexert.calendarlistview (not served): what a DayPickerView asks of its owner
// and tells it.
package com.andexert.calendarlistview.library;

import java.util.Calendar;

/**
 * Supplies the range and mode of a DayPickerView and receives the picks. Months use Calendar's
 * numbering (January = 0).
 */
public interface DatePickerController {

    /** Last selectable day (its month is the last month listed). */
    Calendar getMax();

    /** First selectable day (its month is the first month listed). */
    Calendar getMin();

    /** Day shown as chosen at first, or null. */
    Calendar getSelectDay();

    /** true: the user picks a range (first and last day); false: one day. */
    boolean isMultiSelect();

    /** A day was tapped. */
    void onDayOfMonthSelected(int year, int month, int day);

    /** In range mode, after each tap: the range so far (the last may be null). */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
