/*
 * Shows one fence and the vehicles it watches, using the id passed under this class's simple name.
 * requestData asks for the fence and for its bound vehicles in parallel. The reply with the bound
 * vehicles fills mSelectVehicles and only then requests the vehicles that can be chosen, so the
 * list adapter is built with the checks already known. Replies, successful or not, come back
 * through onResult, which tells them apart by response or request type. Saving joins the selected
 * ids; the menu's editor and delete actions need mFence to be loaded.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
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
import com.pingan.admin.adapter.FenceAdapter;
import com.pingan.admin.adapter.MapGroupBindAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetFenceFromIdReq;
import com.work.api.open.model.GetFenceFromIdResp;
import com.work.api.open.model.ListFenceVehicleReq;
import com.work.api.open.model.ListFenceVehicleResp;
import com.work.api.open.model.ListVehicleInFenceReq;
import com.work.api.open.model.ListVehicleInFenceResp;
import com.work.api.open.model.RemoveFenceReq;
import com.work.api.open.model.UpdateVehiclesReq;
import com.work.api.open.model.client.OpenFence;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One fence, opened with its id: name, radius and alarm, and the company's vehicles with the ones
 * the fence watches checked. Saving sends the checked vehicles; the menu edits the fence on the
 * map or deletes it. Any change answers Constants.ReloadCode so the fence list reloads.
 */
public class FenceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These labels are filled from the fence once GetFenceFromIdResp arrives.
     */
    private TextView mName;
    private TextView mRadius;
    private TextView mAlarm;
    private RecyclerView mRecyclerView;
    /**
     * Null until the fence reply arrives; the menu refuses to act while it is null.
     */
    private OpenFence mFence;
    /**
     * Vehicle ids checked in the list. Reset from the fence's bound vehicles and handed to the
     * adapter; save sends whatever this list holds at the moment of the tap.
     */
    private List<String> mSelectVehicles = new ArrayList<>();
    /**
     * Built on the first tap of the title button and reused after that.
     */
    private PopMenuHelper mMenu;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName(R.string.title_fence_detail);
        mName = findViewById(R.id.name);
        mRadius = findViewById(R.id.radius);
        mAlarm = findViewById(R.id.alarm);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).build());
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The spinner covers the parallel requests started next.
        showProgressLoading();
        requestData();
    }

    private String getFenceId() {
        return getIntent().getStringExtra(FenceDetailActivity.class.getSimpleName());
    }

    /**
     * The fence, then its vehicles, then the vehicles to choose from.
     */
    private void requestData() {
        GetFenceFromIdReq req = new GetFenceFromIdReq();
        req.setId(getFenceId());
        Cheoa.getSession().getFenceFromId(req, this);
        ListFenceVehicleReq vehicleReq = new ListFenceVehicleReq();
        vehicleReq.setFenceId(getFenceId());
        Cheoa.getSession().listFenceVehicle(vehicleReq, this);
    }

    @Override
    public View onCustomTitleRight(TextView titleRight) {
        ImageView view = new ImageView(this);
        // Left padding of 15dp with 10dp top and bottom and no right padding, converted to pixels
        // for this screen.
        view.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        view.setImageResource(R.mipmap.nav_caozuo_more);
        return view;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, view, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The fence reply may not have arrived yet or may have failed, and both
                    // actions need the fence object.
                    if (mFence == null) {
                        ToastUtil.error(FenceDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    switch (item.getItemId()) {
                        case R.id.editor:
                            startActivityForResult(new Intent(FenceDetailActivity.this, FenceAddActivity.class)
                                    .putExtra(FenceAddActivity.class.getSimpleName(), mFence), 0);
                            break;
                        case R.id.delete:
                            new ConfirmDialog().setContent(R.string.text_delete_fence)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RemoveFenceReq req = new RemoveFenceReq();
                                            req.setIds(mFence.getId());
                                            showProgressLoading(false, false);
                                            // The reply comes back to onResult as a
                                            // RemoveFenceReq, which sets the reload result and
                                            // closes the screen.
                                            Cheoa.getSession().removeFence(req, FenceDetailActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    // Returns false for every item, after editor and delete have done their work.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            UpdateVehiclesReq req = new UpdateVehiclesReq();
            req.setFenceId(getFenceId());
            // Ids are joined with commas, for example ["7","9"] becomes "7,9"; an empty selection
            // sends an empty string.
            req.setVehicleIds(TextUtils.join(",", mSelectVehicles));
            showProgressLoading(false, false);
            Cheoa.getSession().updateVehicles(req, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fence editor's reload code counts. It is passed on to the list screen, and
        // everything is fetched again.
        if (resultCode == Constants.ReloadCode) {
            setResult(Constants.ReloadCode);
            showProgressLoading();
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Any failed reply, whichever request it answers, only shows the server message and
        // changes nothing.
        if (!response.isSuccess()) {
            ToastUtil.warning(this, response.getMessage());
            return;
        }
        if (response instanceof GetFenceFromIdResp) {
            mFence = ((GetFenceFromIdResp) response).getData();
            mName.setText(mFence.getFenceName());
            mRadius.setText(getString(R.string.text_m, mFence.getRadius()));
            mAlarm.setText(FenceAdapter.alarmText(mFence.getAlarm()));
        } else if (response instanceof ListFenceVehicleResp) {
            // A new list replaces the old one, and the adapter built from the next
            // ListVehicleInFenceResp receives this new list.
            mSelectVehicles = new ArrayList<>();
            for (OpenVehicle vehicle : ((ListFenceVehicleResp) response).getData()) {
                mSelectVehicles.add(vehicle.getVehicleId());
            }
            ListVehicleInFenceReq req = new ListVehicleInFenceReq();
            req.setFenceId(getFenceId());
            Cheoa.getSession().listVehicleInFence(req, this);
        } else if (response instanceof ListVehicleInFenceResp) {
            MapGroupBindAdapter adapter = new MapGroupBindAdapter(((ListVehicleInFenceResp) response).getData());
            adapter.setSelectVehicles(mSelectVehicles);
            mRecyclerView.setAdapter(adapter);
        } else if (request instanceof UpdateVehiclesReq) {
            // Marks the list for reload but keeps the screen open, so more changes can be saved.
            setResult(Constants.ReloadCode);
            ToastUtil.success(this, R.string.toast_handle_success);
        } else if (request instanceof RemoveFenceReq) {
            setResult(Constants.ReloadCode);
            finish();
        }
    }
}
