/*
 * Loads one goods record by the id passed in the launching intent, fills the edit form from it,
 * builds one row per extension field, and sends the edited values back as an update. onInitValue
 * wires the listeners and requests the record. onResult either fills the form from the load
 * response or, once the update succeeds, returns ReloadCode and closes. Picker screens report back
 * through onActivityResult by request code (2 order type, 6 start stop, 7 end stop, 18 scanned
 * code), and the chosen ids or stops are kept in view tags that addSaveTask reads. Local images in
 * extension fields are uploaded one at a time, each success calling addSaveTask again until every
 * path is remote, while edits to weight or price recompute the job fee.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.CustomizeValueDialog;
import com.pingan.admin.factory.GalleryImageFactory;
import com.pingan.admin.factory.OSSHelper;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pingan.admin.view.MaterialEditTextClear;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.GoodsReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenGoods;
import com.work.api.open.model.client.OpenOrderType;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货物修改页面
 */
public class SchedulingCargoGoodsEditorActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText mContactsName;
    private EditText mContactsPhone;
    private EditText mGoodsName;
    private EditText mGoodsCode;
    private EditText mGoodsSpec;// 包装
    private EditText mGoodsQuantity;// 数量
    private EditText mGoodsWeight;// 重量
    private EditText mGoodsPrice;// 货物单价
    private EditText mOrderType;    //订单类型
    /**
     * The text always holds the stop name sent on submit; the tag holds an OpenStop only after a
     * stop is picked in ListStopActivity.
     */
    private EditText mStartPoint;    //起点
    private EditText mEndPoint;    //终点
    private EditText mJobFee;        //作业费
    private EditText mDriverFee;        //司机费用
    private EditText mRemark;        //备注/跟货人信息

    //扩展字段区域
    private LinearLayout mCustomLayout;
    /**
     * Used only to inflate the extension-field rows added to mCustomLayout in onResult.
     */
    private LayoutInflater mInflater;
    /**
     * Holds the goods from the load response and stays null until that response succeeds, so
     * addSaveTask does nothing before then; its contacts task id is copied into the update
     * request.
     */
    private OpenGoods mGoodsReq;
    /**
     * Created on the first image upload and reused afterwards; each upload sets a new listener on
     * it.
     */
    private OSSHelper mOSSHelper; //OSS上传服务

    /**
     * Looks up each form view once so the later methods can read and fill it; the
     * goods_expend_collapse_layout section is hidden on this screen.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        findViewById(R.id.goods_expend_collapse_layout).setVisibility(View.GONE);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contact_phone);

        mGoodsName = findViewById(R.id.goods_name);
        mGoodsCode = findViewById(R.id.goods_code);
        mGoodsSpec = findViewById(R.id.goods_spec);
        mGoodsQuantity = findViewById(R.id.goods_quantity);
        mGoodsWeight = findViewById(R.id.goods_weight);
        mGoodsPrice = findViewById(R.id.goods_price);
        mOrderType = findViewById(R.id.order_type);
        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mJobFee = findViewById(R.id.job_fee);
        mDriverFee = findViewById(R.id.driver_fee);
        mRemark = findViewById(R.id.remark);
        mCustomLayout = findViewById(R.id.custom_layout);
        mInflater = LayoutInflater.from(this);
    }

    /**
     * Attaches the fee watcher, registers the click handlers and starts the load, which must
     * finish before submit does anything.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Only weight and price get this activity as watcher, so a change to either, including
        // setText during the load, recomputes the job fee through afterTextChanged.
        mGoodsWeight.addTextChangedListener(this);
        mGoodsPrice.addTextChangedListener(this);

        mOrderType.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.select_stop_start).setOnClickListener(this);
        findViewById(R.id.select_stop_end).setOnClickListener(this);
        findViewById(R.id.scan_code).setOnClickListener(this);

        showProgressLoading(false, false);
        GetGoodFromIdReq req = new GetGoodFromIdReq();
        // The goods id comes from the intent extra keyed by this class's simple name; addSaveTask
        // reads the same key for the update id.
        req.setId(getIntent().getStringExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName()));
        // The answer arrives in onResult as a GetGoodFromIdResp.
        Cheoa.getSession().getGoodsFromId(req, this);
    }

    /**
     * Each picker is started for a result with its own request code, which onActivityResult uses
     * to decide which field to fill.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_code:
                startActivityForResult(new Intent(this, ScanQRCodeActivity.class), 18);
                break;
            case R.id.order_type:
                startActivityForResult(new Intent(this, SchedulingOrderTypeActivity.class)
                                .putExtra(SchedulingOrderTypeActivity.class.getSimpleName(), 2)
                        , 2);
                break;
            case R.id.submit:
                addSaveTask();
                break;
            case R.id.select_stop_start:
                // Start and end open the same stop list with the same extra, so only request code
                // 6 or 7 tells onActivityResult which field receives the stop.
                this.startActivityForResult(new Intent(this, ListStopActivity.class).putExtra(
                        StickyRecyclerActivity.class.getSimpleName(), true), 6);
                break;
            case R.id.select_stop_end:
                this.startActivityForResult(new Intent(this, ListStopActivity.class).putExtra(
                        StickyRecyclerActivity.class.getSimpleName(), true), 7);
                break;
            default:
                break;
        }
    }

    /**
     * Reads every field again on each call because it is called again after each image upload, so
     * a later call sends the current form state.
     */
    private void addSaveTask() {
        // Returns quietly until the load has filled mGoodsReq, since the contacts task id is
        // copied from it.
        if (mGoodsReq == null) {
            return;
        }
        final String goodsName = mGoodsName.getText().toString().trim();
        final String goodsCode = mGoodsCode.getText().toString().trim();
        final String goodsSpec = mGoodsSpec.getText().toString().trim();
        final String goodsQuantity = mGoodsQuantity.getText().toString().trim();
        final String goodsWeight = mGoodsWeight.getText().toString().trim();
        final String goodsPrice = mGoodsPrice.getText().toString().trim();
        final String startPoint = mStartPoint.getText().toString().trim();
        final String endPoint = mEndPoint.getText().toString().trim();
        final String jobFee = mJobFee.getText().toString().trim();
        final String driverFee = mDriverFee.getText().toString().trim();
        final String remark = mRemark.getText().toString().trim();
        // The order type id lives in the tag, not the text; it is filled from the loaded goods and
        // replaced by the type picker result (request code 2).
        final String orderType = (String) mOrderType.getTag();
        // Name, quantity, spec, start and end are required; code, weight, price, fees and remark
        // may be empty and are sent as empty strings.
        if (TextUtils.isEmpty(goodsName) || TextUtils.isEmpty(goodsQuantity) ||
                TextUtils.isEmpty(goodsSpec) ||
                TextUtils.isEmpty(startPoint) || TextUtils.isEmpty(endPoint)) {
            ToastUtil.error(this, getString(R.string.toast_goods_error_fail_single));
            return;
        }

        final GoodsReq req = new GoodsReq();
        // Uses the same intent id as the load, so the update targets the record shown.
        req.setId(getIntent().getStringExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName()));

        req.setGoodsName(goodsName);
        req.setGoodsCode(goodsCode);
        req.setQuantity(goodsQuantity);
        req.setSpec(goodsSpec);
        req.setWeight(goodsWeight);
        req.setPrice(goodsPrice);
        req.setOrderTypeId(orderType);
        //发货地或者称之为起点
        req.setStartName(startPoint);
        //终点
        req.setEndName(endPoint);
        // A picked stop brings its coordinates along.
        OpenStop start = (OpenStop) mStartPoint.getTag();
        // Null when the start text came from the load or was typed, and then no start coordinates
        // are set on the request.
        if (start != null) {
            req.setStartLat(start.getLat());
            req.setStartLng(start.getLng());
        }
        OpenStop end = (OpenStop) mEndPoint.getTag();
        if (end != null) {
            req.setEndLat(end.getLat());
            req.setEndLng(end.getLng());
        }
        //操作费用
        req.setJobFee(jobFee);
        //分派的ID
        req.setContactsTaskId(mGoodsReq.getContactsTaskId());
        //司机费用
        req.setDriverFee(driverFee);
        //备注信息
        req.setRemark(remark);
        // The tag holds the same list that onResult stored, whose items were updated in place by
        // the row editors, so the edited values are already in it.
        String extend = extendCustomize((List<OpenCustomize>) mCustomLayout.getTag());
        // 图片正在上传，上传完成后会重新提交
        if ("customize_upload".equals(extend)) {
            return;
        }
        req.setExtend(extend);

        // The success reply is handled in onResult through the GoodsReq branch.
        showProgressLoading(false, false);
        Cheoa.getSession().updateGoods(req, this);
    }


    /**
     * 自定义扩展字段
     */
    protected String extendCustomize(List<OpenCustomize> list) {
        // For each image item (type 7), joins its adapter's remote photo paths into the item's
        // image string; the first local path found starts an upload and aborts with the marker, so
        // at most one upload starts per call.
        for (OpenCustomize item : list) {
            if (item.getType() == 7) {
                final StringBuilder builder = new StringBuilder();
                final OtherImageAdapter otherImageAdapter = (OtherImageAdapter) item.getObj();
                for (PhotoInfo photoInfo : otherImageAdapter.getImageDataList()) {
                    String photoPath = photoInfo.getPhotoPath();
                    // Empty paths, such as the trailing add-photo slot, are skipped without adding
                    // a separator.
                    if (TextUtils.isEmpty(photoPath)) {
                    } else if (!photoPath.startsWith("http")) {
                        // No JSON is built on this pass; the upload callback rewrites this photo's
                        // path and calls addSaveTask again. Example: two local photos mean two
                        // uploads and three addSaveTask calls before the update is sent.
                        onUploadImage(photoInfo);
                        return "customize_upload";
                    } else {
                        builder.append(photoPath).append(";");
                    }
                }
                // Drops the trailing ";" added after each URL, e.g. "a;b;" becomes "a;b". When
                // every path was empty the item's image string is cleared.
                if (builder.length() > 0) {
                    item.setImage(builder.substring(0, builder.length() - 1));
                } else {
                    item.setImage("");
                }
            }
        }
        // Serializes the whole list, including text values set by the row watchers and the image
        // strings just built; on JSONException the empty string is returned and sent as the
        // extension.
        try {
            final JSONObject jsonObject = new JSONObject();
            // model2JsonStr yields a JSON string; parsing it into a JSONArray nests it as an
            // array, e.g. {"customize":[{"a":1}]}, keeping user values escaped correctly.
            jsonObject.put("customize", new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(list)));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 上传图片
     *
     * @param photoInfo 本地路径
     */
    private void onUploadImage(final PhotoInfo photoInfo) {
        // The helper is reused; setting the listener again before each put ties the callbacks to
        // the photo being uploaded in this call.
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(final String getPath, final String putPath) {
                // Once the path is remote, the next extendCustomize pass appends it instead of
                // uploading it again, and addSaveTask moves on to the next local photo or sends
                // the request.
                photoInfo.setPhotoPath(getPath);
                addSaveTask();
            }

            @Override
            public void onError() {
                ToastUtil.error(SchedulingCargoGoodsEditorActivity.this, R.string.toast_file_upload_error);
                // The save stops here; submitting again retries from the first photo that is still
                // local, since finished photos keep their remote paths.
                dismissProgress();
            }
        });
        final String path = photoInfo.getPhotoPath();
        // Progress is shown per upload and dismissed on error, and addSaveTask shows it again
        // before sending.
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves every field unchanged.
        if (data == null) return;
        if (requestCode == 2) {
            // The name is shown and the id is stored in the tag as a String, matching the cast in
            // addSaveTask.
            final OpenOrderType orderType = (OpenOrderType) data.getSerializableExtra(SchedulingOrderTypeActivity.class.getSimpleName());
            mOrderType.setText(orderType.getTypeName());
            mOrderType.setTag(orderType.getId());
        } else if (requestCode == 6) {
            // setClearLatLng(false) is called on the stop before it is stored in the tag.
            final OpenStop openStop = (OpenStop) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            // The selected stop is kept in the field's tag with its coordinates, which the submit
            // sends.
            openStop.setClearLatLng(false);
            mStartPoint.setTag(openStop);
            mStartPoint.setText(openStop.getStopName());
            mStartPoint.setSelection(mStartPoint.getText().length());
        } else if (requestCode == 7) {
            final OpenStop openStop = (OpenStop) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            // Same handling as the start stop, for the destination field.
            openStop.setClearLatLng(false);
            mEndPoint.setTag(openStop);
            mEndPoint.setText(openStop.getStopName());
            mEndPoint.setSelection(mEndPoint.getText().length());
        } else if (requestCode == 18) {
            // The scanned text replaces the goods code and the cursor is moved to its end.
            final String qrCodeString = data.getStringExtra(ScanQRCodeActivity.class.getSimpleName());
            mGoodsCode.setText(qrCodeString);
            mGoodsCode.setSelection(mGoodsCode.getText().length());
        }
    }

    /**
     * Dispatches on type: a load response fills the form and builds the extension rows, while any
     * successful reply to a GoodsReq means the update was saved, so the screen returns ReloadCode
     * and closes. A failed reply only shows the server message and leaves the form as it was.
     */
    @Override
    public void onResult(final RequestWork request, final ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetGoodFromIdResp) {
                GetGoodFromIdResp getGoodFromIdResp = (GetGoodFromIdResp) response;
                // Assigning mGoodsReq here is what enables submit in addSaveTask.
                final OpenGoods openGoods = mGoodsReq = getGoodFromIdResp.getData();
                mContactsName.setText(openGoods.getContactsName());
                mContactsPhone.setText(mGoodsReq.getContactsPhone());

                mGoodsName.setText(mGoodsReq.getGoodsName());
                mGoodsCode.setText(mGoodsReq.getGoodsCode());
                mGoodsSpec.setText(mGoodsReq.getSpec());
                mGoodsQuantity.setText(mGoodsReq.getQuantity());
                mGoodsWeight.setText(mGoodsReq.getWeight());
                mGoodsPrice.setText(mGoodsReq.getPrice());
                mOrderType.setText(mGoodsReq.getOrderType());
                // The order type id is kept in the tag so a submit without re-picking sends the
                // loaded id.
                mOrderType.setTag(mGoodsReq.getOrderTypeId());
                // Only the names are set and the tags stay null, so coordinates are sent only for
                // stops picked later in this screen.
                mStartPoint.setText(mGoodsReq.getStartName());
                mEndPoint.setText(mGoodsReq.getEndName());
                // Set after weight and price so the server value replaces the fee the watcher just
                // computed from them.
                mJobFee.setText(mGoodsReq.getJobFee());
                mDriverFee.setText(mGoodsReq.getDriverFee());
                mRemark.setText(mGoodsReq.getRemark());

                // Clears rows from an earlier load so a repeated response does not duplicate them.
                mCustomLayout.removeAllViews();
                final List<OpenCustomize> customizeList = mGoodsReq.getExtend().getCustomize();
                // addSaveTask reads this same list back from the tag, so values, adapters and
                // image strings set on its items reach the submit.
                mCustomLayout.setTag(customizeList);
                String valueObject = null;
                int isRequired = 0;
                OtherImageAdapter otherImageAdapter;
                // Type 7 gets an image row; any other type gets a text editor whose input mode is
                // chosen by type.
                for (final OpenCustomize customize : customizeList) {
                    valueObject = customize.getValue();
                    isRequired = customize.getIsRequired();
                    View itemView;
                    if (customize.getType() == 7) {
                        itemView = mInflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                        ((TextView) itemView.findViewById(R.id.name)).setText(customize.getName());
                        final RecyclerView recyclerView = itemView.findViewById(R.id.other_recycler_view);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
                        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());

                        // The adapter is kept on the item through setObj so extendCustomize can
                        // read its photos when saving.
                        recyclerView.setAdapter(otherImageAdapter = GalleryImageFactory.onSelectMultiImage(customize.getMaxPicCount()));
                        customize.setObj(otherImageAdapter);

                        final String imgURL = customize.getImage();
                        // With no stored images setNewData is not called and the adapter is left
                        // as the factory built it.
                        if (!TextUtils.isEmpty(imgURL)) {
                            // Stored images are separated by ";", the same format extendCustomize
                            // writes back.
                            final List<String> urlList = new ArrayList<String>(Arrays.asList(imgURL.split(";")));
                            List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
                            PhotoInfo photoInfo;
                            for (final String item : urlList) {
                                photoInfo = new PhotoInfo();
                                photoInfo.setPhotoPath(item);
                                photoInfoList.add(photoInfo);
                            }
                            // 未达上限时追加一个空位用于添加图片
                            if (photoInfoList.size() < customize.getMaxPicCount()) {
                                photoInfoList.add(new PhotoInfo());
                            }
                            otherImageAdapter.setNewData(photoInfoList);
                        }

                    } else {
                        itemView = mInflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                        final MaterialEditTextClear materialEditText = itemView.findViewById(R.id.customize_editor);
                        // Bit 1 of isRequired marks a required field; a value of 1 or 3 sets a
                        // minimum of one character, while 0 or 2 does not.
                        if ((isRequired & 1) > 0) {
                            //必填字段
                            materialEditText.setMinCharacters(1);
                        }
                        // A null or empty value is shown as an empty editor.
                        materialEditText.setText(valueObject = TextUtils.isEmpty(valueObject) ? "" : valueObject);
                        materialEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Keeps the item's value in step with the editor, so text written
                                // by the date, time and list pickers through setText is saved too.
                                customize.setValue(s.toString().trim());
                            }
                        });
                        materialEditText.setFloatingLabelText(customize.getName());
                        // Types not matched below keep the editor's default input mode.
                        switch (customize.getType()) {
                            case 1:
                                // 输入框 文字
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                                break;
                            case 8:
                                // 输入框 数字
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                                materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                break;
                            case 2:
                                //输入框 数字
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(R.string.hint_customize_input_2);
                                materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                break;
                            case 3:
                                //输入框 浮点数
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(R.string.hint_customize_input_3);
                                // DigitsKeyListener(false, true) accepts digits and a decimal
                                // point but no sign.
                                materialEditText.setKeyListener(new DigitsKeyListener(false, true));
                                break;
                            case 4:
                                //选择日期
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(R.string.hint_customize_input_4);
                                materialEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is created on the first tap and cached in the
                                        // editor's tag, so later taps reuse it.
                                        CalendarDialog calendarDialog = (CalendarDialog) materialEditText.getTag();
                                        if (calendarDialog == null) {
                                            materialEditText.setTag(calendarDialog = CalendarDialog.newInstance(SchedulingCargoGoodsEditorActivity.this, false));
                                            final CalendarDialog finalCalendarDialog = calendarDialog;
                                            calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                                @Override
                                                public void onSelectDate(int year, int month, int day) {
                                                    super.onSelectDate(year, month, day);
                                                    // The month is increased by one before formatting;
                                                    // for example 0 becomes 1.
                                                    String dateString = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                                                    materialEditText.setText(dateString);
                                                    finalCalendarDialog.dismiss();
                                                }
                                            });
                                        }

                                        final String dateString = String.valueOf(materialEditText.getText()).trim();
                                        // When the editor already has a date, it is parsed back
                                        // and preselected in the calendar.
                                        if (!TextUtils.isEmpty(dateString)) {
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTimeInMillis(DateUtil.getLongTime(dateString));
                                            calendarDialog.setSelectDay(calendar);
                                        }
                                        // The item id is used as the fragment tag.
                                        calendarDialog.show(getSupportFragmentManager(), customize.getId());
                                    }
                                });
                                break;
                            case 5:
                                //选择时间
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(R.string.hint_customize_input_5);
                                materialEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        KeyboardUtils.hideSoftInput(SchedulingCargoGoodsEditorActivity.this);
                                        // Cached in the tag like the calendar dialog, so the
                                        // picker is built once per row.
                                        TimePickerView mTimePicker = (TimePickerView) materialEditText.getTag();
                                        if (mTimePicker == null) {
                                            materialEditText.setTag(mTimePicker = new TimePickerBuilder(SchedulingCargoGoodsEditorActivity.this, new OnTimeSelectListener() {
                                                @Override
                                                public void onTimeSelect(Date date, View v) {
                                                    materialEditText.setText(DateUtil.getHHmm(date.getTime()));
                                                }
                                            })
                                                    .setTitleText(getString(R.string.hint_customize_input_5))
                                                    .setType(new boolean[]{false, false, false, true, true, false})
                                                    .setSubmitColor(ContextCompat.getColor(SchedulingCargoGoodsEditorActivity.this, R.color.defaultColorPrimary))
                                                    .setCancelColor(ContextCompat.getColor(SchedulingCargoGoodsEditorActivity.this, R.color.defaultColorPrimary))
                                                    .build());
                                        }
                                        mTimePicker.show();
                                    }
                                });
                                break;
                            case 6:
                                // 下拉框
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                                materialEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cached in the tag on the first tap, so the option list
                                        // from getListValue is loaded into the dialog only once.
                                        CustomizeValueDialog customizeValueDialog = (CustomizeValueDialog) materialEditText.getTag();
                                        if (customizeValueDialog == null) {
                                            customizeValueDialog = new CustomizeValueDialog();
                                            customizeValueDialog.setNewData(customize.getListValue());
                                            customizeValueDialog.setTitle(customize.getName());
                                            customizeValueDialog.setOnCustomizeClickListener(new CustomizeValueDialog.OnCustomizeClickListener() {
                                                @Override
                                                public void onClick(String value) {
                                                    materialEditText.setText(value);
                                                }
                                            });
                                            materialEditText.setTag(customizeValueDialog);
                                        }
                                        customizeValueDialog.show(getSupportFragmentManager(), customize.getId());
                                    }
                                });
                                break;
                        }
                    }
                    // Rows are added in list order, so the form shows the fields in the order the
                    // server sent them.
                    mCustomLayout.addView(itemView);
                }
            } else if (request instanceof GoodsReq) {
                // Returns ReloadCode to the caller.
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    /**
     * Unused; only afterTextChanged acts on weight or price changes.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Created on the first fee calculation and reused after that.
     */
    private DecimalFormat mDecimalFee;

    /**
     * The job fee is weight times price with two decimals; 2.5 and 3 give 7.50, while 0.5 and 1
     * give .50 because "#" drops a zero integer part.
     */
    private void goodsJobFee() {
        final String goodsWeight = mGoodsWeight.getText().toString().trim();
        final String goodsPrice = mGoodsPrice.getText().toString().trim();
        // Either field empty clears the fee, which also overwrites a fee typed by hand.
        if (TextUtils.isEmpty(goodsWeight) || TextUtils.isEmpty(goodsPrice)) {
            mJobFee.setText(null);
        } else {
            try {
                final double weight = Double.parseDouble(goodsWeight);
                final double price = Double.parseDouble(goodsPrice);
                if (mDecimalFee == null) {
                    mDecimalFee = new DecimalFormat("#.00");
                }
                mJobFee.setText(mDecimalFee.format(weight * price));
            } catch (Exception e) {
                mJobFee.setText(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Weight and price share this watcher, so s is ignored and both fields are read again.
        goodsJobFee();
    }
}
