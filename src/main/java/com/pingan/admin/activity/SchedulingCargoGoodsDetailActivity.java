/*
 * Shows one scheduling cargo goods record and lets the user edit or delete it. On start it fetches
 * the record by the id passed in the launch intent, and onResult fills the fixed text fields and
 * builds one row per custom field. The more icon in the title bar opens a popup menu: edit
 * launches the editor activity for a result, and delete sends a remove request after the user
 * confirms. Fetch and remove responses both arrive in onResult. Whenever the record changes,
 * ReloadCode is set as this activity's result so the caller can refresh.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DetailImageAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.RemoveSchedulingReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenGoods;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchedulingCargoGoodsDetailActivity extends BaseActivity {

    /**
     * Built on the first right-click and reused after that.
     */
    private PopMenuHelper mMenu;

    private ImageView mMore;

    /**
     * Holds the most recently fetched record. It stays null until a fetch succeeds, and both menu
     * actions read its id.
     */
    private OpenGoods mGoodsReq;

    private TextView mContactsName, mContactsPhone, mGoodsName, mGoodsCode, mGoodsSpec, mGoodsQuantity, mGoodsWeight, mGoodsPrice, mOrderType, mStartPoint, mEndPoint, mJobFee, mDriverFee, mRemark;
    private LinearLayout mCustomLayout;
    /**
     * Created in onInitView and used in onResult to inflate the custom-field rows.
     */
    private LayoutInflater mInflater;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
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

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Shows a loading indicator and sends the fetch; the views found in onInitView are filled
        // when the response arrives in onResult.
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView mRight) {
        // Kept in mMore because the popup menu is anchored to this view.
        mMore = new ImageView(this);
        // 15dp of padding on the left, 10dp on the top and bottom, none on the right.
        mMore.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        mMore.setImageResource(R.mipmap.nav_caozuo_more);
        return mMore;
    }

    @Override
    public void onRightClickListener(View mRight) {
        super.onRightClickListener(mRight);
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, mMore, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.editor:
                            // The editor receives the record id under its own class's simple name
                            // as the extra key. Its result comes back through onActivityResult.
                            startActivityForResult(new Intent(SchedulingCargoGoodsDetailActivity.this, SchedulingCargoGoodsEditorActivity.class).putExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName(), mGoodsReq.getId()), 0);
                            break;
                        case R.id.delete:
                            new ConfirmDialog().setContent(R.string.text_delete_goods).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RemoveSchedulingReq removeSchedulingReq = new RemoveSchedulingReq();
                                    removeSchedulingReq.setIds(mGoodsReq.getId());
                                    // The remove response is handled by the RemoveSchedulingReq
                                    // branch of onResult.
                                    showProgressLoading(false, false);
                                    Cheoa.getSession().removeGoods(removeSchedulingReq, SchedulingCargoGoodsDetailActivity.this);
                                }
                            }).show(getSupportFragmentManager(), "remove");
                            break;
                    }
                    // Returns false for every item, including handled ones.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    private void requestData() {
        showProgressLoading(false, false);
        GetGoodFromIdReq getGoodFromIdReq = new GetGoodFromIdReq();
        // The id is read from an extra keyed by this class's simple name, so callers must put it
        // under that exact key.
        getGoodFromIdReq.setId(getIntent().getStringExtra(SchedulingCargoGoodsDetailActivity.class.getSimpleName()));
        Cheoa.getSession().getGoodsFromId(getGoodFromIdReq, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ReloadCode does anything here. It is passed on to this activity's caller, and the
        // record is fetched again to show the edits.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        if (result.isSuccess()) {
            // A fetch is recognised by its response type, and a removal by its request type.
            if (result instanceof GetGoodFromIdResp) {
                mGoodsReq = ((GetGoodFromIdResp) result).getData();
                mContactsName.setText(mGoodsReq.getContactsName());
                mContactsPhone.setText(mGoodsReq.getContactsPhone());
                mGoodsName.setText(mGoodsReq.getGoodsName());
                mGoodsCode.setText(mGoodsReq.getGoodsCode());
                mGoodsSpec.setText(mGoodsReq.getSpec());
                mGoodsQuantity.setText(mGoodsReq.getQuantity());
                mGoodsWeight.setText(mGoodsReq.getWeight());
                mGoodsPrice.setText(mGoodsReq.getPrice());
                mOrderType.setText(mGoodsReq.getOrderType());
                mStartPoint.setText(mGoodsReq.getStartName());
                mEndPoint.setText(mGoodsReq.getEndName());
                mJobFee.setText(mGoodsReq.getJobFee());
                mDriverFee.setText(mGoodsReq.getDriverFee());
                mRemark.setText(mGoodsReq.getRemark());

                // Clears the old rows so that fetching again after an edit does not add
                // duplicates.
                mCustomLayout.removeAllViews();
                for (OpenCustomize customize : mGoodsReq.getExtend().getCustomize()) {
                    View rootView;
                    // type 7 carries image urls joined by ';'
                    if (customize.getType() == 7) {
                        rootView = mInflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                        String images = customize.getImage();
                        // An empty image string still adds the row with its name but no image
                        // list. For example, "a;b" splits into two image entries.
                        if (!TextUtils.isEmpty(images)) {
                            String[] imageArray = images.split(";");
                            // Copying into an ArrayList gives the adapter a resizable list instead
                            // of the fixed-size view that Arrays.asList returns.
                            List<String> imageList = new ArrayList<>(Arrays.asList(imageArray));
                            DetailImageAdapter detailImageAdapter = new DetailImageAdapter(imageList);
                            RecyclerView other_recycler_view = rootView.findViewById(R.id.other_recycler_view);
                            // Horizontal with reverseLayout true, so the first image sits at the
                            // right end.
                            other_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                            // The transparent divider only adds dp_10 of space between images.
                            other_recycler_view.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
                            other_recycler_view.setAdapter(detailImageAdapter);
                        }
                    } else {
                        // Every type other than 7 shows its value as text.
                        rootView = mInflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                        TextView value = rootView.findViewById(R.id.value);
                        value.setText(customize.getValue());
                    }
                    // Both row layouts must contain a TextView with the id name.
                    TextView name = rootView.findViewById(R.id.name);
                    name.setText(customize.getName());
                    // Rows are inflated with attachToRoot false and then added here, in the order
                    // the customize list gives.
                    mCustomLayout.addView(rootView);
                }
            } else if (request instanceof RemoveSchedulingReq) {
                // After a successful removal, ReloadCode tells the caller to refresh, and this
                // screen closes.
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            // Any failed fetch or removal shows the server message as a warning, and the fields
            // keep their previous values.
            ToastUtil.warning(this, result.getMessage());
        }
    }
}
