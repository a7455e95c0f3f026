/*
 * Abstract detail screen that shows an application with its photos, applicant and approver list,
 * and lets the user approve or veto it. onInitView binds views, then onInitValue shows a progress
 * indicator and calls requestData, which subclasses override to fetch their record. A subclass
 * must pass that record to loadData, which fills the shared views and then requests the approver
 * list through requestApproval. The intent extras "type" and "type_id" identify the record for the
 * approver fetch and for approve and veto. onResult renders approvers, and a successful approve or
 * veto closes the screen with Constants.ReloadCode.
 */
package com.pingan.admin.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DetailImageAdapter;
import com.pingan.admin.dialog.EditorDialog;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.client.OpenApplyFor;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ApprovalDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mOtherRecyclerView;
    private View mImageLayout;
    private TextView mApplicantDate;
    private TextView mApplicantName;
    private LinearLayout mApprovalPeopleLayout;
    private EditorDialog mEditor;
    /**
     * Set in onInitValue, so it is null until then; onResult uses it to inflate one row per
     * approver.
     */
    protected LayoutInflater mInflater;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mImageLayout = findViewById(R.id.image_layout);
        mApplicantDate = findViewById(R.id.applicant_date);
        mApplicantName = findViewById(R.id.applicant_name);
        mApprovalPeopleLayout = findViewById(R.id.approval_people_layout);
        View view = findViewById(R.id.bottom_layout);
        // The approve and veto bar shows only when the caller passed "editor" as true; when the
        // extra is absent it defaults to false and the bar is hidden.
        if (!getIntent().getBooleanExtra("editor", false)) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Subclass layouts may lack the photo list, so every use of it and of mImageLayout is
        // guarded by this null check.
        if (mOtherRecyclerView != null) {
            mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
        }
        mInflater = LayoutInflater.from(this);
        findViewById(R.id.veto).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);

        // The progress indicator is shown before requestData because the base requestData does
        // nothing; a subclass that fetches nothing leaves the indicator showing.
        showProgressLoading();
        requestData();
    }

    protected void requestData() {
    }

    /**
     * Expects the record fetched by the subclass's requestData; calling it is what triggers the
     * approver request, so a subclass that skips it never shows approvers.
     */
    protected void loadData(OpenApplyFor data) {
        if (mOtherRecyclerView != null) {
            String pic1 = data.getPic1();
            String pic2 = data.getPic2();
            String pic3 = data.getPic3();
            String pic4 = data.getPic4();
            String pic5 = data.getPic5();

            // Empty or null photo fields are skipped and the order is kept, so pic1 and pic3 set
            // with the rest empty gives [pic1, pic3] and a visible photo row.
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(pic1)) {
                list.add(pic1);
            }
            if (!TextUtils.isEmpty(pic2)) {
                list.add(pic2);
            }
            if (!TextUtils.isEmpty(pic3)) {
                list.add(pic3);
            }
            if (!TextUtils.isEmpty(pic4)) {
                list.add(pic4);
            }
            if (!TextUtils.isEmpty(pic5)) {
                list.add(pic5);
            }

            if (list.size() > 0) {
                mImageLayout.setVisibility(View.VISIBLE);
                DetailImageAdapter imageAdapter = new DetailImageAdapter(list);
                mOtherRecyclerView.setAdapter(imageAdapter);
            } else {
                mImageLayout.setVisibility(View.GONE);
            }
        }

        mApplicantName.setText(data.getCreateName());
        mApplicantDate.setText(data.getGmtCreated());
        requestApproval();
    }

    /**
     * Without a "type" extra, getIntExtra returns -1, so the approver section is hidden instead of
     * being queried.
     */
    private void requestApproval() {
        int type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            // The title view is null-checked because some layouts may not contain it, while the
            // people layout is assumed to exist.
            View view = findViewById(R.id.approval_people_title);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            mApprovalPeopleLayout.setVisibility(View.GONE);
        } else {
            GetApprovalReq request = new GetApprovalReq();
            request.setType(type);
            request.setTypeId(getIntent().getStringExtra("type_id"));
            // The response arrives in onResult as a GetApprovalResp.
            Cheoa.getSession().getApproval(request, this);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is created once and reused for both buttons, so only its title and confirm
        // listener change per click.
        if (mEditor == null) {
            mEditor = EditorDialog.approvalEditorDialog();
        }

        switch (v.getId()) {
        case R.id.veto:
            mEditor.setTitleResId(R.string.label_veto_title);
            break;
        case R.id.agree:
            mEditor.setTitleResId(R.string.label_agree_title);
            break;
        }
        // The listener is replaced on every click so that it captures the button just pressed; the
        // dialog's remark text becomes the request remark.
        mEditor.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = getIntent().getIntExtra("type", -1);
                String typeId = getIntent().getStringExtra("type_id");

                // Branch on the button that opened the dialog, not the confirm button
                switch (v.getId()) {
                case R.id.agree:
                    ApprovalApproveReq request = new ApprovalApproveReq();
                    request.setRemark(mEditor.value());
                    request.setType(type);
                    request.setTypeId(typeId);
                    // The two false arguments are passed to the base class's loading indicator
                    // before the request is sent; the result comes back through onResult.
                    showProgressLoading(false, false);
                    Cheoa.getSession().approvalApprove(request, ApprovalDetailActivity.this);
                    break;
                case R.id.veto:
                    ApprovalVetoReq vetoReq = new ApprovalVetoReq();
                    vetoReq.setRemark(mEditor.value());
                    vetoReq.setType(type);
                    vetoReq.setTypeId(typeId);
                    showProgressLoading(false, false);
                    Cheoa.getSession().approvalVeto(vetoReq, ApprovalDetailActivity.this);
                    break;
                }
            }
        });
        mEditor.show(getSupportFragmentManager(), "editor");
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Subclasses call this first, so the failure toast here also covers their own requests.
        if (response.isSuccess()) {
            if (response instanceof GetApprovalResp) {
                List<OpenApproval> data = ((GetApprovalResp) response).getData();
                // Old rows are cleared so that a repeated approver response, such as a refetch
                // after an edit, does not duplicate entries.
                mApprovalPeopleLayout.removeAllViews();
                for (OpenApproval approval : data) {
                    View view = mInflater.inflate(R.layout.scheduling_customize_text, mApprovalPeopleLayout, false);
                    ((TextView) view.findViewById(R.id.name)).setText(approval.getManagerName());
                    TextView value = view.findViewById(R.id.value);
                    // Only the five listed status values set text; any other value leaves the text
                    // as inflated from the layout.
                    switch (approval.getApprovalStatus()) {
                    case 1:
                        value.setText(R.string.text_approval_status_1);
                        break;
                    case 2:
                        value.setText(R.string.text_approval_status_2);
                        break;
                    case 4:
                        value.setText(R.string.text_approval_status_4);
                        break;
                    case 8:
                        value.setText(R.string.text_approval_status_8);
                        break;
                    case 16:
                        value.setText(R.string.text_approval_status_16);
                        break;
                    }

                    String remark = approval.getRemark();
                    // The remark row is revealed only for a non-empty remark, so it keeps whatever
                    // visibility the layout gives it otherwise.
                    if (!TextUtils.isEmpty(remark)) {
                        ((TextView) view.findViewById(R.id.remark)).setText(remark);
                        view.findViewById(R.id.remark_layout).setVisibility(View.VISIBLE);
                    }
                    mApprovalPeopleLayout.addView(view);
                }
            } else if (request instanceof ApprovalVetoReq || request instanceof ApprovalApproveReq) {
                // The ReloadCode result tells the launching screen to refresh its list after the
                // decision.
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
