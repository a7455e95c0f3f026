/*
 * Lets the user pick a driver for a scheduling time window and returns that driver, with a vehicle
 * attached, to the calling activity. The start and end date and time, the order type and an
 * optional pre-chosen vehicle arrive as intent extras written by launcherScheduling. onInitView
 * shows the window in a header. requestListData either asks the server for drivers in that window
 * or filters the cached list locally. A tap on a driver then copies a pre-chosen vehicle, offers
 * the driver's default vehicle, or opens SchedulingVehicleActivity, whose result onActivityResult
 * merges in before confirmSelectDriver returns the driver.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingDriverAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.task.SearchModelTask;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListDriverBySchedulingReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班选择司机
 */
public class SchedulingDriverActivity extends StickyRecyclerActivity<OpenDriver, SchedulingDriverAdapter> {

    /**
     * Intent extra keys: launcherScheduling writes them and this activity reads them back, both
     * for the header and for every server request and vehicle-picker launch.
     */
    public static final String S_DATE = "s_date";
    public static final String S_TIME = "s_time";
    public static final String E_DATE = "e_date";
    public static final String E_TIME = "e_time";
    public static final String ORDER_TYPE = "orderType";
    /**
     * Holds an OpenDriver whose vehicle fields are copied onto the tapped driver, so vehicle
     * selection is skipped.
     */
    public static final String ALREADY_VEHICLE = "already_vehicle";
    /**
     * Request code for SchedulingVehicleActivity; onActivityResult only handles results that carry
     * this code.
     */
    private static final int SELECT_VEHICLE = 0;
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        LinearLayout mSearchLayout = findViewById(R.id.search_layout);
        View header = LayoutInflater.from(this).inflate(R.layout.header_scheduling_driver_date, mSearchLayout, false);
        LinearLayout mContainer = header.findViewById(R.id.container);
        mContainer.setGravity(Gravity.CENTER);
        TextView mOrderType = header.findViewById(R.id.order_type);
        TextView mSDate = header.findViewById(R.id.s_date);
        TextView mEDate = header.findViewById(R.id.e_date);
        header.findViewById(R.id.conflict_layout).setVisibility(View.VISIBLE);
        // Index 1 places the date header right after the first child of the search layout.
        mSearchLayout.addView(header, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final String sDate = this.getIntent().getStringExtra(S_DATE);
        final String sTime = this.getIntent().getStringExtra(S_TIME);
        final String eDate = this.getIntent().getStringExtra(E_DATE);
        final String eTime = this.getIntent().getStringExtra(E_TIME);
        final String orderType = this.getIntent().getStringExtra(ORDER_TYPE);
        StringBuilder sb = new StringBuilder();
        // The start label always appends sTime, while the end label appends eTime only when it is
        // non-empty, so an end with no time shows the date alone.
        sb.append(DateUtil.getMM_dd(sDate)).append(" ").append(sTime);
        mSDate.setText(sb);
        sb = new StringBuilder();
        sb.append(DateUtil.getMM_dd(eDate));
        if(!TextUtils.isEmpty(eTime)){
            sb.append(" ").append(eTime);
        }
        mEDate.setText(sb);
        // With no order type extra the row is hidden instead of showing blank text.
        if(TextUtils.isEmpty(orderType)){
            mOrderType.setVisibility(View.GONE);
        }else{
            mOrderType.setText(orderType);
        }
    }

    @Override
    public View onCustomTitleRight(TextView titleRight) {
        return null;
    }
    /**
     * Full driver list from the last server response; local search filters this copy, so filtering
     * is only possible once a response has arrived.
     */
    private List<OpenDriver> mDrivers;
    @Override
    protected void requestListData(String query) {
        super.requestListData(query);
        // A non-empty query with a loaded cache is filtered on a background task. An empty query,
        // or no data yet, sends a server request for the time window, so clearing the search
        // reloads from the server.
        if(!TextUtils.isEmpty(query) && mDrivers != null){
            new SearchModelTask<OpenDriver>(mDrivers, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenDriver>() {
                @Override
                public List<OpenDriver> doInBackground(List<OpenDriver> items, String query) {
                    List<OpenDriver> searchItems = new ArrayList<>();
                    // A driver matches when the query is a substring of its name, phone, getPy
                    // value or plate number; for example query "13" keeps every driver whose phone
                    // contains "13". The getPy value and plate are tested only when non-empty.
                    for(OpenDriver item : mDrivers) {
                        if (item.getDriverName().contains(query) || item.getDriverPhone().contains(query)
                                || (!TextUtils.isEmpty(item.getPy()) && item.getPy().contains(query)) || (!TextUtils.isEmpty(item.getPlateNo()) && item.getPlateNo().contains(query))) {
                            searchItems.add(item);
                        }
                    }
                    return searchItems;
                }

                @Override
                public void onPostExecute(BaseQuickAdapter<OpenDriver, BaseViewHolder> adapter, List<OpenDriver> items) {
                    // Only the adapter's data is replaced; mDrivers keeps the full list, so each
                    // new query searches every driver again.
                    setNewData(items);
                }
            }).execute(query);
        }else {
            ListDriverBySchedulingReq req = new ListDriverBySchedulingReq();
            req.setFromDate(this.getIntent().getStringExtra(S_DATE));
            req.setFromTime(this.getIntent().getStringExtra(S_TIME));
            req.setToDate(this.getIntent().getStringExtra(E_DATE));
            req.setToTime(this.getIntent().getStringExtra(E_TIME));
            // The reply is handled in onResult as a ListDriverResp.
            Cheoa.getSession().listSchedulingByDriver(req, this);
        }
    }

