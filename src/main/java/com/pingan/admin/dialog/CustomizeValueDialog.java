/*
 * A full-screen dialog with no dimming that lists comma-separated values and reports the one
 * tapped. onInitView reads mTitle and mData once, so setTitle and setNewData must be called before
 * the view is built. Tapping a row passes its string to the listener, if one is set, and closes
 * the dialog. The X button only closes it.
 */
package com.pingan.admin.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CustomizeValueAdapter;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.Arrays;
import java.util.List;

public class CustomizeValueDialog extends BaseDialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private String mTitle;
    private OnCustomizeClickListener onCustomizeClickListener;
    /**
     * Built by Arrays.asList, so the list has a fixed size. Each position matches one piece of the
     * split string.
     */
    private List<String> mData;

    @Override
    public void onInitView() {
        super.onInitView();
        MaterialMenuView back = findViewById(R.id.close);
        back.setState(MaterialMenuDrawable.IconState.X);
        back.setOnClickListener(this);

        TextView title = findViewById(R.id.title);
        title.setText(mTitle);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        // The adapter wraps whatever mData holds at this moment. Calling setNewData after the view
        // is built does not change the rows shown.
        CustomizeValueAdapter adapter = new CustomizeValueAdapter(mData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext()).colorResId(R.color.background_color).build());


    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    public void setNewData(String customize) {
        // Example: "a,b,,c" gives four items, one of them empty. "a,b," gives two, because split
        // drops trailing empty pieces. A null argument throws.
        mData = Arrays.asList(customize.split(","));
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public boolean isFull() {
        return true;
    }

    @Override
    public float onDimAmount() {
        return 0.0f;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnCustomizeClickListener {
        void onClick(String value);
    }

    public void setOnCustomizeClickListener(OnCustomizeClickListener onCustomizeClickListener) {
        this.onCustomizeClickListener = onCustomizeClickListener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (onCustomizeClickListener != null) {
            // The position indexes mData directly. This is valid because the adapter was built
            // from the same list.
            onCustomizeClickListener.onClick(mData.get(position));
        }
        dismiss();
    }
}
