/*
 * Shows one reminder read-only and offers complete, edit and delete from a popup menu in the title
 * bar. requestData fetches the reminder by the id passed under this class's simple name. onResult
 * fills the labels, keeps the reminder in mOpenRemind and picks the menu resource for the next
 * popup. Completing a reminder reloads the details, deleting it finishes the screen, and
 * Constants.ReloadCode from the edit screen also reloads; in each case Constants.ReloadCode is
 * passed back to this screen's caller.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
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
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetRemindFromIdReq;
import com.work.api.open.model.GetRemindFromIdResp;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.RemoveRemindReq;
import com.work.api.open.model.client.OpenRemind;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

/**
 * 提醒详情界面
 *
 */
public class RemindDetailActivity extends BaseActivity {

    private TextView mType;
    private TextView mContent;
    private TextView mNextDate;
    private TextView mPeriod;
    private TextView mPlateNo;
    private TextView mPlateNoLabel;
    private TextView mDateConfig;
    private TextView mTotalTravel;
    private TextView mMileage;
    private TextView mIntervalMileage;
    private TextView mSmsGroup;
    private TextView mRemark;
    private PopMenuHelper mMenu;
    /**
     * Chosen in onResult from the reminder's state; the popup is rebuilt with it only when mMenu
     * is null.
     */
    private int mMenuResId = R.menu.remind;
    /**
     * Null until the first fetch succeeds; menu actions are refused while it is null.
     */
    private OpenRemind mOpenRemind;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mType = findViewById(R.id.type);
        mContent = findViewById(R.id.content);
        mNextDate = findViewById(R.id.next_date);
        mPeriod = findViewById(R.id.period);

