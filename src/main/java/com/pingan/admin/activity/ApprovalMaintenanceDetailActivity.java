/*
 * Shows one maintenance record on the approval detail screen. requestData sends three requests
 * that share the id from the "type_id" extra: one for the record, and two for its item lists
 * tagged 0 for repairs and 1 for works. onResult tells the responses apart by type and by that
 * tag, then fills the text fields and each list. The loaded record is kept in mOpenMaintenance,
 * and the title menu needs it before it can edit or delete. After an edit or a delete, ReloadCode
 * is set as this screen's result.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.MaintenanceRepairerWorkAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.fragment.BaseFragment;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetMaintenanceFromIdReq;
import com.work.api.open.model.GetMaintenanceFromIdResp;
import com.work.api.open.model.MaintenanceRepairsWorksReq;
import com.work.api.open.model.MaintenanceRepairsWorksResp;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.client.OpenMaintenance;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.List;

public class ApprovalMaintenanceDetailActivity extends ApprovalDetailActivity {

    private TextView mTypeName;
    private TextView mVehicle;
    private TextView mAmount;
    private TextView mStartDate;
    private TextView mEndDate;
    private TextView mReason;
    private TextView mRepairer;
    private TextView mSTime;
    private TextView mETime;
    private RecyclerView mRepairsView;
    private View mRepairsViewTitle;
    private View mRepairsViewHorizontal;
    private RecyclerView mWorksView;
    private View mWorksViewTitle;
    private View mWorksViewHorizontal;


    /**
     * Set when the detail response arrives and replaced on each reload. While it is null, the menu
     * shows an error toast instead of acting.
     */
    private OpenMaintenance mOpenMaintenance;
    /**
     * Built on the first tap of the title icon and reused after that, so the menu and its listener
     * are created only once.
     */
    private PopMenuHelper mMenu;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTypeName = findViewById(R.id.type_name);//类型名称
        mVehicle = findViewById(R.id.vehicle);//车辆
        mAmount = findViewById(R.id.amount);//金额
        mStartDate = findViewById(R.id.s_date);//开始日期
        mEndDate = findViewById(R.id.e_date);//结束日期
        mReason = findViewById(R.id.reason);//保养原因
        mRepairer = findViewById(R.id.repairer);
        mSTime = findViewById(R.id.s_time);
        mETime = findViewById(R.id.e_time);

        // Each list has a title and a divider view, and onResult shows or hides them together with
        // the list.
        mRepairsViewHorizontal = findViewById(R.id.repairer_list_horizontal);
        mRepairsViewTitle = findViewById(R.id.repairer_list_title);
        mRepairsView = findViewById(R.id.repairer_list);
        mRepairsView.setLayoutManager(new LinearLayoutManager(this));
        mRepairsView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
        mWorksViewHorizontal = findViewById(R.id.works_list_horizontal);
        mWorksViewTitle = findViewById(R.id.works_list_title);
        mWorksView = findViewById(R.id.works_list);
        mWorksView.setLayoutManager(new LinearLayoutManager(this));
        mWorksView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetMaintenanceFromIdReq request = new GetMaintenanceFromIdReq();
        request.setId(getIntent().getStringExtra("type_id"));
        //详情接口
        Cheoa.getSession().getMaintenanceFromId(request, this);

        MaintenanceRepairsWorksReq idReq = new MaintenanceRepairsWorksReq();
        // Both list requests reuse the id set on the detail request, so all three responses
        // describe the same record.
        idReq.setMaintenanceId(request.getId());
        //维修项
        Cheoa.getSession().listRepairs(idReq, this, 0);
        //维修工时
        Cheoa.getSession().listWorks(idReq, this, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returns ReloadCode after an edit. This screen passes it on as its own
        // result and reloads all three requests.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public View onCustomTitleRight(TextView rightView) {
        // The more icon appears only when the intent has no "type" extra or it equals -1. The
        // BaseActivity launcher never sets "type", so it always gets the menu; fragment launches
        // with another type get the base title view.
        if (getIntent().getIntExtra("type", -1) == -1){
            ImageView rightIcon = new ImageView(ApprovalMaintenanceDetailActivity.this);
            rightIcon.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
            rightIcon.setImageResource(R.mipmap.nav_caozuo_more);
            return rightIcon;
        }
        return super.onCustomTitleRight(rightView);
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, view, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Editing or deleting needs the id from the loaded record, so the menu does
                    // nothing until the detail request has succeeded.
                    if (mOpenMaintenance == null) {
                        ToastUtil.error(ApprovalMaintenanceDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }

                    // Captured as final so the confirm listener below can still use it after this
                    // method returns.
                    final String id = mOpenMaintenance.getId();
                    switch (item.getItemId()) {
                        case R.id.editor:
                            // The editor receives the id under its own simple class name as the
                            // key. Its result comes back through onActivityResult, where
                            // ReloadCode triggers a reload.
                            startActivityForResult(new Intent(ApprovalMaintenanceDetailActivity.this, MaintenanceAddActivity.class).putExtra(MaintenanceAddActivity.class.getSimpleName(), id), 0);
                            break;
                        case R.id.delete:
                            new ConfirmDialog().setContent(R.string.text_delete_maintenance)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RemoveContactReq request = new RemoveContactReq();
                                            request.setIds(id);
                                            // The progress indicator covers the delete request. On
                                            // success, onResult matches the RemoveContactReq, sets
                                            // ReloadCode and finishes the screen.
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeMaintenance(request, ApprovalMaintenanceDetailActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    // Returns false for every item, including ones handled above.
                    return false;
                }
            });
        }

        mMenu.showMenu(this);
    }

    /**
     * The fragment entry point passes the list type, the record id and the editor flag, and starts
     * this screen with request code 0.
     */
    public static void launcherApprovalDetail(BaseFragment fragment, String typeId, int type, boolean editor) {
        Intent intent = new Intent(fragment.getActivity(), ApprovalMaintenanceDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", typeId);
        intent.putExtra("editor", editor);
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * The activity entry point leaves "type" unset, which makes onCustomTitleRight show the more
     * menu, and it always passes editor as false.
     */
    public static void launcherApprovalDetail(BaseActivity activity, String typeId) {
        Intent intent = new Intent(activity, ApprovalMaintenanceDetailActivity.class);
        intent.putExtra("type_id", typeId);
        intent.putExtra("editor", false);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Responses that are not successful get no handling here beyond what super.onResult does.
        if (response.isSuccess()) {
            if (response instanceof GetMaintenanceFromIdResp) {
                mOpenMaintenance = ((GetMaintenanceFromIdResp) response).getData();
                // Types 1 and 2 have their own labels, and every other value falls to
                // label_maintenance_4. For example, a type of 3 shows the same text as 4.
                int type = mOpenMaintenance.getMaintenanceType();
                switch (type) {
                    case 1:
                        mTypeName.setText(R.string.label_maintenance_1);
                        break;
                    case 2:
                        mTypeName.setText(R.string.label_maintenance_2);
                        break;
                    default:
                        mTypeName.setText(R.string.label_maintenance_4);
                        break;
                }
                mVehicle.setText(mOpenMaintenance.getPlateNo());
                mAmount.setText(mOpenMaintenance.getAmount());
                mStartDate.setText(mOpenMaintenance.getStartDate());
                mEndDate.setText(mOpenMaintenance.getEndDate());
                mReason.setText(mOpenMaintenance.getReason());
                mRepairer.setText(mOpenMaintenance.getRepairer());
                mSTime.setText(mOpenMaintenance.getStartTime());
                mETime.setText(mOpenMaintenance.getEndTime());

                loadData(mOpenMaintenance);
            } else if (response instanceof MaintenanceRepairsWorksResp) {
                List<OpenMaintenance> data = ((MaintenanceRepairsWorksResp) response).getData();
                // The tag given to listRepairs or listWorks in requestData; a value other than 0
                // or 1 changes nothing.
                int position = (Integer) response.getPositionParams(0);
                if (position == 0) {

                    // A null or empty list hides the title and divider and detaches the adapter
                    // from an earlier load.
                    if (data == null || data.size() == 0) {
                        mRepairsViewTitle.setVisibility(View.GONE);
                        mRepairsViewHorizontal.setVisibility(View.GONE);
                        mRepairsView.setAdapter(null);
                    } else {
                        mRepairsViewTitle.setVisibility(View.VISIBLE);
                        mRepairsViewHorizontal.setVisibility(View.VISIBLE);
                        // A header row: a blank OpenMaintenance whose fields hold the column
                        // labels is inserted at index 0 of the response's own list. The adapter
                        // then draws it as the first row, so three repair items give four rows.
                        OpenMaintenance maintenance = new OpenMaintenance();
                        maintenance.setRepairName(getString(R.string.label_maintenance_r_name));
                        maintenance.setRepairModel(getString(R.string.label_maintenance_r_model));
                        maintenance.setRepairDate(getString(R.string.label_maintenance_r_date));
                        maintenance.setWorkFee(getString(R.string.label_maintenance_r_fee));
                        maintenance.setPrice(getString(R.string.label_maintenance_r_price));
                        maintenance.setQuantity(getString(R.string.label_maintenance_r_quantity));
                        maintenance.setAmount(getString(R.string.label_maintenance_r_amount));
                        data.add(0, maintenance);
                        mRepairsView.setAdapter(new MaintenanceRepairerWorkAdapter(data, position, false));
                    }
                } else if (position == 1) {
                    if (data == null || data.size() == 0) {
                        mWorksViewTitle.setVisibility(View.GONE);
                        mWorksViewHorizontal.setVisibility(View.GONE);
                        mWorksView.setAdapter(null);
                    } else {
                        mWorksViewTitle.setVisibility(View.VISIBLE);
                        mWorksViewHorizontal.setVisibility(View.VISIBLE);
                        // The works header fills only three columns: name, date and amount. The
                        // amount column uses the expense amount label.
                        OpenMaintenance maintenance = new OpenMaintenance();
                        maintenance.setWorkName(getString(R.string.label_maintenance_w_name));
                        maintenance.setWorkDate(getString(R.string.label_maintenance_r_date));
                        maintenance.setAmount(getString(R.string.label_expense_amount));
                        data.add(0, maintenance);
                        mWorksView.setAdapter(new MaintenanceRepairerWorkAdapter(data, position, false));
                    }
                }
            } else if (request instanceof RemoveContactReq) {
                setResult(Constants.ReloadCode);
                finish();
            }

        }
    }


}
