// Stand-in for com.andexert.calendarlistview (not served): a vertical list of months to pick a
// day or a range of days from.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the months from the controller's min to its max, one under another; the chosen days are
 * kept in getSelectedDays().
 */
public class DayPickerView extends RecyclerView {

    private final SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> mSelectedDays = new SimpleMonthAdapter.SelectedDays<>();
    private DatePickerController mController;
    private SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        mController = controller;
        setUpAdapter();
    }

    /**
     * Makes the month list on first call; later calls redraw it (after getSelectedDays changed).
     */
    public void setUpAdapter() {
        if (mAdapter == null) {
            mAdapter = new SimpleMonthAdapter(getContext(), mController, mSelectedDays);
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public SimpleMonthAdapter getSimpleAdapter() {
        return mAdapter;
    }

    public SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> getSelectedDays() {
        return mSelectedDays;
    }
}
