/*
 * Lists orders filtered by a status chosen from a menu and shows their total. The user can select
 * orders and withdraw the amount of those whose status is 2. requestData resets the selection, the
 * total and the withdraw button, then sends listSchOrder with the current report type. onResult
 * sums the returned amounts and shows the list. The selection is held in the adapter's
 * selected-order collection and changed by the row check listener and the select-all box. Each
 * change calls checkedEmbody, which recomputes the withdraw button's label, its enabled state and
 * the comma-joined ids stored in its tag.
 */
package com.pingan.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchOrderAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.model.MenuParam;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListSchOrderReq;
import com.work.api.open.model.ListSchOrderResp;
import com.work.api.open.model.WithDrawReq;
import com.work.api.open.model.client.OpenOrder;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SchOrderActivity extends FloatToolbarActivity<SchOrderAdapter> {

	private TextView	mTotal;
	private CheckBox	mSelectAll;
	private TextView	mSchOrderEmbody;

	@Override
	public void onInitView() throws Exception {
		super.onInitView();
		setTitleName(R.string.label_user_sch_order);
		setMore(true);
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		mSchOrderEmbody.setOnClickListener(this);
	}

	@Override
	protected void requestData() {
		super.requestData();
		// The selection is cleared before reloading, so orders from the previous list cannot stay
		// selected or be withdrawn.
		getAdapter().getSelectOrder().clear();
		getAdapter().clear();
		// The total shows zero until the response arrives.
		mTotal.setText(getString(R.string.text_rmb) + "0");
		// With the selection now empty, this disables the withdraw button and clears its tag.
		checkedEmbody();
		mSelectAll.setChecked(false);
		ListSchOrderReq listSchOrderReq = new ListSchOrderReq();
		listSchOrderReq.setOrderStatus(getReportType());
		Cheoa.getSession().listSchOrder(listSchOrderReq, this);
	}

	@Override
	protected View onHeaderView() {
		View header = LayoutInflater.from(this).inflate(R.layout.header_sch_order, getPullToRefreshBase(), false);
		mTotal = header.findViewById(R.id.total);
		header.findViewById(R.id.sms_btn).setOnClickListener(this);
		mSelectAll = header.findViewById(R.id.select_all);
		mSchOrderEmbody = header.findViewById(R.id.sch_order_embody);
		mSelectAll.setOnClickListener(this);
		mSchOrderEmbody.setOnClickListener(this);
		return header;
	}

	@Override
	protected List<MenuParam> getMenuParam() {
		List<MenuParam> mMenuParam = new ArrayList<>();
		// Each entry pairs a label resource with the string value of one status filter.
		mMenuParam.add(new MenuParam(R.string.label_sch_order_27, "27"));
		mMenuParam.add(new MenuParam(R.string.label_sch_order_1, "1"));
		mMenuParam.add(new MenuParam(R.string.label_sch_order_2, "2"));
		mMenuParam.add(new MenuParam(R.string.label_sch_order_8, "8"));
		mMenuParam.add(new MenuParam(R.string.label_sch_order_16, "16"));
		return mMenuParam;
	}

	@Override
	protected SchOrderAdapter onAdapter() {
		SchOrderAdapter mAdapter = new SchOrderAdapter(null);
		mAdapter.setCheckedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row's check view carries its OpenOrder in its tag. A tap adds the order to
				// the selection or removes it.
				OpenOrder openOrder = (OpenOrder) v.getTag();
				if (mAdapter.getSelectOrder().contains(openOrder)) {
					mAdapter.getSelectOrder().remove(openOrder);
				} else {
					mAdapter.getSelectOrder().add(openOrder);
				}
				// Select-all is checked only when the number selected equals the number loaded.
				// For example, 3 of 3 checks it and 2 of 3 unchecks it.
				mSelectAll.setChecked(mAdapter.getSelectOrder().size() == mAdapter.getData().size());
				checkedEmbody();
			}
		});
		return mAdapter;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.sch_order_embody) {
			new ConfirmDialog().setContent(R.string.text_embody_dialog).setOnConfirmListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showProgressLoading(false, false);
					// The tag holds the ids built by checkedEmbody. The button is enabled only
					// when that tag is set, so a disabled button never reaches this dialog.
					String content = (String) mSchOrderEmbody.getTag();
					WithDrawReq request = new WithDrawReq();
					request.setIds(content);
					Cheoa.getSession().withDraw(request, SchOrderActivity.this);
				}
			}).show(getSupportFragmentManager(), "embody");
		} else if (id == R.id.select_all) {
			// Rebuilds the selection from scratch: all loaded orders when checked, none when
			// unchecked. The rows are then redrawn so their boxes match.
			getAdapter().getSelectOrder().clear();
			if (mSelectAll.isChecked()) {
				getAdapter().getSelectOrder().addAll(getAdapter().getData());
			}
			getAdapter().notifyDataSetChanged();
			checkedEmbody();
		} else if (id == R.id.sms_btn) {
			// An information-only dialog; the cancel button is hidden.
			new ConfirmDialog().setContent(R.string.text_sch_order_remark).setHiddenCancel(true).show(getSupportFragmentManager(), "sch_order");
		}
	}

	private void checkedEmbody() {
		// Starts from the disabled, untagged state. The button is re-enabled only if a selected
		// order qualifies.
		mSchOrderEmbody.setEnabled(false);
		mSchOrderEmbody.setTag(null);
		mSchOrderEmbody.setText(R.string.label_sch_order_embody);
		if (getAdapter().getSelectOrder().size() > 0) {
			StringBuilder builder = new StringBuilder();
			double amount = 0;
			for (OpenOrder order : getAdapter().getSelectOrder()) {
				// Only selected orders with status 2 count toward the amount and the id list.
				// Other selected orders are skipped.
				if (order.getOrderStatus() == 2) {
					amount += order.getAmount();
					builder.append(order.getId()).append(",");
				}
			}
			// An amount above 0 means at least one id was appended, so cutting the last character
			// removes only the trailing comma. For example, status-2 orders a (10.5) and b (4)
			// give the label text plus the currency sign and 14.5, and the tag "a,b".
			if (amount > 0) {
				mSchOrderEmbody.setEnabled(true);
				mSchOrderEmbody.setText(getString(R.string.label_sch_order_embody) + getString(R.string.text_rmb) + amount);
				mSchOrderEmbody.setTag(builder.substring(0, builder.length() - 1));
			}
		}
	}

	@Override
	public void onResult(RequestWork work, ResponseWork response) throws Exception {
		super.onResult(work, response);
		if (response.isSuccess()) {
			if (response instanceof ListSchOrderResp) {
				List<OpenOrder> openOrder = ((ListSchOrderResp) response).getData();
				double amount = 0;
				// The header total sums every returned order, whatever its status.
				for (OpenOrder order : openOrder) {
					amount += order.getAmount();
				}
				mTotal.setText(getString(R.string.text_rmb) + amount);
				getAdapter().setNewData(openOrder);
			} else if (work instanceof WithDrawReq) {
				requestData();
				ToastUtil.success(this, R.string.toast_embody_success);
			}
		} else {
			ToastUtil.warning(this, response.getMessage());
		}
	}
}
