/*
 * Lets the user pick a stop by moving the map under a fixed centre pin. The camera moves when a
 * search tip is picked, or at start to the phone's last known position. Typing sends AMap
 * input-tip queries, and their answers fill a list laid over the map. Tapping Done reads the
 * camera centre from whichever map is active, asks for a name and returns an OpenStop. The map
 * itself and its two providers come from MapViewActivity.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.R;
import com.pingan.admin.adapter.FenceAddPoiAdapter;
import com.pingan.admin.dialog.EditorDialog;
import com.pingan.admin.factory.AMapManager;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * Picks a stop on the map: the point under the pin in the middle of the map, moved there by
 * dragging the map or by a place search. Done asks for the stop's name (the searched place's by
 * default) and returns the stop as an OpenStop under this class's simple name.
 */
public class ListStopMapActivity extends MapViewActivity implements TextWatcher,
        Inputtips.InputtipsListener, BaseQuickAdapter.OnItemClickListener {

    private EditText mSearch;
    private FenceAddPoiAdapter mAdapter;
    /**
     * Name of the last search tip picked; null until one is chosen. It stays as the default name
     * even after the map is dragged elsewhere.
     */
    private String mPlaceName;
    private EditorDialog mNameDialog;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName(R.string.title_list_stop_map);
        // Inflated against mContainer for its layout params but not attached, then addView puts it
        // over the map.
        View searchView = LayoutInflater.from(this).inflate(R.layout.map_card_view_search, mContainer, false);
        mSearch = searchView.findViewById(R.id.search);
        mSearch.addTextChangedListener(this);
        addView(searchView);
        RecyclerView recyclerView = searchView.findViewById(R.id.recycler_view);
        mAdapter = new FenceAddPoiAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Starts where the phone last was, when known.
        AMapManager manager = AMapManager.getInstance(this);
        // Latitude and longitude both zero are taken to mean no position is known, so the map
        // stays where it starts.
        if (manager.getLat() != 0 || manager.getLng() != 0) {
            moveTo(manager.getLat(), manager.getLng());
        }
    }

    /**
     * Both providers jump without animation to zoom 15.
     */
    private void moveTo(double lat, double lng) {
        if (isAMap()) {
            mAMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                    new com.amap.api.maps.model.LatLng(lat, lng), 15));
        } else if (mGoogleMap != null) {
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                    new com.google.android.gms.maps.model.LatLng(lat, lng), 15));
        }
    }

    @Override
    public View onCustomTitleRight(TextView titleRight) {
        titleRight.setText(R.string.label_complete);
        return titleRight;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // These are final so the confirm listener below can keep the coordinates taken at the
        // moment Done was tapped.
        final double lat, lng;
        if (isAMap()) {
            // The camera target is the map centre, where the pin sits.
            lat = mAMap.getCameraPosition().target.latitude;
            lng = mAMap.getCameraPosition().target.longitude;
        } else if (mGoogleMap != null) {
            lat = mGoogleMap.getCameraPosition().target.latitude;
            lng = mGoogleMap.getCameraPosition().target.longitude;
        } else {
            ToastUtil.error(this, R.string.toast_fence_add_location_error);
            return;
        }
        mNameDialog = new EditorDialog().setTitleResId(R.string.title_stop_name)
                .setEditorHintResId(R.string.hint_stop_name)
                .setDefaultValue(mPlaceName);
        mNameDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        mNameDialog.setMaxLength(-1);
        mNameDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mNameDialog.value();
                // An empty name shows the hint as an error and keeps the dialog open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.error(ListStopMapActivity.this, R.string.hint_stop_name);
                    return;
                }
                mNameDialog.dismiss();
                OpenStop stop = new OpenStop();
                stop.setStopName(name);
                // Coordinates are stored as the text form of the doubles.
                stop.setLat(String.valueOf(lat));
                stop.setLng(String.valueOf(lng));
                setResult(RESULT_OK, new Intent().putExtra(ListStopMapActivity.class.getSimpleName(), stop));
                finish();
            }
        });
        mNameDialog.show(getSupportFragmentManager(), "stop_name");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // After trimming, an empty or spaces-only box clears the tips instead of querying.
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.clear();
            return;
        }
        // The empty second argument sets no city for the query.
        Inputtips inputtips = new Inputtips(this, new InputtipsQuery(keyword, ""));
        inputtips.setInputtipsListener(this);
        // Each text change sends its own asynchronous request, and onGetInputtips shows whichever
        // answer arrives.
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        // A late answer for a box cleared meanwhile is dropped.
        if (TextUtils.isEmpty(mSearch.getText().toString().trim())) {
            mAdapter.clear();
        } else {
            // The arriving list replaces whatever tips were shown before.
            mAdapter.setNewData(list);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tip tip = mAdapter.getItem(position);
        LatLonPoint point = tip == null ? null : tip.getPoint();
        // A tip without a point cannot move the map, so it gives an error and leaves the search as
        // it was.
        if (point == null) {
            ToastUtil.error(this, R.string.toast_fence_add_location_error);
            return;
        }
        mPlaceName = tip.getName();
        // The tip list is emptied and the keyboard closed, so the map under them can be seen after
        // the move.
        mAdapter.clear();
        KeyboardUtils.hideSoftInput(mSearch);
        moveTo(point.getLatitude(), point.getLongitude());
    }
}
