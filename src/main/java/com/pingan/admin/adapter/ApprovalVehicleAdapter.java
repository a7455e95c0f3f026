/*
 * Base list adapter for approval rows: it shows vehicle orders with its default layout, while
 * subclasses supply their own layout and convert and reuse editor. A single approvalStatus, set
 * through setApprovalStatus, applies to every row. The value 1 shows veto and agree buttons, and
 * each opens an EditorDialog through showEditor. On confirm, the typed remark is sent with the
 * item's type and typeId as a veto or approve request, after the fragment shows a loading
 * indicator. The fragment is passed along with each request. Any other status shows the item's own
 * outcome instead.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.dialog.EditorDialog;
import com.pingan.admin.fragment.BaseFragment;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.StringUtils;

import java.util.List;

public class ApprovalVehicleAdapter extends BaseQuickAdapter<OpenApproval, BaseViewHolder> {

    /**
     * Defaults to 0, so until setApprovalStatus is called every row shows the result badge rather
     * than the buttons.
     */
    private int approvalStatus;
    /**
     * Holds the most recently opened dialog. The confirm listener reads the remark from this
     * field, so each showEditor call replaces it.
     */
    private EditorDialog mEditor;
    /**
     * Shows the progress indicator, hosts the dialog through its child fragment manager, and is
     * passed with each request.
     */
    private BaseFragment mFragment;

    public ApprovalVehicleAdapter(BaseFragment fragment, List<OpenApproval> data) {
        this(fragment, R.layout.adapter_approval_vehicle, data);
    }

    /**
     * Package-private, so layouts are chosen only from this package. Any layout passed in must
     * contain editor_layout, status_layout, veto, agree, status and status_icon, because editor
     * looks them up on every bind.
     */
    ApprovalVehicleAdapter(BaseFragment fragment, int layoutResId, List<OpenApproval> data) {
        super(layoutResId, data);
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenApproval item) {
        // The header date is set from getStartDate as is, while s_date below shows the same value
        // through getMM_dd.
        helper.setText(R.id.date, item.getStartDate());
        helper.setText(R.id.name, StringUtils.getTextHeight(getContext().getString(R.string.text_applicant_name, item.getApplicantName()), item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.s_date, DateUtil.getMM_dd(item.getStartDate()));
        helper.setText(R.id.s_time, item.getStartTime());
        helper.setText(R.id.start_point, item.getStartName());
        helper.setText(R.id.e_date, DateUtil.getMM_dd(item.getEndDate()));
        helper.setText(R.id.e_time, item.getEndTime());
        helper.setText(R.id.end_point, item.getEndName());
        helper.setText(R.id.order_type, StringUtils.getTextHeight(getContext().getString(R.string.text_order_type_people, item.getOrderType()), item.getOrderType(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        String plateNo = item.getPlateNo();
        TextView pTextView = helper.getView(R.id.plate_no);
        // Visibility is set in both branches because rows are recycled. A null or empty plate
        // number hides the label.
        if (TextUtils.isEmpty(plateNo)) {
            pTextView.setVisibility(View.GONE);
        } else {
            pTextView.setVisibility(View.VISIBLE);
            pTextView.setText(StringUtils.getTextHeight(getContext().getString(R.string.text_order_type_plate_no, plateNo), plateNo, ContextCompat.getColor(getContext(), R.color.color_333333)));
        }
        editor(helper, item);
    }

    // approvalStatus 1 shows the veto/agree buttons, otherwise the result of the approval
    protected void editor(BaseViewHolder helper, final OpenApproval item) {
        View editorLayout = helper.getView(R.id.editor_layout);
        View statusLayout = helper.getView(R.id.status_layout);
        if (approvalStatus == 1) {
            editorLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            // The listeners are rebound on every bind so they capture the item currently shown in
            // this row.
            helper.getView(R.id.veto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditor(R.string.label_veto_title, item);
                }
            });
            helper.getView(R.id.agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditor(R.string.label_agree_title, item);
                }
            });
        } else {
            editorLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            // Only approval status 4 counts as approved, giving label_agree, color_40d4b6 and the
            // shenpi_pizhun icon. Every other value, for example 3 or 0, shows label_veto in red
            // with the shenpi_foujue icon.
            helper.setText(R.id.status, item.getApprovalStatus() == 4 ? R.string.label_agree : R.string.label_veto);
            helper.setTextColor(R.id.status, ContextCompat.getColor(getContext(), item.getApprovalStatus() == 4 ? R.color.color_40d4b6 : R.color.color_FF0033));
            helper.setImageResource(R.id.status_icon, item.getApprovalStatus() == 4 ? R.mipmap.shenpi_pizhun : R.mipmap.shenpi_foujue);
        }
    }

    /**
     * The title id also selects the action: the confirm listener compares it with
     * label_veto_title, so any other title sends an approve request.
     */
    private void showEditor(final int title, final OpenApproval openApproval) {
        mEditor = EditorDialog.approvalEditorDialog();
        mEditor.setTitleResId(title);
        mEditor.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and the remark is then read from mEditor through
                // value() while the request is built.
                mEditor.dismiss();
                if (title == R.string.label_veto_title) {
                    ApprovalVetoReq vetoReq = new ApprovalVetoReq();
                    vetoReq.setRemark(mEditor.value());
                    vetoReq.setType(openApproval.getType());
                    vetoReq.setTypeId(openApproval.getTypeId());
                    mFragment.showProgressLoading(false, false);
                    Cheoa.getSession().approvalVeto(vetoReq, mFragment);
                } else {
                    ApprovalApproveReq approvalApproveReq = new ApprovalApproveReq();
                    approvalApproveReq.setRemark(mEditor.value());
                    approvalApproveReq.setType(openApproval.getType());
                    approvalApproveReq.setTypeId(openApproval.getTypeId());
                    mFragment.showProgressLoading(false, false);
                    Cheoa.getSession().approvalApprove(approvalApproveReq, mFragment);
                }
            }
        });
        // The dialog is attached to the fragment's child fragment manager under the tag "editor".
        mEditor.show(mFragment.getChildFragmentManager(), "editor");
    }

    /**
     * Only stores the value. Rows already bound keep their buttons or badge until they are bound
     * again.
     */
    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}
