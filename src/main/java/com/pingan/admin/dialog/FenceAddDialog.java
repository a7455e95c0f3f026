/*
 * Collects the settings for a new or edited geofence in a full-width bottom sheet: a name, a
 * radius from a seek bar, two alarm check boxes and, when adding, a vehicle group. Callers use the
 * builder setters for the radius, an existing fence, listeners and groups, then show the dialog.
 * onInitValue fills the fields from the fence, if one was given, and wires the seek bar and the
 * group picker. The picker is an ExpenseReportDialog built from the group list, and its choice is
 * stored as the tag of the group label. Confirm only notifies the confirm listener, which reads
 * fenceName, fenceRadius, fenceAlarm and groupCode.
 */
package com.pingan.admin.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.pingan.admin.R;
import com.pingan.admin.inter.OnMenuParamCallbackListener;
import com.pingan.admin.model.MenuParam;
import com.work.api.open.model.client.OpenFence;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FenceAddDialog extends BaseDialog implements View.OnClickListener
        , SeekBar.OnSeekBarChangeListener {

    private EditText mFenceName;
    private TextView mFenceRadius;
    private AppCompatSeekBar mSeekBar;
    private CheckBox mAlarm1;
    private CheckBox mAlarm2;

    /**
     * Radius shown and applied to the seek bar on init; it is 1000 unless setRadius changes it.
     */
    private int mRadius = 1000;
    /**
     * Set once a fence has been loaded, so the edit title and the hidden group row still apply
     * after mOpenFence is cleared.
     */
    private boolean isEditor;

    private View.OnClickListener onConfirmListener;
    private OpenFence mOpenFence;
    private SeekBar.OnSeekBarChangeListener mOnSeekBarListener;
    private TextView mTitle;

    @Override
    public void onInitView() {
        super.onInitView();
        mTitle = findViewById(R.id.title);
        mFenceName = findViewById(R.id.fence_name);
        mSeekBar = findViewById(R.id.fence_seek_bar);
        mFenceRadius = findViewById(R.id.fence_radius);
        mAlarm1 = findViewById(R.id.fence_alarm_1);
        mAlarm2 = findViewById(R.id.fence_alarm_2);
        mGroupName = findViewById(R.id.group_name);
    }

    @Override
    public float widthRatio() {
        return 1.0F;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float onDimAmount() {
        return 0.2F;
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        View groupLayout = findViewById(R.id.group_layout);
        groupLayout.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        if (mOpenFence != null) {
            mFenceName.setText(mOpenFence.getFenceName());
            mFenceName.setSelection(mFenceName.getText().length());

            mFenceRadius.setText(getString(R.string.text_m, mOpenFence.getRadius()));
            mSeekBar.setProgress(mOpenFence.getRadius());

            int alarm = mOpenFence.getAlarm();
            // The alarm value is a bit set: bit 1 checks the first box and bit 2 the second, so 3
            // checks both.
            if ((alarm & (1)) == 1) {
                mAlarm1.setChecked(true);
            }
            if ((alarm & (2)) == 2) {
                mAlarm2.setChecked(true);
            }
            // Clearing the fence keeps a later init from loading it again over the user's edits;
            // isEditor keeps edit mode instead.
            mOpenFence = null;
            isEditor = true;
        }
        if (isEditor) {
            mTitle.setText(R.string.activity_fenceditor);
            groupLayout.setVisibility(View.GONE);
        }
        // The label and the bar are then set from mRadius. On the first init the listener is
        // attached after setProgress, so this starting value is not forwarded to
        // mOnSeekBarListener.
        mFenceRadius.setText(getString(R.string.text_m, mRadius));
        mSeekBar.setProgress(mRadius);
        mSeekBar.setOnSeekBarChangeListener(this);

        // Called here and from setGroups, so the picker is built by whichever comes last, view
        // init or the arrival of the groups.
        loadGroupSpanner();
    }

    private ExpenseReportDialog mGroupDialog;
    private TextView mGroupName;
    private List<OpenGroup> mGroups;

    /**
     * Does nothing until both the group label and the group list exist. The picker is built once,
     * and a pick puts that group on the label and closes the picker.
     */
    private void loadGroupSpanner() {
        if (mGroupName != null && mGroups != null) {
            if (mGroupDialog == null) {
                List<MenuParam> menuParamList = new ArrayList<>();
                for (OpenGroup group : mGroups) {
                    menuParamList.add(new MenuParam(group.getGroupName(), group));
                }
                mGroupDialog = new ExpenseReportDialog().setMenu(menuParamList)
                        .setTitle(R.string.label_group_title);
                mGroupDialog.setMenuParamCallback(new OnMenuParamCallbackListener() {
                    @Override
                    public void onMenuClick(MenuParam menuParam) {
                        OpenGroup obj = (OpenGroup) menuParam.getObj();
                        setGroupName(obj);
                        mGroupDialog.dismiss();
                    }
                });
            }
            // 判断是否选择过车组
            if (mGroupName.getTag() == null) {
                // With no group chosen yet, takes the object of the picker's current entry and
                // falls back to the first group.
                OpenGroup obj = (OpenGroup) mGroupDialog.menuParam().getObj();
                if (obj == null) {
                    obj = mGroups.get(0);
                }
                setGroupName(obj);
            }
        }
    }

    /**
     * The group object is kept as the label's tag; groupCode reads it back from there.
     */
    private void setGroupName(OpenGroup group) {
        mGroupName.setVisibility(View.VISIBLE);
        mGroupName.setText(group.getGroupName());
        mGroupName.setTag(group);
    }

    public FenceAddDialog setRadius(int radius) {
        mRadius = radius;
        return this;
    }

    public FenceAddDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public FenceAddDialog setRadiusWatcher(SeekBar.OnSeekBarChangeListener onSeekBarListener) {
        this.mOnSeekBarListener = onSeekBarListener;
        return this;
    }

    public FenceAddDialog setOpenFence(OpenFence openFence) {
        mOpenFence = openFence;
        return this;
    }

    public void setGroups(List<OpenGroup> groups) {
        mGroups = groups;
        loadGroupSpanner();
    }

    /**
     * Returns the raw text even when it is empty, after showing the field's hint as an error
     * toast, so the caller must check for an empty result.
     */
    public String fenceName() {
        String name = mFenceName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.error(getDialogContext(), mFenceName.getHint().toString());
        }

        return name;
    }

    public String fenceRadius() {
        // The radius is the seek bar position as a string; progress 500 gives "500".
        return String.valueOf(mSeekBar.getProgress());
    }

    /**
     * Encodes the boxes as the same bit set read in onInitValue: first only gives 1, second only
     * gives 2, both give 3. With neither checked it shows a toast and returns -1.
     */
    public int fenceAlarm() {
        if (!mAlarm1.isChecked() && !mAlarm2.isChecked()) {
            ToastUtil.error(getDialogContext(), R.string.toast_fence_select_none);
            return -1;
        }
        int s = 3;
        s = mAlarm1.isChecked() && !mAlarm2.isChecked() ? 1 : s;
        s = mAlarm2.isChecked() && !mAlarm1.isChecked() ? 2 : s;
        return s;
    }

    /**
     * Code of the group stored on the label, or null when no group was ever set.
     */
    public Long groupCode() {
        OpenGroup tag = (OpenGroup) mGroupName.getTag();
        if (tag != null) {
            return tag.getCode();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Confirm does not dismiss; the listener decides what happens next.
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }
                break;
            case R.id.group_layout:
                // The picker exists only after groups have been supplied.
                if (mGroupDialog != null) {
                    mGroupDialog.show(getChildFragmentManager(), "group");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Keeps the label in step with the bar and forwards every change to the optional outside
        // watcher.
        mFenceRadius.setText(getString(R.string.text_m, progress));
        if (mOnSeekBarListener != null) {
            mOnSeekBarListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
