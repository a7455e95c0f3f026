/*
 * Lets the user pick a vehicle by typing a plate, then lists that vehicle's violations and keeps a
 * history of queried vehicles. Typing fills a suggestion list. Choosing a suggestion, a history
 * chip, an incoming intent extra or a vehicle from the temporary dialog stores the chosen
 * OpenVehicle as the search field's tag. requestQueryByVehicleId reads that tag to query by id, or
 * by plate details when the id is empty. onResult handles both the suggestion list and the
 * violation result, and a lookup started from the query button resolves itself there when zero or
 * one vehicle matches. After each successful violation query the tagged vehicle is saved into a
 * JSON history in shared storage, which updateHistory redraws as tappable chips.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.internal.FlowLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.admin.R;
import com.pingan.admin.adapter.MapVehicleSearchAdapter;
import com.pingan.admin.adapter.ViolationAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.dialog.ViolationDialog;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.QueryByPlateNoReq;
import com.work.api.open.model.QueryByVehicleIdReq;
import com.work.api.open.model.QueryByVehicleIdResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.KeyboardUtils;
import com.work.util.SharedUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViolationActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, BaseQuickAdapter.OnItemClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * The empty view is shown only for a non-empty search with no results. The history header sits
     * above the results and is visible only while there are no results.
     */
    private View mEmptyViewLayout, mHistoryViewLayout;
    /**
     * Its tag carries the vehicle whose violations will be queried. Any edit clears it in
     * onTextChanged, so code that sets the text must set the tag afterwards.
     */
    private EditText mSearch;
    /**
     * Backs the vehicle suggestion list, which is visible only while the search field has focus.
     */
    private MapVehicleSearchAdapter mVehicleAdapter;
    /**
     * Holds the violation results; its size drives updateCount.
     */
    private ViolationAdapter mAdapter;
    private TextView mHeaderCount;
    private com.google.android.material.internal.FlowLayout mFlowLayout;
    private RecyclerView mVehicleView;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mEmptyViewLayout = findViewById(R.id.empty_view_layout);
        TextView mEmptyText = findViewById(R.id.empty_text);
        mEmptyText.setText(R.string.text_violation_empty);

        ImageView mHeaderIcon = findViewById(R.id.header_icon);
        mHeaderIcon.setImageResource(R.mipmap.icon_violation);

        View actionQuery = findViewById(R.id.query);
        actionQuery.setVisibility(View.VISIBLE);
        actionQuery.setOnClickListener(this);

        mSearch = findViewById(R.id.search);
        mHeaderCount = findViewById(R.id.header_count);
        mVehicleView = findViewById(R.id.vehicle_view);
        mVehicleView.setLayoutManager(new LinearLayoutManager(this));
        mVehicleView.addItemDecoration(new com.pull.refresh.divider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).showLastDivider().build());
        // Starts empty and is filled from ListVehicleResp in onResult.
        mVehicleView.setAdapter(mVehicleAdapter = new MapVehicleSearchAdapter(null));
        mVehicleAdapter.setOnItemClickListener(this);

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new com.pull.refresh.divider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).build());
        mRecyclerView.setAdapter(mAdapter = new ViolationAdapter(null));

        // Inflated against the results list for its layout params but not attached. It is added as
        // the adapter's header, so it scrolls with the results.
        mHistoryViewLayout = LayoutInflater.from(this).inflate(R.layout.header_violation_history, mRecyclerView, false);
        mFlowLayout = mHistoryViewLayout.findViewById(R.id.history_flow);
        mHistoryViewLayout.findViewById(R.id.clear_history).setOnClickListener(this);
        mAdapter.addHeaderView(mHistoryViewLayout);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The text watcher is attached before the intent's plate is set below, so that setText
        // also clears the tag and starts a suggestion request.
        mSearch.setOnFocusChangeListener(this);
        mSearch.setHint(R.string.hint_vehicle_search);
        mSearch.addTextChangedListener(this);
        mSearch.setOnEditorActionListener(this);
        // Runs once at start so the header shows a count of zero and the history header is
        // visible.
        updateCount();
        updateHistory();
        // Present when started through launcherViolation, which passes only vehicles whose VIN,
        // engine number and violation type are filled.
        OpenVehicle data = (OpenVehicle) getIntent().getSerializableExtra(ViolationActivity.class.getSimpleName());
        if (data != null) {
            // setText fires onTextChanged, which nulls the tag, so the tag is set after the text.
            mSearch.setText(data.getPlateNo());
            mSearch.setTag(data);
            requestQueryByVehicleId();
        }
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        right.setText(R.string.label_report);
        return right;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        startActivity(new Intent(this, ViolationReportActivity.class));
    }

    /**
     * Rebuilds the history chips from the stored JSON array in stored order; each element is a
     * string holding one serialized OpenVehicle. A parse failure is only logged and leaves any
     * chips added before it.
     */
    private void updateHistory() {
        mFlowLayout.removeAllViews();
        String history = SharedUtils.getString(ViolationActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(history)) {
            try {
                JSONArray jsonArray = new JSONArray(history);
                if (jsonArray.length() > 0) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OpenVehicle openVehicle = ObjectMapperFactory.getObjectMapper().json2Model(jsonArray.getString(i), OpenVehicle.class);
                        View view = inflater.inflate(R.layout.adapter_violation_history, mFlowLayout, false);
                        ((TextView) view.findViewById(R.id.plate_no)).setText(openVehicle.getPlateNo());
                        // The chip's tag is read back by mHistoryClick.
                        view.setTag(openVehicle);
                        view.setOnClickListener(mHistoryClick);
                        mFlowLayout.addView(view);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the violation count into the header, passing the count's text and the accent color so
     * the number is set apart, e.g. three results give the formatted text with "3" marked.
     */
    private void updateCount() {
        int count = mAdapter.getData().size();
        String header = getString(R.string.text_violation_count, count);
        mHeaderCount.setText(StringUtils.getTextHeight(header, String.valueOf(count),
                ContextCompat.getColor(this, R.color.color_2da0f0)));
        // History is shown only when there are no results.
        mHistoryViewLayout.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        // With an empty search the empty view is left as it is, so it does not appear before
        // anything has been typed.
        if (!TextUtils.isEmpty(mSearch.getText())) {
            mEmptyViewLayout.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The query button and the history header's clear action share this listener.
        switch (view.getId()) {
            case R.id.query:
                requestQueryByVehicleId();
                break;
            case R.id.clear_history:
                // Removes the whole stored history, then redraws the now empty chip area.
                SharedUtils.removeData(ViolationActivity.class.getSimpleName());
                updateHistory();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key with text runs the query and consumes the event. With empty text it only
        // hides the keyboard and returns false, so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(mSearch.getText())) {
                requestQueryByVehicleId();
                return true;
            } else {
                KeyboardUtils.hideSoftInput(mSearch);
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit drops the chosen vehicle, so the next query must resolve a vehicle again.
        mSearch.setTag(null);
        if (TextUtils.isEmpty(s)) {
            mVehicleAdapter.clear();
        } else {
            // false marks this as a plain suggestion refresh, so onResult will not auto-select a
            // vehicle or open dialogs for it.
            requestVehicle(s.toString().trim(), false);
        }
    }

    /**
     * Requests vehicles matching the keyword. The flag travels as position parameter 0 and is read
     * back in onResult to tell a query-driven lookup from a typing-driven one.
     */
    private void requestVehicle(String plate, boolean isPositionParams) {
        ListVehicleReq req = new ListVehicleReq();
        req.setKeyword(plate);
        req.setLength(-1);
        Cheoa.getSession().listVehicle(req, this, isPositionParams);
    }

    /**
     * Queries the violations of the selected vehicle; without a selected vehicle the vehicle list is looked up first
     */
    private void requestQueryByVehicleId() {
        // Old results are cleared and the count refreshed first, so a failed or pending query
        // never shows the previous vehicle's violations.
        mAdapter.clear();
        updateCount();
        String key = mSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            // The hint doubles as the error text for an empty search.
            ToastUtil.error(this, mSearch.getHint().toString());
        } else {
            OpenVehicle openVehicle = (OpenVehicle) mSearch.getTag();
            if (openVehicle == null) {
                // With no tag and no suggestions yet, a lookup starts with the flag set so
                // onResult can resolve it. If suggestions are already listed, the user is asked to
                // pick one.
                if (mVehicleAdapter.getData().size() == 0) {
                    showProgressLoading(false, false);
                    requestVehicle(key, true);
                } else {
                    ToastUtil.info(this, R.string.toast_violation_selected);
                    mSearch.requestFocus();
                }
            } else {
                // Hides the empty view, keyboard and suggestion list while the violation query
                // runs; the progress stays up until onResult dismisses it.
                mEmptyViewLayout.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(mSearch);
                mVehicleView.setVisibility(View.GONE);
                showProgressLoading(false, null, 0, false);
                // A vehicle without an id is queried by plate, engine number, VIN and violation
                // type; otherwise it is queried by its id.
                if (TextUtils.isEmpty(openVehicle.getId())) {
                    QueryByPlateNoReq req = new QueryByPlateNoReq();
                    req.setEngineNo(openVehicle.getEngineNo());
                    req.setPlateNo(openVehicle.getPlateNo());
                    req.setVin(openVehicle.getVin());
                    req.setVioType(openVehicle.getVioType());
                    Cheoa.getSession().queryByPlateNo(req, this);
                } else {
                    QueryByVehicleIdReq req = new QueryByVehicleIdReq();
                    req.setVehicleId(openVehicle.getId());
                    Cheoa.getSession().queryByVehicleId(req, this);
                }
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Progress for this screen is dismissed in this method, because isAutoCloseProgress
        // returns false.
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListVehicleResp) {
                // A list response arriving after the field was cleared is dropped and the
                // suggestions emptied, so stale matches do not reappear.
                if (TextUtils.isEmpty(mSearch.getText())) {
                    mVehicleAdapter.clear();
                    return;
                }
                List<OpenVehicle> data = ((ListVehicleResp) response).getData();
                mVehicleAdapter.setNewData(data);
                // The flag given to requestVehicle; it is true only for lookups started by
                // requestQueryByVehicleId.
                boolean isPositionParams = (Boolean) response.getPositionParams(0);
                if (isPositionParams) {
                    dismissProgress();
                    // For a query-driven lookup, no match offers adding the vehicle or a temporary
                    // query. One match is selected and queried at once, and several matches ask
                    // the user to choose from the list.
                    if (data.size() == 0) {
                        mEmptyViewLayout.setVisibility(View.GONE);
                        new ConfirmDialog().setContent(R.string.text_violation_dialog)
                                .setConfirmTextResId(R.string.label_add)
                                .setCancelTextResId(R.string.text_violation_temporary)
                                .setOnCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showViolationDialog();
                                    }
                                })
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens vehicle creation with the typed plate.
                                        VehicleAddActivity.launcherAddVehicle(ViolationActivity.this, mSearch.getText().toString());
                                    }
                                }).show(getSupportFragmentManager(), "vehicle");
                    } else if (data.size() == 1) {
                        // The tag is set without touching the text, so onTextChanged does not
                        // clear it.
                        mSearch.setTag(data.get(0));
                        requestQueryByVehicleId();
                    } else {
                        ToastUtil.info(this, R.string.toast_violation_selected);
                    }
                }
            } else if (response instanceof QueryByVehicleIdResp) {
                dismissProgress();
                mAdapter.setNewData(((QueryByVehicleIdResp) response).getData());
                updateCount();
                // The tag is still the vehicle just queried unless the text was edited meanwhile.
                OpenVehicle data = (OpenVehicle) mSearch.getTag();
                if (data != null) {
                    // With no stored history, a new one-element array is created. Otherwise an
                    // entry whose stored id equals this vehicle's id is overwritten in place and
                    // the method returns, and an unmatched vehicle is appended. E.g. with stored
                    // ids A and B, querying B replaces the second entry and querying C appends a
                    // third.
                    String history = SharedUtils.getString(ViolationActivity.class.getSimpleName());
                    String value = ObjectMapperFactory.getObjectMapper().model2JsonStr(data);
                    if (TextUtils.isEmpty(history)) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(value);
                        SharedUtils.putData(ViolationActivity.class.getSimpleName(), jsonArray.toString());
                        updateHistory();
                    } else {
                        JSONArray jsonArray = new JSONArray(history);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is a JSON string, so it is parsed again to read its id;
                            // optString yields an empty string when the id is absent.
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            if (jsonObject.optString("id").equals(data.getId())) {
                                jsonArray.put(i, value);
                                SharedUtils.putData(ViolationActivity.class.getSimpleName(), jsonArray.toString());
                                updateHistory();
                                return;
                            }
                        }
                        jsonArray.put(value);
                        SharedUtils.putData(ViolationActivity.class.getSimpleName(), jsonArray.toString());
                        updateHistory();
                    }
                }
            }
        } else {
            // Any failed request clears the chosen vehicle, so the next query resolves it again.
            dismissProgress();
            mSearch.setTag(null);
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean isAutoCloseProgress() {
        // Progress is closed explicitly in onResult, not automatically.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the suggestion list; losing focus hides it and the keyboard.
        if (hasFocus) {
            mVehicleView.setVisibility(View.VISIBLE);
            mEmptyViewLayout.setVisibility(View.GONE);
        } else {
            mVehicleView.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A suggestion is queried only when VIN, engine number and violation type are all present.
        // Otherwise a dialog lists each missing field in brackets, one per line.
        final OpenVehicle openVehicle = mVehicleAdapter.getItem(position);
        if (openVehicle != null) {
            StringBuilder content = new StringBuilder(getString(R.string.text_violation_vehicle_no));
            content.append("\n");
            //检查是否齐全
            boolean isUpdate = true;
            if (TextUtils.isEmpty(openVehicle.getVin())) {
                isUpdate = false;
                content.append("【").append(getString(R.string.label_vehicle_identity)).append("】");
            }
            // A newline goes in only when an earlier field was already listed. So with VIN and
            // violation type missing, the text is the intro line, a newline, the VIN label, a
            // newline, then the violation type label.
            if (TextUtils.isEmpty(openVehicle.getEngineNo())) {
                if (!isUpdate) {
                    content.append("\n");
                }
                isUpdate = false;
                content.append("【").append(getString(R.string.label_vehicle_engine_no)).append("】");
            }
            if (TextUtils.isEmpty(openVehicle.getVioType())) {
                if (!isUpdate) {
                    content.append("\n");
                }
                isUpdate = false;
                content.append("【").append(getString(R.string.label_vehicle_vio)).append("】");
            }
            if (isUpdate) {
                // The text is set first, then clearFocus hides the suggestions, then the tag is
                // set, since the text change clears any earlier tag.
                mSearch.setText(openVehicle.getPlateNo());
                mSearch.clearFocus();
                mSearch.setTag(openVehicle);
                requestQueryByVehicleId();
            } else {
                new ConfirmDialog().setContent(content.toString())
                        .setConfirmTextResId(R.string.label_update)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the vehicle editor for this id; a result of
                                // Constants.ReloadCode then refreshes the suggestions in
                                // onActivityResult.
                                startActivityForResult(new Intent(ViolationActivity.this, VehicleAddActivity.class)
                                        .putExtra(VehicleAddActivity.class.getSimpleName(), openVehicle.getId()), 0);
                            }
                        })
                        .show(getSupportFragmentManager(), "update");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改了车辆信息
        if (resultCode == Constants.ReloadCode) {
            // Only the result code is checked, so any child returning ReloadCode refreshes the
            // suggestions for the current text and picks up edited vehicle data.
            String query = mSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(query)) {
                requestVehicle(query, false);
            }
        }
    }

    /**
     * Asks for a temporary vehicle's details, starting from the typed plate, and queries that
     * vehicle on confirm.
     */
    private void showViolationDialog() {
        ViolationDialog violationDialog = new ViolationDialog();
        final ViolationDialog dialog = violationDialog;
        dialog.setPlateNo(mSearch.getText());
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenVehicle data = dialog.getVehicle();
                // A null vehicle from the dialog leaves the screen unchanged.
                if (data != null) {
                    // The watcher is detached while the text is set, so onTextChanged neither
                    // clears the new tag nor starts a suggestion request. It is reattached after
                    // the query is issued.
                    mSearch.removeTextChangedListener(ViolationActivity.this);
                    mSearch.setText(data.getPlateNo());
                    mSearch.setTag(data);
                    requestQueryByVehicleId();
                    mSearch.addTextChangedListener(ViolationActivity.this);
                }
            }
        });
        violationDialog.show(getSupportFragmentManager(), "temp");
    }

    /**
     * Applies the same completeness check as onItemClick and does nothing for null. An incomplete
     * vehicle only gets an informational dialog without a cancel button. A complete one starts
     * this activity with the vehicle as the extra read in onInitValue.
     */
    public static void launcherViolation(BaseActivity mContext, OpenVehicle data) {
        if (data != null) {
            StringBuilder content = new StringBuilder(mContext.getString(R.string.text_violation_vehicle_no));
            content.append("\n");
            //检查是否齐全
            boolean isUpdate = true;
            if (TextUtils.isEmpty(data.getVin())) {
                isUpdate = false;
                content.append("【").append(mContext.getString(R.string.label_vehicle_identity)).append("】");
            }
            if (TextUtils.isEmpty(data.getEngineNo())) {
                if (!isUpdate) {
                    content.append("\n");
                }
                isUpdate = false;
                content.append("【").append(mContext.getString(R.string.label_vehicle_engine_no)).append("】");
            }
            if (TextUtils.isEmpty(data.getVioType())) {
                if (!isUpdate) {
                    content.append("\n");
                }
                isUpdate = false;
                content.append("【").append(mContext.getString(R.string.label_vehicle_vio)).append("】");
            }
            if (!isUpdate) {
                new ConfirmDialog().setHiddenCancel(true)
                        .setContent(content.toString())
                        .show(mContext.getSupportFragmentManager(), "check_update");
            } else {
                Intent intent = new Intent(mContext, ViolationActivity.class);
                intent.putExtra(ViolationActivity.class.getSimpleName(), data);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Chip taps set the plate text, then the tag (in that order, because the text change clears
     * the tag), and query at once.
     */
    private View.OnClickListener mHistoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OpenVehicle openVehicle = (OpenVehicle) v.getTag();
            if (openVehicle != null) {
                mSearch.setText(openVehicle.getPlateNo());
                mSearch.setTag(openVehicle);
                requestQueryByVehicleId();
            }
        }
    };
}
