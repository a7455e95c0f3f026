/*
 * Shows the violations of one vehicle handed in as an intent extra. The vehicle is queried by
 * plate number, engine number, VIN and violation type as soon as values are initialised. The list
 * has a header with the violation count and no pull-down refresh or load-more. onResult fills the
 * list and, on the first response, installs the empty view whose text reports either no violations
 * or the error.
 */
package com.pingan.admin.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ViolationAdapter;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.view.RecyclerViewWithEmptyAndLoadMore;
import com.work.api.open.Cheoa;
import com.work.api.open.model.QueryByPlateNoReq;
import com.work.api.open.model.QueryByVehicleIdResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.api.open.model.client.OpenViolation;
import com.work.util.StringUtils;

import java.util.List;

public class ViolationDetailActivity extends BaseActivity {

    /**
     * Required: onInitValue calls getPlateNo on it, so starting without the extra, or with a null
     * plate, throws.
     */
    private OpenVehicle mOpenVehicle;
    private ViolationAdapter mAdapter;
    private TextView mHeaderCount;
    /**
     * Created lazily, so it stays null until the first onResult.
     */
    private TextView mEmptyText;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView instanceof RecyclerViewWithEmptyAndLoadMore) {
            ((RecyclerViewWithEmptyAndLoadMore) recyclerView).setEmptyHeader(true);
        }
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).build());
        mAdapter = new ViolationAdapter(null);
        // Inflated for the adapter's header and not attached, so the count scrolls with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_violation_sticky, getPullToRefreshBase(), false);
        mHeaderCount = headerView.findViewById(R.id.header_count);
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);
        // Load-more is turned off; the list is filled by a single response.
        setMore(false);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Shows a count of zero until the response arrives.
        updateCount();
        mOpenVehicle = (OpenVehicle) getIntent().getSerializableExtra(ViolationDetailActivity.class.getSimpleName());
        // The plate is shown upper-cased as the title.
        setTitleName(mOpenVehicle.getPlateNo().toUpperCase());
        showProgressLoading(false, null, 0, false);
        QueryByPlateNoReq req = new QueryByPlateNoReq();
        req.setEngineNo(mOpenVehicle.getEngineNo());
        req.setPlateNo(mOpenVehicle.getPlateNo());
        req.setVin(mOpenVehicle.getVin());
        req.setVioType(mOpenVehicle.getVioType());
        Cheoa.getSession().queryByPlateNo(req, this);
    }

    private void updateCount() {
        int count = mAdapter.getData().size();
        String header = getString(R.string.text_violation_count, count);
        mHeaderCount.setText(StringUtils.getTextHeight(header, String.valueOf(count),
                ContextCompat.getColor(this, R.color.color_2da0f0)));
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // The empty view is installed only once, on the first response.
        if (mEmptyText == null) {
            setEmptyView(R.layout.empty_view);
            mEmptyText = getEmptyView().findViewById(R.id.empty_text);
        }
        if (response.isSuccess()) {
            // The result is read as a QueryByVehicleIdResp even though a plate query was sent;
            // other response types are ignored.
            if (response instanceof QueryByVehicleIdResp) {
                List<OpenViolation> data = ((QueryByVehicleIdResp) response).getData();
                mAdapter.setNewData(data);
                // The empty message is set only for a successful empty result, while updateCount
                // runs either way.
                if (data.size() == 0) {
                    mEmptyText.setText(R.string.text_violation_empty);
                }
                updateCount();
            }
        } else {
            // On failure the server message is shown, or a default error text when it is empty;
            // the list is left untouched.
            if (TextUtils.isEmpty(response.getMessage())) {
                mEmptyText.setText(R.string.text_violation_error);
            } else {
                mEmptyText.setText(response.getMessage());
            }
        }
    }
}