        mPlateNo = findViewById(R.id.plate_no);
        mPlateNoLabel = findViewById(R.id.plate_no_label);
        mDateConfig = findViewById(R.id.date_config);
        mTotalTravel = findViewById(R.id.total_travel);
        mMileage = findViewById(R.id.mileage);
        mIntervalMileage = findViewById(R.id.interval_mileage);
        mSmsGroup = findViewById(R.id.sms_group);
        mRemark = findViewById(R.id.remark);
    }

    /**
     * Starts the fetch at once; the labels stay empty until onResult runs.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        requestData();

    }

    /**
     * The right side of the title bar is a "more" icon with 15dp left and 10dp vertical padding;
     * the menu opens in onRightClickListener.
     */
    @Override
    public View onCustomTitleRight(TextView rightText) {
        ImageView imageView = new ImageView(this);
        imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // Built lazily and then cached; onResult resets it to null so the next tap uses the newly
        // chosen mMenuResId.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(mMenuResId, v, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (mOpenRemind == null) {
                        ToastUtil.error(RemindDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // Read when the item is tapped and used by the edit and delete actions.
                    final String id = mOpenRemind.getId();
                    switch (item.getItemId()) {
                        // Complete and delete each ask for confirmation first. Edit opens
                        // RemindAddActivity with the id under that class's simple name and request
                        // code 0.
                        case R.id.complete:
                            //完成了
                            ConfirmDialog dialog = new ConfirmDialog()
                                    .setContent(R.string.text_remind_complete_dialog)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showProgressLoading();
                                            RemindDoneReq req = new RemindDoneReq();
                                            req.setIds(mOpenRemind.getId());
                                            Cheoa.getSession().remindDone(req, RemindDetailActivity.this);
                                        }
                                    });

                            dialog.show(getSupportFragmentManager(), "complete");
                            break;
                        case R.id.editor:
                            //编辑一下
                            startActivityForResult(new Intent(RemindDetailActivity.this, RemindAddActivity.class)
                                    .putExtra(RemindAddActivity.class.getSimpleName(), id), 0);
                            break;
                        case R.id.delete:
                            //删除了
                            dialog = new ConfirmDialog()
                                    .setContent(R.string.text_delete_remind)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RemoveRemindReq req = new RemoveRemindReq();
                                            req.setIds(id);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeRemind(req, RemindDetailActivity.this);
                                        }
                                    });
                            dialog.show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    // Returns false for every item, including the handled ones.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    /**
     * Shows progress and fetches by the id extra; it is called again after a completion or a
     * reloading edit.
     */
    private void requestData() {
        showProgressLoading();
        GetRemindFromIdReq req = new GetRemindFromIdReq();
        req.setId(getIntent().getStringExtra(RemindDetailActivity.class.getSimpleName()));
        Cheoa.getSession().getRemindFromId(req, this);
    }

    /**
     * Only Constants.ReloadCode counts: it is forwarded to this screen's caller and the details
     * are fetched again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Fetch results are matched by response type; delete and complete results are matched
            // by request type.
            if (response instanceof GetRemindFromIdResp) {
                mOpenRemind = ((GetRemindFromIdResp) response).getData();
                mType.setText(mOpenRemind.getType() == 1 ? R.string.text_remind_type_1 : R.string.text_remind_type_2);
                mContent.setText(mOpenRemind.getContent());
                if (TextUtils.isEmpty(mOpenRemind.getDriverId())) {
                    mPlateNo.setText(mOpenRemind.getPlateNo());
                    mPlateNoLabel.setText(R.string.label_plate_no);
                } else {
                    mPlateNoLabel.setText(R.string.label_driver);
                    mPlateNo.setText(mOpenRemind.getDriverName());
                }
                if (mOpenRemind.getType() == 1) {
                    mNextDate.setText(mOpenRemind.getNextDate());
                    mPeriod.setText(mOpenRemind.getPeriod());
                    int dateConfig = mOpenRemind.getDateConfig();
                    String[] configs = getResources().getStringArray(R.array.date_config);
                    StringBuilder builder = new StringBuilder();
                    // Each of the six low bits selects one R.array.date_config entry, followed by
                    // "；". For example, dateConfig 5 (0b000101) gives configs[0] + "；" +
                    // configs[2] + "；". Higher bits are ignored, and 0 leaves the text empty.
                    if ((dateConfig & 0b000001) > 0) {
                        builder.append(configs[0]).append("；");
                    }
                    if ((dateConfig & 0b000010) > 0) {
                        builder.append(configs[1]).append("；");
                    }
                    if ((dateConfig & 0b000100) > 0) {
                        builder.append(configs[2]).append("；");
                    }
                    if ((dateConfig & 0b001000) > 0) {
                        builder.append(configs[3]).append("；");
                    }
                    if ((dateConfig & 0b010000) > 0) {
                        builder.append(configs[4]).append("；");
                    }
                    if ((dateConfig & 0b100000) > 0) {
                        builder.append(configs[5]).append("；");
                    }
                    mDateConfig.setText(builder);
                    // A day count above 30, as DateUtil returns it for the next date, selects
                    // R.menu.detail; otherwise R.menu.remind is used.
                    long day = DateUtil.formatDayNumber(mOpenRemind.getNextDate());
                    if (day > 30) {
                        mMenuResId = R.menu.detail;
                    } else {
                        mMenuResId = R.menu.remind;
                    }
                } else {
                    // Mileage reminders hide the date rows and show the mileage rows instead.
                    findViewById(R.id.next_date_layout).setVisibility(View.GONE);
                    findViewById(R.id.period_layout).setVisibility(View.GONE);
                    findViewById(R.id.date_config_layout).setVisibility(View.GONE);
                    findViewById(R.id.total_travel_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.mileage_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.interval_mileage_layout).setVisibility(View.VISIBLE);
                    mTotalTravel.setText(String.valueOf(mOpenRemind.getTotalTravel()));
                    mMileage.setText(String.valueOf(mOpenRemind.getMileage()));
                    mIntervalMileage.setText(String.valueOf(mOpenRemind.getIntervalMileage()));
                    // R.menu.remind is used while mileage is below total travel, and R.menu.detail
                    // once mileage reaches or passes it.
                    if (mOpenRemind.getMileage() < mOpenRemind.getTotalTravel()) {
                        mMenuResId = R.menu.remind;
                    } else {
                        mMenuResId = R.menu.detail;
                    }
                }
                mSmsGroup.setText(mOpenRemind.getNeedSms() == 1 ? R.string.text_remind_yes : R.string.text_remind_no);
                mRemark.setText(mOpenRemind.getRemark());
                // Forces the popup to be rebuilt with the new menu resource on the next tap.
                mMenu = null;
            } else if (request instanceof RemoveRemindReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (request instanceof RemindDoneReq) {
                setResult(Constants.ReloadCode);
                requestData();
            }
        } else {
            // A failed request only shows the server message.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
