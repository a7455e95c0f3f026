/*
 * Shows one vehicle scheduling record on the approval detail screen. requestData asks for the
 * record by the TYPE_ID extra. onResult fills the fixed fields, hides the city, assignment type
 * and plate rows when their value is empty, and rebuilds the custom-field rows from the record's
 * extension. The bottom layout stays visible only when the launch passes EDITOR as true.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DetailImageAdapter;
import com.pingan.admin.fragment.BaseFragment;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApprovalVehicleDetailActivity extends ApprovalDetailActivity implements View.OnClickListener {

    /**
     * Extra keys shared by launcherApprovalDetail, which writes them, and onInitView and
     * requestData, which read them.
     */
    public static final String TYPE = "type";
    public static final String TYPE_ID = "type_id";
    public static final String EDITOR = "editor";

    private View mCityNameLayout;
    private TextView mCityName;
    private TextView mOrderType;
    private TextView mAssignType;
    private TextView mVehicle;
    private TextView mSettledName;
    private TextView mContactsName;
    private TextView mContactsPhone;
    private TextView mStartPoint;
    private TextView mEndPoint;
    private TextView mStartDate;
    private TextView mStartTime;
    private TextView mEndDate;
    private TextView mEndTime;
    private TextView mRemark;
    private LinearLayout mCustomLayout;
    private View mSchAssignTypeLayout;//安排方式 布局
    private View mVehicleLayout;
    private View mCustomTitleLayout;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mCityNameLayout = findViewById(R.id.city_name_layout);
        mCityName = findViewById(R.id.city_name);
        mOrderType = findViewById(R.id.order_type);
        mSchAssignTypeLayout = findViewById(R.id.sch_assign_type_layout);
        mAssignType = findViewById(R.id.sch_assign_type);
        mVehicle = findViewById(R.id.vehicle);
        mVehicleLayout = findViewById(R.id.vehicle_layout);
        mSettledName = findViewById(R.id.settlement_name);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contact_phone);
        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mRemark = findViewById(R.id.remark);
        mCustomTitleLayout = findViewById(R.id.custom_title_layout);
        mCustomLayout = findViewById(R.id.custom_layout);
        View bottomLayout = findViewById(R.id.bottom_layout);

        // A missing EDITOR extra defaults to false, so the bottom layout is hidden unless a caller
        // asks for it.
        boolean editor = getIntent().getBooleanExtra(EDITOR, false);
        if (!editor) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetSchedulingFromIdReq request = new GetSchedulingFromIdReq();
        request.setId(getIntent().getStringExtra(TYPE_ID));
        Cheoa.getSession().getSchedulingFromId(request, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetSchedulingFromIdResp) {
                final OpenScheduling openScheduling = ((GetSchedulingFromIdResp) response).getData();
                final String cityName = openScheduling.getCityName();
                // TextUtils.isEmpty treats null and "" alike, so either value hides the whole city
                // row, label included.
                if (TextUtils.isEmpty(cityName)) {
                    mCityNameLayout.setVisibility(View.GONE);
                } else {
                    mCityNameLayout.setVisibility(View.VISIBLE);
                    mCityName.setText(cityName);
                }
                mOrderType.setText(openScheduling.getOrderType());
                String assignTypeName = openScheduling.getSchAssignTypeName();
                if (TextUtils.isEmpty(assignTypeName)) {
                    mSchAssignTypeLayout.setVisibility(View.GONE);
                } else {
                    mSchAssignTypeLayout.setVisibility(View.VISIBLE);
                    mAssignType.setText(assignTypeName);
                }
                String plateNo = openScheduling.getPlateNo();
                if (!TextUtils.isEmpty(plateNo)) {
                    mVehicleLayout.setVisibility(View.VISIBLE);
                    mVehicle.setText(plateNo);
                }else {
                    mVehicleLayout.setVisibility(View.GONE);
                }
                mSettledName.setText(openScheduling.getSettlementName());
                mContactsName.setText(openScheduling.getContactsName());
                mContactsPhone.setText(openScheduling.getContactsPhone());
                // The listener is attached again on every load. It dials the phone number of the
                // record captured for that load.
                mContactsPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.dial(ApprovalVehicleDetailActivity.this, openScheduling.getContactsPhone());
                    }
                });
                mStartPoint.setText(openScheduling.getStartStop());
                mEndPoint.setText(openScheduling.getEndStop());
                mStartDate.setText(openScheduling.getStartDate());
                mStartTime.setText(openScheduling.getStartTime());
                mEndDate.setText(openScheduling.getEndDate());
                mEndTime.setText(openScheduling.getEndTime());
                mRemark.setText(openScheduling.getRemark());

                List<OpenCustomize> openCustomizes = openScheduling.getExtend().getCustomize();

                // Clearing the rows first keeps a second successful load from adding a duplicate
                // set.
                mCustomLayout.removeAllViews();
                for (OpenCustomize customize : openCustomizes) {
                    View customView = null;
                    // Type 7 is drawn as an image row. Every other type is drawn as a text row.
                    if (customize.getType() == 7) {
                        customView = mInflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                        String image = customize.getImage();
                        // An image field with an empty value still adds a row, with its name but
                        // no pictures. The string is split on ";", so "a.jpg;b.jpg" gives two
                        // adapter items.
                        if (!TextUtils.isEmpty(image)) {
                            String[] split = image.split(";");
                            List<String> list = new ArrayList<>(Arrays.asList(split));
                            DetailImageAdapter detailImageAdapter = new DetailImageAdapter(list);
                            RecyclerView otherRecyclerView = customView.findViewById(R.id.other_recycler_view);
                            // reverseLayout is true, so the images are laid out from the end of
                            // the horizontal row toward its start.
                            otherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                            // A transparent divider of dp_10 acts as spacing between images.
                            otherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                                    .color(Color.TRANSPARENT)
                                    .sizeResId(R.dimen.dp_10).build());
                            otherRecyclerView.setAdapter(detailImageAdapter);
                        }
                    } else {
                        String value = customize.getValue();
                        // A text field with an empty value adds no row at all, unlike an empty
                        // image field.
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        customView = mInflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                        TextView textView = customView.findViewById(R.id.value);
                        textView.setText(value);
                    }

                    // Both row layouts contain a view with id name, so the field's label is set
                    // the same way for either kind.
                    TextView textView = customView.findViewById(R.id.name);
                    textView.setText(customize.getName());

                    mCustomLayout.addView(customView);
                }

                // The custom section's title is shown only when at least one row was added. Fields
                // that were all skipped for empty text leave it hidden.
                mCustomTitleLayout.setVisibility(mCustomLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                loadData(openScheduling);
            }
        }
    }

    /**
     * Writes the three extras read by this screen and starts it with request code 0 from the
     * fragment, so the result goes back to that fragment.
     */
    public static void launcherApprovalDetail(BaseFragment fragment, String typeId, int type, boolean editor) {
        Intent intent = new Intent(fragment.getActivity(), ApprovalVehicleDetailActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(TYPE_ID, typeId);
        intent.putExtra(EDITOR, editor);
        fragment.startActivityForResult(intent, 0);
    }

}
