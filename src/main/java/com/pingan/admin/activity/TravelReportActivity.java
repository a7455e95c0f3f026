/*
 * Shows a travel summary for the chosen date range and grouping type. The header shows totals for
 * mileage, average speed, travel time and top speed, and the list below breaks the data down by
 * the chosen type. Each response's last entry feeds the header and the rest feed the list. The
 * right title button opens the detailed trip list.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.TravelReportAdapter;
import com.pingan.admin.model.MenuParam;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetTravelReportReq;
import com.work.api.open.model.GetTravelReportResp;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TravelReportActivity extends FloatToolbarActivity<TravelReportAdapter> {
	/**
	 * Header fields, bound in onHeaderView and reset to "0" in resetAdapter.
	 */
	private TextView mTravel;
	private TextView mAvgSpeed;
	private TextView mTravelTime;
	private TextView mMaxSpeed;

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		setTitleName(R.string.activity_travel_report);
		TextView rightTitle = findViewById(R.id.right_title);
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setText(R.string.label_definite);
	}

	@Override
	public void onRightClickListener(View v) {
		startActivity(new Intent(this, TravelListActivity.class));
	}

	@Override
	protected void requestData() {
		super.requestData();
		GetTravelReportReq report = new GetTravelReportReq();
		report.setFromDate(getStartDate());
		report.setToDate(getEndDate());
		report.setReportType(getReportType());
		Cheoa.getSession().getTravelReport(report, this);
	}

	@Override
	protected List<MenuParam> getMenuParam() {
		List<MenuParam> list = new ArrayList<>();
		// Three grouping types sent as codes "1" to "3", each with normal and selected icons.
		list.add(new MenuParam(R.mipmap.type_date_n, R.mipmap.type_date_s, R.string.label_expense_report_type_1, "1"));
		list.add(new MenuParam(R.mipmap.type_driver_n, R.mipmap.type_driver_s, R.string.label_expense_report_type_2, "2"));
		list.add(new MenuParam(R.mipmap.type_cheliang_n, R.mipmap.type_cheliang_s, R.string.label_expense_report_type_3, "3"));
		return list;
	}

	@Override
	protected void resetAdapter() {
		super.resetAdapter();
		// The header shows zeros until new data arrives, so totals from the last query are not
		// left on screen.
		mTravel.setText("0");
		mAvgSpeed.setText("0");
		mTravelTime.setText("0");
		mMaxSpeed.setText("0");
	}

	@Override
	protected View onHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.header_travel_report, getPullToRefreshBase(),
				false);

		mTravel = view.findViewById(R.id.travel);

		mAvgSpeed = view.findViewById(R.id.avg_speed);

		mTravelTime = view.findViewById(R.id.travel_time);

		mMaxSpeed = view.findViewById(R.id.max_speed);

		return view;
	}

	@Override
	protected TravelReportAdapter onAdapter() {
		return new TravelReportAdapter(null);
	}

	@Override
	public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
		super.onResult(requestWork, responseWork);
		if (responseWork.isSuccess()) {
			if (responseWork instanceof GetTravelReportResp) {
				GetTravelReportResp resp = (GetTravelReportResp) responseWork;

				List<OpenTravelReport> list = resp.getData();

				if (list.size() > 0) {
					// The last entry is taken as the totals row: it fills the header and is
					// removed, so the list shows only the other rows.
					OpenTravelReport remove = list.remove(list.size() - 1);
					mAvgSpeed.setText(remove.getAvgSpeed());
					// Travel time is given in seconds; multiplying by 1000L converts it to
					// milliseconds as a long value.
					mTravelTime.setText(DateUtil.formatHoursMinutesDuring(remove.getTravelTime() * 1000L));
					mMaxSpeed.setText(remove.getMaxSpeed());
					//米转换为千米
					double km = remove.getMileage() / 1000D;
					// Two decimals, so 12340 metres shows as "12.34".
					mTravel.setText(String.format(Locale.getDefault(), "%.2f", km));
				}
				// The report type is set before the data so the rows are shown for the current
				// grouping.
				getAdapter().setReportType(getReportType());
				getAdapter().setNewData(list);
			}
		} else {
			ToastUtil.warning(this, responseWork.getMessage());
		}
	}
}
