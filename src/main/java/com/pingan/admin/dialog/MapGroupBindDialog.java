/*
 * Lists the supplied vehicles in a scrolling list and lets the user pick which ones belong to one
 * map group, then sends that choice to the server. The caller must call setVehicles and
 * setGroupNode before the view is built, because onInitView reads both to set the title and
 * preselect members. Confirm sends the group id and the selected vehicle ids through the session's
 * vehicleGroupBind call with this dialog as listener. A successful reply closes the dialog and
 * notifies the confirm listener.
 */
package com.pingan.admin.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.MapGroupBindAdapter;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.VehicleMapGroupReq;
import com.work.api.open.model.client.OpenGroupNode;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ScreenUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MapGroupBindDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener {
    private MapGroupBindAdapter mAdapter;
    private List<OpenVehicle> mVehicles;
    private OpenGroupNode mGroupNode;
    private View.OnClickListener mConfirmOnClickListener;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView title = findViewById(R.id.title);
        title.setText(mGroupNode.getName() + "-" + getString(R.string.label_map_group_vehicle));
        RecyclerView recycler = findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        ViewGroup.LayoutParams layoutParams = recycler.getLayoutParams();
        // The list is fixed at 70% of the screen height, so a 2000 px screen gives 1400 px; the
        // params object is changed in place before the adapter is attached.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(getDialogContext()) * 0.7d);
        mAdapter = new MapGroupBindAdapter(mVehicles);
        // A vehicle starts selected when its parent id equals the group id, so vehicles already
        // bound to this group come up checked; the group id must not be null because equals is
        // called on it.
        List<String> selectVehicles = new ArrayList<>();
        for (OpenVehicle vehicle : mVehicles) {
            if (mGroupNode.getId().equals(vehicle.getParentId())) {
                selectVehicles.add(vehicle.getVehicleId());
            }
        }
        mAdapter.setSelectVehicles(selectVehicles);
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext())
                .colorResId(R.color.background_color).build());
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    @Override
    public float widthRatio() {
        return 0.9f;
    }

    public MapGroupBindDialog setVehicles(List<OpenVehicle> vehicles) {
        // The list is copied, so later changes to the caller's list do not reach the adapter, and
        // a null argument fails here.
        mVehicles = new ArrayList<>(vehicles);
        return this;
    }

    public MapGroupBindDialog setGroupNode(OpenGroupNode groupNode) {
        mGroupNode = groupNode;
        return this;
    }

    public void setConfirmOnClickListener(View.OnClickListener confirmOnClickListener) {
        mConfirmOnClickListener = confirmOnClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                VehicleMapGroupReq request = new VehicleMapGroupReq();
                request.setId(mGroupNode.getId());
                // Selected ids are joined with commas, so ["a","b"] becomes "a,b"; an empty
                // selection still sends a request, with an empty ids string.
                if (mAdapter.getSelectVehicles().size() > 0) {
                    request.setIds(TextUtils.join(",", mAdapter.getSelectVehicles()));
                } else {
                    request.setIds("");
                }
                Cheoa.getSession().vehicleGroupBind(request, this);
                break;
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // On failure the server message is shown and the dialog stays open for another try.
        if (response.isSuccess()) {
            if (request instanceof VehicleMapGroupReq) {
                // Without a confirm listener a successful bind leaves the dialog open; with one,
                // the dialog is dismissed first and the listener gets a null view.
                if (mConfirmOnClickListener != null) {
                    dismiss();
                    mConfirmOnClickListener.onClick(null);
                }
            }
        } else {
            ToastUtil.warning(getDialogContext(), response.getMessage());
        }
    }
}
