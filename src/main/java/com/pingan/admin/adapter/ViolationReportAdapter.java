/*
 * Binds each grouped violation record to a card showing the plate number and five summary lines:
 * score, fine, total, handled and unhandled. Each summary line is built from a string resource
 * filled with the value, then passed with that same value and a color to
 * StringUtils.getTextHeight. When the record has a non-empty violation list, the card shows a
 * nested list driven by ViolationReportDataAdapter, plus the divider and the down-arrow icon.
 * Otherwise the nested list and the divider are hidden. Cards are recycled, so the nested
 * RecyclerView keeps its layout manager, divider and adapter across binds and only receives new
 * data.
 */
package com.pingan.admin.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.model.client.OpenGroupViolation;
import com.work.api.open.model.client.OpenViolation;
import com.work.util.StringUtils;

import java.util.List;

/**
 * 违章
 *
 */

public class ViolationReportAdapter extends BaseQuickAdapter<OpenGroupViolation, BaseViewHolder> {

    /**
     * Every group card uses adapter_violation_report as its layout, and the list passed in becomes
     * the adapter's data.
     */
    public ViolationReportAdapter(List<OpenGroupViolation> data) {
        super(R.layout.adapter_violation_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenGroupViolation item) {
        // 车牌号
        helper.setText(R.id.plate_no, item.getPlateNo());
        // 违章总数量
        String total = item.getTotal();
        // 违章总分数
        helper.setText(R.id.fen, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_violation_fen, item.getSumFen()), item.getSumFen(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 违章总费用
        helper.setText(R.id.money, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_violation_money, item.getSumMoney()), item.getSumMoney(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 违章总数量
        helper.setText(R.id.total, StringUtils.getTextHeight(getContext().getString(R.string.text_violation_total, total), total, ContextCompat.getColor(getContext(), R.color.red_error)));
        // 已处理
        helper.setText(R.id.handled, StringUtils.getTextHeight(getContext().getString(R.string.label_violation_report_handled, item.getHandled()), item.getHandled(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 未处理
        helper.setText(R.id.not_handled, StringUtils.getTextHeight(getContext().getString(R.string.label_violation_report_not_handled, item.getNotHandled()), item.getNotHandled(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // 展开-箭头
        ImageView executed = helper.getView(R.id.executed);

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        List<OpenViolation> violations = item.getViolations();

        View line = helper.getView(R.id.line);

        // A null list and an empty list are treated alike; both go to the collapsed branch.
        if (violations != null && violations.size() != 0) {
            line.setVisibility(View.VISIBLE);
            executed.setImageResource(R.mipmap.icon_diaodu_down);
            recyclerView.setVisibility(View.VISIBLE);
            // On a recycled card this returns the adapter made on an earlier bind, and on a fresh
            // card it is null.
            ViolationReportDataAdapter adapter = (ViolationReportDataAdapter) recyclerView.getAdapter();
            // 防止重复绑定
            if (recyclerView.getLayoutManager() == null) {
                // The check is on the layout manager, not the adapter, so the divider is added
                // only once; each addItemDecoration call would stack another decoration.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).sizeResId(R.dimen.dp_4).colorResId(R.color.background_color).build());
            }
            if (adapter == null) {
                adapter = new ViolationReportDataAdapter(violations);
                recyclerView.setAdapter(adapter);
                recyclerView.setTag(adapter);
            } else {
                // Swapping in this group's violations keeps a recycled card from showing the
                // previous group's list.
                adapter.setNewData(violations);
            }
        } else {
            // This branch resets every view the other branch changes, so a recycled expanded card
            // does not keep its list, arrow or divider.
            recyclerView.setVisibility(View.GONE);
            executed.setImageResource(R.mipmap.icon_diaodu_more);
            line.setVisibility(View.GONE);
        }
    }

}
