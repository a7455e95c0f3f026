/*
 * Lets the user pick contacts from the phone's contact list, either to hand the selection back to
 * the caller for an SMS broadcast or to upload it as one batch request. The first call to
 * requestListData reads every phone row in a background task and caches the result in
 * mSystemContacts; later searches filter that cache by substring. The adapter owns the selection,
 * and onChange, onClick and updateCount keep the select-all box and the header counts in step with
 * it. Results come back through onResult after the upload, or directly through setResult in
 * broadcast mode.
 */
package com.pingan.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SystemContactAdapter;
import com.pingan.admin.inter.OnSelectDataChangeListener;
import com.pingan.admin.task.SearchModelTask;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.BatchContactsReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemContactActivity extends StickyRecyclerActivity<OpenContacts, SystemContactAdapter> implements
		OnSelectDataChangeListener, View.OnClickListener {
	/**
	 * Intent extra key for the mode flag; the preselected list travels under this class's simple
	 * name instead.
	 */
	private static final String BROADCAST_SMS = "broadcast_sms";
	/**
	 * Stays null until the first background load finishes; after that it holds every phone row
	 * read, and searches filter it instead of querying again.
	 */
	private List<OpenContacts> mSystemContacts;
	/**
	 * True when started by launcherSystemContactsSMS, so the confirm button returns the selection
	 * rather than uploading it.
	 */
	private boolean isBroadcastSms;
	private AppCompatCheckBox mCheckedAll;

	@Override
	public void onInitView() throws Exception {
		super.onInitView();
		RelativeLayout container = findViewById(R.id.container);
		// The footer holding the select-all box is added to the container after the base layout is
		// built, so super.onInitView must run first.
		View view = LayoutInflater.from(this).inflate(R.layout.footer_select_all_bottom, container, false);
		mCheckedAll = view.findViewById(R.id.checked_all);
		mCheckedAll.setOnClickListener(this);
		container.addView(view);
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		isBroadcastSms = getIntent().getBooleanExtra(BROADCAST_SMS, false);
		if (isBroadcastSms) setTitleName(R.string.activity_systemcontact_sms);
	}

	@Override
	protected void requestListData(final String content) {
		super.requestListData(content);
		SearchModelTask<OpenContacts> task = new SearchModelTask<>(mSystemContacts,
				mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenContacts>() {
			@Override
			public List<OpenContacts> doInBackground(List<OpenContacts> mSystemContacts, String search) {
				List<OpenContacts> list = new ArrayList<>();
				// The listener's parameter shadows the field, so the field is read through the
				// outer class reference; a null field means nothing is loaded yet.
				if (SystemContactActivity.this.mSystemContacts != null) {
					if (TextUtils.isEmpty(search)) {
						list.addAll(SystemContactActivity.this.mSystemContacts);
					} else {
						for (OpenContacts contact : SystemContactActivity.this.mSystemContacts) {
							// Plain substring match on name or number, so searching "138" matches
							// any number containing those digits.
							if (contact.getCustomerName().contains(search) || contact.getPhone().contains(search))
								list.add(contact);
						}
					}
				} else {
					// 联系人的Uri
					Uri uri = Phone.CONTENT_URI;
					// 直接查找所有联系人
					Cursor cursor = getContentResolver().query(uri, null, null, null, null);

					if (cursor != null) {
						// Each row of this table is one phone number, so a contact with two
						// numbers produces two entries.
						while (cursor.moveToNext()) {
							// 取得联系人名字
							int nameFieldColumnIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
							String name = cursor.getString(nameFieldColumnIndex);
							// 取得电话号码
							int numberFieldColumnIndex = cursor.getColumnIndex(Phone.NUMBER);
							String number = cursor.getString(numberFieldColumnIndex);

							OpenContacts contacts = new OpenContacts();
							contacts.setCustomerName(name);
							contacts.setPhone(number);

							// Runs on each new entry before it is added, so it is done once per
							// load and not again on later searches.
							chineseToPy(contacts);
							list.add(contacts);
						}
						cursor.close();
					}
					// The cache gets its own copy, so the list handed to the adapter is not the
					// same object later searches read from.
					SystemContactActivity.this.mSystemContacts = new ArrayList<>(list);
				}
				return list;
			}

			@Override
			public void onPostExecute(BaseQuickAdapter<OpenContacts, BaseViewHolder> adapter, List<OpenContacts> list) {
				setNewData(list);
			}
		});
		task.execute(content);
	}

	@Override
	protected void updateCount() {
		if (mAdapter != null) {
			// The total shows 0 until the first load fills the cache.
			int all = mSystemContacts == null ? 0 : mSystemContacts.size();
			int number = mAdapter.getSelectContact().size();

			String text = getString(R.string.text_system_contact_all, all);
			String selectText = getString(R.string.text_system_contact_select, number);
			int color = ContextCompat.getColor(this, R.color.color_2da0f0);
			// Each part is built from its text, its count as a string and the accent color, then
			// both are joined into one header line.
			SpannableString spannableString = StringUtils.getTextHeight(text, String.valueOf(all), color);
			SpannableString selectString = StringUtils.getTextHeight(selectText, String.valueOf(number), color);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(spannableString).append(selectString);
			setHeaderCount(ssb);
		}
	}

	@Override
	protected SystemContactAdapter getAdapter() {
		SystemContactAdapter adapter = new SystemContactAdapter(null);
		adapter.setListener(this);
		// Preselected contacts passed in by launcherSystemContactsSMS under this class's simple
		// name.
		List<OpenContacts> list = (List<OpenContacts>) getIntent().getSerializableExtra(SystemContactActivity.class
				.getSimpleName());
		if (list != null) adapter.setSelectContact(list);
		return adapter;
	}

	@Override
	public boolean isPullDownLoad() {
		return false;
	}

	@Override
	protected int getSearchHint() {
		return R.string.hint_system_contact;
	}

	@Override
	protected int getHeaderCountIcon() {
		return R.mipmap.icon_cheguan;
	}

	@Override
	public View onCustomTitleRight(TextView right) {
		MaterialMenuView view = new MaterialMenuView(this);
		view.setState(MaterialMenuDrawable.IconState.CHECK);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// An 8dp right margin keeps the check icon off the toolbar edge.
		layoutParams.setMargins(0, 0, SizeUtils.dp2px(this, 8), 0);
		view.setLayoutParams(layoutParams);
		return view;
	}

	@Override
	public void onRightClickListener(View v) {
		super.onRightClickListener(v);
		List<OpenContacts> list = mAdapter.getSelectContact();
		// Broadcast mode returns the selection even when it is empty; only the upload path
		// requires at least one contact.
		if (isBroadcastSms) {
			// 广播短信
			Intent intent = new Intent();
			intent.putExtra(SystemContactActivity.class.getSimpleName(), (Serializable) list);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			if (list.size() <= 0) {
				ToastUtil.error(this, R.string.toast_select_system_contact);
				return;
			}
			// Builds "name,phone" pairs joined by ";" and drops the trailing ";", so two contacts
			// A/111 and B/222 give "A,111;B,222".
			StringBuilder builder = new StringBuilder();
			for (OpenContacts contacts : list) {
				builder.append(contacts.getCustomerName()).append(",")
						.append(contacts.getPhone()).append(";");
			}
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
			String data = builder.length() > 0 ? builder.toString() : null;
			BatchContactsReq contactsReq = new BatchContactsReq();
			contactsReq.setData(data);
			showProgressLoading();
			Cheoa.getSession().batchContacts(contactsReq, this);
		}
	}

	@Override
	public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
		super.onResult(requestWork, responseWork);
		if (responseWork.isSuccess()) {
			// ReloadCode tells the caller to refresh its data after a successful upload.
			setResult(Constants.ReloadCode);
			finish();
			ToastUtil.success(this, responseWork.getMessage());
		} else {
			ToastUtil.warning(this, responseWork.getMessage());
		}
	}

	@Override
	public void onChange() {
		updateCount();
		// Compares against the adapter's current rows, which may be a filtered subset; with 3 rows
		// shown and all 3 selected the box is checked.
		mCheckedAll.setChecked(mAdapter.getSelectContact().size() == mAdapter.getData().size());
	}

	@Override
	public void onClick(View v) {
		List<OpenContacts> model = mAdapter.getSelectContact();
		if (mCheckedAll.isChecked()) {
			// Checking the box selects the whole cached list, not just the rows the current search
			// shows; if nothing is cached it keeps a copy of the current selection.
			ArrayList<OpenContacts> list = mSystemContacts == null ? new ArrayList<>(model) : new ArrayList<>(mSystemContacts);
			mAdapter.setSelectContact(list);
		} else {
			// Unchecking empties the list returned by getSelectContact in place.
			model.clear();
		}
		mAdapter.notifyDataSetChanged();
		updateCount();
	}

	/**
	 * Opens the picker in broadcast mode with the given contacts preselected; the caller gets the
	 * chosen list back under this class's simple name.
	 */
	public static void launcherSystemContactsSMS(BaseActivity context, List<OpenContacts> contacts, int reqCode) {
		Intent intent = new Intent(context, SystemContactActivity.class);
		intent.putExtra(SystemContactActivity.class.getSimpleName(), (Serializable) contacts);
		intent.putExtra(BROADCAST_SMS, true);
		context.startActivityForResult(intent, reqCode);
	}
}
