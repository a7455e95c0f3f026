/*
 * Lists the records of one oil card: modification date, a type label with an optional volume in
 * litres, amount, optional remark and the name of whoever recorded it. Each row has a delete
 * button that asks for confirmation. It then calls removeDetailOilCard on the Cheoa session for
 * that record's id. setActivity must be called before a delete is tapped, because the dialog, the
 * progress display and the fragment manager all come from mActivity.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.dialog.ConfirmDialog;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddDetailOilCardReq;
import com.work.api.open.model.client.OpenOilCard;
import com.work.util.ToastUtil;

import java.util.List;

public class OilCardDetailAdapter extends BaseQuickAdapter<OpenOilCard,BaseViewHolder> {

    /**
     * Host activity; the constructor leaves it null.
     */
    private BaseActivity mActivity;

    public OilCardDetailAdapter(List<OpenOilCard> data) {
        super(R.layout.adapter_oilcard_detail, data);
    }

    public void setActivity(BaseActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenOilCard item) {
        helper.setText(R.id.date,item.getGmtModified());
        // Type 1 uses the first label; any other type value, including 0, uses the second.
        String typeStr = getContext().getString(item.getType() == 1 ? R.string.label_oil_card_add_1 : R.string.label_oil_card_add_2);
        // The suffix is skipped when the volume is null, empty or equal to the text "0.00"; a
        // volume of "30.50" gives the label followed by "(30.50L)".
        if(TextUtils.isEmpty(item.getVolume()) || "0.00".equals(item.getVolume())){
        }else{
            typeStr += "(" + item.getVolume() + "L)";
        }
        helper.setText(R.id.type,typeStr);
        // The amount is appended to the text_rmb string with no separator.
        helper.setText(R.id.money,getContext().getString(R.string.text_rmb) + item.getAmount());

        TextView content = helper.getView(R.id.content);
        // Visibility is set in both branches, so a recycled row does not keep an earlier record's
        // remark.
        if(!TextUtils.isEmpty(item.getRemark())){
            content.setText(item.getRemark());
            content.setVisibility(View.VISIBLE);
        }else{
            content.setVisibility(View.GONE);
        }

        helper.setText(R.id.record,item.getUpdateName());

        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog()
                        .setContent(R.string.text_oil_card_detail_delete_dialog)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The progress display is dismissed first in the callback, before
                                // the result is checked, so it closes on both success and failure.
                                mActivity.showProgressLoading(false, false);
                                AddDetailOilCardReq req = new AddDetailOilCardReq();
                                // One record id is sent per request.
                                req.setIds(item.getId());
                                Cheoa.getSession().removeDetailOilCard(req, new OnResultDataListener() {
                                    @Override
                                    public void onResult(RequestWork request, ResponseWork work) {
                                        mActivity.dismissProgress();
                                        if(work.isSuccess()){
                                            // The row is removed only after the server confirms.
                                            // On failure the row stays and the server message is
                                            // shown. The row is looked up by item, as the holder may
                                            // show another record by now.
                                            int position = getData().indexOf(item);
                                            if(position >= 0){
                                                remove(position);
                                            }
                                        }else{
                                            ToastUtil.warning(getContext(), work.getMessage());
                                        }
                                    }
                                });

                            }
                        }).show(mActivity.getSupportFragmentManager(),"delete");
            }
        });

    }

}