    @Override
    protected SchedulingDriverAdapter getAdapter() {
        return new SchedulingDriverAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if(response.isSuccess()){
            if (response instanceof ListDriverResp){
                List<OpenDriver> items = ((ListDriverResp) response).getData();
                // A separate copy keeps the search source apart from the list handed to the
                // adapter; setMore(false) because the whole list comes in one response with no
                // paging.
                mDrivers = new ArrayList<>(items);
                setNewData(items);
                setMore(false);
            }
        }else{
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the IME action unconsumed, so default handling still runs after
        // the keyboard is hidden.
        KeyboardUtils.hideSoftInput(this);
        return false;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.heji_siji;
    }

    @Override
    protected int getResCount() {
        return R.string.text_driver_count;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        final OpenDriver item = mAdapter.getItem(position);
        if(item != null){
            // mSelectDriver is the adapter's own item object, so the vehicle setters below also
            // change that row's data.
            mSelectDriver = item;
            OpenDriver driver = (OpenDriver) this.getIntent().getSerializableExtra(ALREADY_VEHICLE);
            // A pre-chosen vehicle overwrites the four vehicle fields and the driver is returned
            // at once, with no dialog and no vehicle picker.
            if(driver != null){
                mSelectDriver.setVehicleId(driver.getVehicleId());
                mSelectDriver.setVehicleModel(driver.getVehicleModel());
                mSelectDriver.setPlateNo(driver.getPlateNo());
                mSelectDriver.setVehicleName(driver.getVehicleName());
                confirmSelectDriver();
                return;
            }
            // A driver without a vehicle id goes straight to the vehicle picker with the same
            // window and order type.
            if(TextUtils.isEmpty(item.getVehicleId())){
                SchedulingVehicleActivity.launcherScheduling(this, this.getIntent().getStringExtra(S_DATE), this.getIntent().getStringExtra(S_TIME), this.getIntent().getStringExtra(E_DATE), this.getIntent().getStringExtra(E_TIME), this.getIntent().getStringExtra(ORDER_TYPE), SELECT_VEHICLE);
            }else {
                // A driver that already has a vehicle gets a dialog: confirm returns the driver
                // with its own vehicle unchanged, while the cancel button opens the vehicle picker
                // instead.
                new ConfirmDialog().setCancelTextResId(R.string.label_select_driver_vehicle)
                        .setConfirmTextResId(R.string.text_remind_yes)
                        .setContent(R.string.text_select_scheduling_default_vehicle)
                        .setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SchedulingVehicleActivity.launcherScheduling(SchedulingDriverActivity.this, getIntent().getStringExtra(S_DATE), getIntent().getStringExtra(S_TIME), getIntent().getStringExtra(E_DATE), getIntent().getStringExtra(E_TIME), getIntent().getStringExtra(ORDER_TYPE), SELECT_VEHICLE);
                            }
                        }).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmSelectDriver();
                            }
                        }).show(getSupportFragmentManager(), "select_vehicle");
            }
        }
    }
    /**
     * Set on each driver tap; onActivityResult and confirmSelectDriver both read it.
     */
    private OpenDriver mSelectDriver;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries a vehicle is taken as a vehicle choice, whatever the resultCode is.
        if(requestCode == SELECT_VEHICLE && data != null && mSelectDriver != null){
            // The picker puts the vehicle under its class's simple name; without one, this screen
            // stays open and the driver is not returned.
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(SchedulingVehicleActivity.class.getSimpleName());
            if(vehicle == null){
                return;
            }
            // The vehicle's getId value becomes the driver's vehicle id, replacing any default
            // vehicle.
            mSelectDriver.setVehicleId(vehicle.getId());
            mSelectDriver.setVehicleModel(vehicle.getVehicleModel());
            mSelectDriver.setPlateNo(vehicle.getPlateNo());
            mSelectDriver.setVehicleName(vehicle.getVehicleName());
            confirmSelectDriver();
        }
    }

    /**
     * Callers read the driver under this class's simple name; the result code is always 0.
     */
    private void confirmSelectDriver(){
        Intent intent = new Intent();
        intent.putExtra(SchedulingDriverActivity.class.getSimpleName(), mSelectDriver);
        setResult(0, intent);
        finish();
    }

    /**
     * Overload for callers with no pre-chosen vehicle.
     */
    public static void launcherScheduling(BaseActivity activity, String sDate, String sTime, String eDate, String eTime, String orderType, int requestCode){
        launcherScheduling(activity, sDate, sTime, eDate, eTime, orderType, requestCode, null);
    }
    public static void launcherScheduling(BaseActivity activity, String sDate, String sTime, String eDate, String eTime, String orderType, int requestCode, OpenDriver itemAlreadySelected){
        Intent intent = new Intent(activity, SchedulingDriverActivity.class);
        intent.putExtra(S_DATE, sDate);
        intent.putExtra(S_TIME, sTime);
        intent.putExtra(E_DATE, eDate);
        intent.putExtra(E_TIME, eTime);
        intent.putExtra(ORDER_TYPE, orderType);
        // Left out when null, so onItemClick reads null for the extra and runs the normal vehicle
        // selection.
        if(itemAlreadySelected != null) {
            intent.putExtra(ALREADY_VEHICLE, itemAlreadySelected);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
