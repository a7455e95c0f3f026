/*
 * Full-screen date picker dialog that acts as the controller of a DayPickerView month list: it
 * supplies the bounds, the preselected day and the single or range mode, and it receives the
 * picker's selection callbacks. Beside the months sits a year list. A map from each year to its
 * first month position lets a tap on a year scroll the months, and when month scrolling stops, the
 * year of the first visible month is highlighted. In range mode the picked start and end appear in
 * two labels whose tags hold the Calendars, and the check button hands the label texts to an
 * OnCalendarDateListener. In single mode a tapped day is reported at once. Setters return the
 * dialog so configuration chains, as newInstance does.
 */
package com.pingan.admin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.R;
import com.pingan.admin.adapter.YearAdapter;
import com.pingan.admin.utils.DateUtil;
import com.work.util.SizeUtils;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarDialog extends BaseDialog implements DatePickerController, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /*** 日期一 **/
    private RelativeLayout mGoLayout;
    private TextView mGo;
    private ImageView mGoDelete;
    /***
     * 日期二
     **/
    private RelativeLayout mBackLayout;
    private TextView mBack;
    private ImageView mBackDelete;
    /**
     * Earliest and latest selectable days, which the picker reads back through getMin and getMax.
     */
    private Calendar mMin, mMax;
    private DayPickerView mDayPickerView;
    private RecyclerView mYearView;
    private Calendar mSelectDay;
    private boolean mMultiSelect;// 单选OR多选
    private OnCalendarDateListener mOnCalendarDateListener;
    private YearAdapter mAdapter;

    /**
     * Maps a year's text to the position of that year's first month in the picker; filled in
     * onInitValue and used by year taps.
     */
    private HashMap<String, Integer> mLetterMap = new HashMap<>();
    /**
     * Month position to open at. It persists between inits and follows year taps and scroll stops,
     * so a later init without a move calendar returns to the last viewed month.
     */
    private int mDefaultPosition = 0;
    private SimpleMonthAdapter mSimpleAdapter;

    /**
     * Month to open on at the next init; it is cleared once used.
     */
    private Calendar mMoveCalendar;

    @Override
    public void onInitView() {
        super.onInitView();
        mGoLayout = findViewById(R.id.go_layout);
        mGo = findViewById(R.id.go);
        mGoDelete = findViewById(R.id.go_delete);

        mBackLayout = findViewById(R.id.back_layout);
        mBack = findViewById(R.id.back);
        mBackDelete = findViewById(R.id.back_delete);

        mDayPickerView = findViewById(R.id.day_picker);
        mYearView = findViewById(R.id.year_view);

        MaterialMenuView close = findViewById(R.id.close);
        close.setState(MaterialMenuDrawable.IconState.X);
        close.setOnClickListener(this);

        MaterialMenuView checked = findViewById(R.id.checked);
        checked.setState(MaterialMenuDrawable.IconState.CHECK);
        checked.setOnClickListener(this);

        if (!isMultiSelect()) {
            findViewById(R.id.time_layout).setVisibility(View.GONE);
        }


        // Pads the year list with 20dp above the first year and 50dp below the last. With a single
        // year, position 0 is also the last position, so only the bottom inset applies because
        // that branch is checked first.
        mYearView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemCount = state.getItemCount() - 1;
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                if (childLayoutPosition == itemCount) {
                    outRect.set(0, 0, 0, SizeUtils.dp2px(getDialogContext(), 50));
                } else if (childLayoutPosition == 0) {
                    outRect.set(0, SizeUtils.dp2px(getDialogContext(), 20), 0, 0);
                }
            }
        });


        // The year highlight is synced only when scrolling settles, not on every scroll frame.
        mDayPickerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当停止滑动时，左侧选中状态切换
                    quickSideBarSelected();
                }
            }
        });
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        // With this dialog as controller, the picker reads min, max, selected day and mode from it
        // and reports selections back to it.
        mDayPickerView.setController(this);

        // The delete icons are handled by onDateClick, not by this dialog's onClick.
        mGoDelete.setOnClickListener(onDateClick);
        mBackDelete.setOnClickListener(onDateClick);

        // 初始化数据
        mSimpleAdapter = mDayPickerView.getSimpleAdapter();

        // 左侧菜单，作为对照表
        List<String> mData = new ArrayList<>();

        // Walks every month position once, and each year's first position is kept. For example, if
        // positions 0 to 9 belong to one year, the next year maps to 10. The same pass finds the
        // position whose year and month match mMoveCalendar; if none matches, the earlier
        // mDefaultPosition stays.
        for (int i = 0; i < mSimpleAdapter.getItemCount(); i++) {
            int itemYear = mSimpleAdapter.getItemYear(i);
            String year = String.valueOf(itemYear);
            if (!mData.contains(year)) {
                mData.add(year);
                mLetterMap.put(year, i);
            }
            if (mMoveCalendar != null) {
                int itemMonth = mSimpleAdapter.getItemMonth(i);
                int moveYear = mMoveCalendar.get(Calendar.YEAR);
                int moveMonth = mMoveCalendar.get(Calendar.MONTH);
                if (moveYear == itemYear && itemMonth == moveMonth) {
                    mDefaultPosition = i;
                }
            }
        }

        scrollToPositionWithOffset(mDefaultPosition);

        // 避免下次选择日期初始值定位问题，所以需要清除本次的默认
        mMoveCalendar = null;

        // 初始化左侧菜单
        mAdapter = new YearAdapter(mData);
        mYearView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mAdapter.setOnItemClickListener(this);
        mYearView.setAdapter(mAdapter);
        // Highlights the year of the month the list opened at.
        mAdapter.setSelectYear(String.valueOf(mSimpleAdapter.getItemYear(mDefaultPosition)));

    }

    /**
     * 左侧栏跟着内容滚动
     */
    private void quickSideBarSelected() {
        // The topmost visible month decides the highlighted year, even if it is partly scrolled
        // off, and its position becomes the default for the next init.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mDayPickerView.getLayoutManager();
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int itemYear = mSimpleAdapter.getItemYear(firstVisibleItemPosition);
            mAdapter.setSelectYear(String.valueOf(itemYear));
            mDefaultPosition = firstVisibleItemPosition;
        }
    }


    @Override
    public boolean isFull() {
        return true;
    }

    @Override
    public float onDimAmount() {
        return 0;
    }

    @Override
    public Calendar getMax() {
        return mMax;
    }

    @Override
    public Calendar getMin() {
        return mMin;
    }

    @Override
    public Calendar getSelectDay() {
        return mSelectDay;
    }

    @Override
    public boolean isMultiSelect() {
        return mMultiSelect;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // In single mode the tap is reported at once. In range mode this callback does nothing and
        // onDateRangeSelected drives the labels.
        if (!isMultiSelect()) {
            if (mOnCalendarDateListener != null) {
                mOnCalendarDateListener.onSelectDate(year, month, day);
            }
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        // Each end is handled on its own. A set end gets the blue background, a visible delete
        // icon, the formatted date and its Calendar as tag. A missing end returns to white, hides
        // the icon with INVISIBLE so its space is kept, and clears its text and tag.
        if (isMultiSelect()) {
            SimpleMonthAdapter.CalendarDay first = selectedDays.getFirst();
            SimpleMonthAdapter.CalendarDay last = selectedDays.getLast();
            if (first != null) {
                // Calendar.getInstance starts from the current time and set replaces only year,
                // month and day, so the time of day stays that of this call.
                Calendar instance = Calendar.getInstance();
                instance.set(first.year, first.month, first.day);
                mGoLayout.setBackgroundColor(ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0));
                mGoDelete.setVisibility(View.VISIBLE);
                mGo.setText(DateUtil.getYYYY_MM_DD(instance.getTimeInMillis()));
                mGo.setTag(instance);

            } else {
                mGoLayout.setBackgroundColor(Color.WHITE);
                mGoDelete.setVisibility(View.INVISIBLE);
                mGo.setText(null);
                mGo.setTag(null);
            }

            if (last != null) {
                Calendar instance = Calendar.getInstance();
                instance.set(last.year, last.month, last.day);
                mBackLayout.setBackgroundColor(ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0));
                mBackDelete.setVisibility(View.VISIBLE);
                mBack.setText(DateUtil.getYYYY_MM_DD(instance.getTimeInMillis()));
                mBack.setTag(instance);
            } else {
                mBackLayout.setBackgroundColor(Color.WHITE);
                mBackDelete.setVisibility(View.INVISIBLE);
                mBack.setText(null);
                mBack.setTag(null);
            }
            // The tags are compared rather than the texts, because the tags hold the Calendars.
            Calendar b1 = (Calendar) mGo.getTag();
            Calendar b2 = (Calendar) mBack.getTag();

            if (b1 != null && b2 != null) {
                // A start later than the end swaps both the labels and the picker's selection; for
                // example, a first of the 10th and a last of the 5th become the 5th to the 10th.
                if (b1.getTimeInMillis() > b2.getTimeInMillis()) {
                    // 前者到后者起止时间有误，需要重新设置
                    mGo.setText(DateUtil.getYYYY_MM_DD(b2.getTimeInMillis()));
                    mGo.setTag(b2);
                    selectedDays.setFirst(last);

                    mBack.setText(DateUtil.getYYYY_MM_DD(b1.getTimeInMillis()));
                    mBack.setTag(b1);
                    selectedDays.setLast(first);
                }
            }
        }
    }


    public CalendarDialog setMax(Calendar mMax) {
        this.mMax = mMax;
        return this;
    }

    public CalendarDialog setMin(Calendar mMin) {
        this.mMin = mMin;
        return this;
    }

    public CalendarDialog setMultiSelect(boolean mMultiSelect) {
        this.mMultiSelect = mMultiSelect;
        return this;
    }

    public CalendarDialog setSelectDay(Calendar mSelectDay) {
        this.mSelectDay = mSelectDay;
        return this;
    }

    public CalendarDialog setMoveCalendar(Calendar moveCalendar) {
        mMoveCalendar = moveCalendar;
        return this;
    }

    private View.OnClickListener onDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Clearing the start also clears the end, leaving no range, while clearing the end
                // keeps the start.
                case R.id.go_delete:
                    mDayPickerView.getSelectedDays().setFirst(null);
                    mDayPickerView.getSelectedDays().setLast(null);
                    break;
                case R.id.back_delete:
                    mDayPickerView.getSelectedDays().setLast(null);
                    break;
            }
            // Rebuilds the picker so the cleared days lose their marking, then reruns
            // onDateRangeSelected so the labels match.
            mDayPickerView.setUpAdapter();
            onDateRangeSelected(mDayPickerView.getSelectedDays());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.checked:
                if (mOnCalendarDateListener != null) {
                    // An unset end has empty text, so the listener can receive empty strings.
                    String first = mGo.getText().toString();
                    String end = mBack.getText().toString();
                    mOnCalendarDateListener.onSelectRangeDate(first, end);
                }
                // Only single mode closes after confirming; range mode stays open.
                if (!isMultiSelect()) {
                    dismiss();
                }
                break;
            case R.id.go_delete:
                mDayPickerView.getSelectedDays().setFirst(null);
                mDayPickerView.getSelectedDays().setLast(null);
                break;
            case R.id.back_delete:
                mDayPickerView.getSelectedDays().setLast(null);
                break;
        }
    }

    private void scrollToPositionWithOffset(Integer integer) {
        if (integer != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDayPickerView.getLayoutManager();
            if (layoutManager != null) {
                // An offset of 0 puts the target month at the top of the picker.
                layoutManager.scrollToPositionWithOffset(integer, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnCalendarDateListener(OnCalendarDateListener listener) {
        this.mOnCalendarDateListener = listener;
    }


    public static CalendarDialog newInstance(Context context) {
        return newInstance(context, true);
    }

    public static CalendarDialog newInstance(Context context, boolean multiSelect) {
        Calendar min = Calendar.getInstance();
        // The earliest day comes from a string resource parsed by DateUtil.getLongTime, and the
        // latest is the fixed end-of-year day set just below.
        min.setTimeInMillis(DateUtil.getLongTime(context.getString(R.string.text_expense_start_date_default)));
        Calendar max = Calendar.getInstance();
        max.set(2099, Calendar.DECEMBER, 31);

        // Range mode is set from the flag, and the move calendar is now, so the dialog opens on
        // the current month.
        return new CalendarDialog()
                // 设置可选日期范围
                .setMin(min).setMax(max)
                // 设置是否为多选
                .setMultiSelect(multiSelect)
                .setMoveCalendar(Calendar.getInstance());
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Highlights the tapped year, scrolls its first month to the top and remembers that
        // position for the next init.
        String item = mAdapter.getItem(position);
        mAdapter.setSelectYear(item);
        if (mLetterMap.containsKey(item)) {
            Integer integer = mLetterMap.get(item);
            if (integer != null) {
                scrollToPositionWithOffset(integer);
                mDefaultPosition = integer;
            }
        }
    }

    /**
     * Both callbacks are no-ops by default, so a caller overrides only the one its mode uses.
     */
    public static abstract class OnCalendarDateListener {

        public void onSelectDate(int year, int month, int day) {

        }

        public void onSelectRangeDate(String start, String end) {

        }
    }

}
