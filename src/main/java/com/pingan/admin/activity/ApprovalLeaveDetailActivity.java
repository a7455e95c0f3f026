/*
 * Leave-request detail screen built on the approval detail base. requestData fetches the leave by
 * the "type_id" extra, and onResult fills the leave fields, keeps the record in mOpenLeave and
 * hands it to loadData for photos, applicant and approvers. When launched without a "type" extra,
 * the title bar gets a more icon whose menu edits the leave in LeaveAddActivity or deletes it
 * after confirmation. A successful edit triggers a refetch, and a successful delete closes the
 * screen with Constants.ReloadCode.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.fragment.BaseFragment;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetLeaveFromIdReq;
import com.work.api.open.model.GetLeaveFromIdResp;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.client.OpenLeave;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

public class ApprovalLeaveDetailActivity extends ApprovalDetailActivity {

    private PopMenuHelper mMenu;
    private TextView mTypeName;
    private TextView mStartDate;
    private TextView mEndDate;
    private TextView mDays;
    private TextView mReason;
    private TextView mSTime;
    private TextView mETime;
    private OpenLeave mOpenLeave;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTypeName = findViewById(R.id.type_name);
        mStartDate = findViewById(R.id.s_date);
        mEndDate = findViewById(R.id.e_date);
        mDays = findViewById(R.id.days);
        mReason = findViewById(R.id.reason);
        mSTime = findViewById(R.id.s_time);
        mETime = findViewById(R.id.e_time);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetLeaveFromIdReq request = new GetLeaveFromIdReq();
        request.setId(getIntent().getStringExtra("type_id"));
        Cheoa.getSession().getLeaveFromId(request, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // The base call shows the failure toast and ignores this screen's own responses, so only
        // the successful cases are handled here.
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetLeaveFromIdResp) {
                mOpenLeave = ((GetLeaveFromIdResp) response).getData();
                mTypeName.setText(mOpenLeave.getLeaveTypeName());
                mStartDate.setText(mOpenLeave.getStartDate());
                mEndDate.setText(mOpenLeave.getEndDate());
                mDays.setText(mOpenLeave.getDays());
                mReason.setText(mOpenLeave.getReason());
                mSTime.setText(mOpenLeave.getStartTime());
                mETime.setText(mOpenLeave.getEndTime());

                // Passing the leave to loadData also starts the approver request, so each refetch
                // also refreshes the approver list.
                loadData(mOpenLeave);
            } else if (request instanceof RemoveContactReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReloadCode is forwarded through setResult so the caller also refreshes, even if the user
        // then leaves without further changes.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public View onCustomTitleRight(TextView titleRight) {
        int type = getIntent().getIntExtra("type", -1);
        // The more icon appears only when no "type" extra was given, which is how the second
        // launcher opens this screen; its padding is 15dp on the left, 10dp above and below, and
        // none on the right.
        if (type == -1) {
            ImageView view = new ImageView(this);
            int padding = SizeUtils.dp2px(this, 15);
            view.setPadding(padding, SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
            view.setImageResource(R.mipmap.nav_caozuo_more);
            return view;
        } else {
            return super.onCustomTitleRight(titleRight);
        }
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // The popup is built once and reused; its listener reads mOpenLeave at click time, so it
        // works once the detail has loaded.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, view, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Before the leave has loaded, both actions are refused with an error toast.
                    if (mOpenLeave == null) {
                        ToastUtil.error(ApprovalLeaveDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    final String id = mOpenLeave.getId();
                    switch (item.getItemId()) {
                    case R.id.editor:// 编辑
                        startActivityForResult(new Intent(ApprovalLeaveDetailActivity.this, LeaveAddActivity.class).putExtra(LeaveAddActivity.class.getSimpleName(), id), 0);
                        break;
                    case R.id.delete:// 删除
                        ConfirmDialog dialog = new ConfirmDialog();
                        dialog.setContent(R.string.text_delete_leave).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RemoveContactReq request = new RemoveContactReq();
                                request.setIds(id);
                                showProgressLoading(false, false);
                                // A successful removal arrives in onResult as a RemoveContactReq
                                // result and closes the screen with ReloadCode.
                                Cheoa.getSession().removeLeaves(request, ApprovalLeaveDetailActivity.this);
                            }
                        }).show(getSupportFragmentManager(), "delete");
                        break;
                    }
                    // False is returned for every item, including the handled ones.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    /**
     * Both launchers use request code 0; when "editor" is false, the approve and veto bar is
     * hidden.
     */
    public static void launcherApprovalDetail(BaseFragment fragment, String id, int type, boolean editor) {
        Intent intent = new Intent(fragment.getActivity(), ApprovalLeaveDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", id);
        intent.putExtra("editor", editor);
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * Omitting "type" makes it read as -1, which hides the approver section and enables the edit
     * and delete menu.
     */
    public static void launcherApprovalDetail(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ApprovalLeaveDetailActivity.class);
        intent.putExtra("type_id", id);
        intent.putExtra("editor", false);
        activity.startActivityForResult(intent, 0);
    }
}
