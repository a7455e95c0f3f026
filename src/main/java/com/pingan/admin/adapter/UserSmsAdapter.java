/*
 * Draws one SMS record row in four layouts chosen by reportType: type "1" shows billing type and
 * SMS number, type "2" shows send, success and failure counts for three groups, type "3" shows one
 * message with times, count, fee and content, and type "4" shows a call with start and end times,
 * seconds and fee. convert first hides every optional section and then shows only the ones for the
 * current type, so any type other than "1" to "4" leaves only the date line. Labeled values go
 * through StringUtils.getTextHeight with the full label, the value and the dark color.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenSmsWz;
import com.work.util.StringUtils;

import java.util.List;

public class UserSmsAdapter extends BaseQuickAdapter<OpenSmsWz, BaseViewHolder> {

    /**
     * Set through setReportType and read on every bind. Any value other than "1" to "4", including
     * null, shows just the date.
     */
    private String reportType;

    public UserSmsAdapter(List<OpenSmsWz> content) {
        super(R.layout.adapter_user_sms, content);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenSmsWz item) {
        // Types "1" and "2" keep this date. Types "3" and "4" replace it with other text further
        // down.
        helper.setText(R.id.date, item.getDate());
        View layout1 = helper.getView(R.id.layout1);
        View layout2 = helper.getView(R.id.layout2);
        View layout3 = helper.getView(R.id.layout3);
        View layout4 = helper.getView(R.id.layout4);
        View layout5 = helper.getView(R.id.layout5);
        View layout6 = helper.getView(R.id.layout6);
        TextView status = helper.getView(R.id.status);
        // Everything is reset before each bind because rows are reused, so a section shown for an
        // earlier item cannot leak into this one.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);
        layout6.setVisibility(View.GONE);
        status.setVisibility(View.GONE);

        if ("1".equals(reportType)) {
            helper.setText(R.id.label1, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_type, item.getBillingType()),
                    item.getBillingType(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label2, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_number, item.getSmsNo()),
                    item.getSmsNo(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            layout1.setVisibility(View.VISIBLE);
        } else if ("2".equals(reportType)) {
            // Type 2 groups nine labels into three sections. Labels 3–5 hold SMS counts, 6–8 hold
            // the counts for the second group and 9–11 hold the counts for the third.
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);

            helper.setText(R.id.label3, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_num_s, item.getSendSms()),
                    item.getSendSms(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label4, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_success, item.getSmsSuccess()),
                    item.getSmsSuccess(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label5, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_fail, item.getSmsFailed()),
                    item.getSmsFailed(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label6, StringUtils.getTextHeight(getContext().getString(R.string.text_user_ttl_num_s, item.getSendTtl()),
                    item.getSendTtl(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label7, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_success, item.getTtlSuccess()),
                    item.getTtlSuccess(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label8, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_fail, item.getTtlFailed()),
                    item.getTtlFailed(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label9, StringUtils.getTextHeight(getContext().getString(R.string.text_user_ttl_wz_s, item.getWzCheck()),
                    item.getWzCheck(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label10, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_success, item.getWzSuccess()),
                    item.getWzSuccess(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label11, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_fail, item.getWzFailed()),
                    item.getWzFailed(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        } else if ("3".equals(reportType)) {
            String phone = item.getPhone();
            // The header shows the phone with its country code in front when there is one; for
            // example country "86" and phone "555" give "(+86)555".
            helper.setText(R.id.date, TextUtils.isEmpty(item.getCountryNumber()) ? phone : "(+" + item.getCountryNumber() + ")" + phone);
            status.setVisibility(View.VISIBLE);
            status.setText(item.getStatus());
            layout1.setVisibility(View.VISIBLE);
            String sendTime = item.getSendTime();
            // Times are formatted only when they are non-empty, so an empty or null time goes to
            // the label as it is and the date helper is never called with it.
            if (!TextUtils.isEmpty(sendTime)) {
                sendTime = DateUtil.getMM_DD_HH_mm(sendTime);
            }
            String receiveTime = item.getReceiveTime();
            if (!TextUtils.isEmpty(receiveTime)) {
                receiveTime = DateUtil.getMM_DD_HH_mm(receiveTime);
            }
            helper.setText(R.id.label1, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_send, sendTime),
                    sendTime, ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label2, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_receive, receiveTime),
                    receiveTime, ContextCompat.getColor(getContext(), R.color.color_333333)));

            layout5.setVisibility(View.VISIBLE);
            helper.setText(R.id.label12, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_send_num, item.getCount()),
                    item.getCount(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label13, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_price_num, item.getFee()),
                    item.getFee(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            layout6.setVisibility(View.VISIBLE);
            // Layout 6 is shared: type 3 puts the message content there and type 4 puts the B
            // number there, and each sets the matching caption in label15.
            helper.setText(R.id.label14, item.getContent());
            helper.setText(R.id.label15, R.string.text_user_sms_label_content);
        } else if ("4".equals(reportType)) {
            String phone = item.getPhone();
            // Sets the default header first. It is replaced below only when a B number exists.
            helper.setText(R.id.date, R.string.label_user_sms_phone);
            if (!TextUtils.isEmpty(item.getCountryNumber())) {
                phone = "(+" + item.getCountryNumber() + ")" + phone;
            }
            // When there is no B number, layout 6 stays hidden by the reset at the top of convert.
            if (!TextUtils.isEmpty(item.getPhoneB())) {
                helper.setText(R.id.date, R.string.label_user_sms_b);
                layout6.setVisibility(View.VISIBLE);
                helper.setText(R.id.label14, item.getPhoneB());
                helper.setText(R.id.label15, R.string.text_user_sms_label_phone_b);
            }

            layout1.setVisibility(View.VISIBLE);
            String startTime = item.getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                startTime = DateUtil.getMM_DD_HH_mm_ss(startTime);
            }
            String endTime = item.getEndTime();
            if (!TextUtils.isEmpty(endTime)) {
                endTime = DateUtil.getMM_DD_HH_mm_ss(endTime);
            }
            status.setVisibility(View.VISIBLE);
            // In type 4 the status view shows the phone, with its country code when there is one,
            // rather than a status value.
            status.setText(phone);
            helper.setText(R.id.label1, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_start_time,startTime),
                    startTime, ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label2, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_end_time,endTime),
                    endTime, ContextCompat.getColor(getContext(), R.color.color_333333)));

            layout5.setVisibility(View.VISIBLE);
            helper.setText(R.id.label12, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_seconds, item.getSeconds()),
                    item.getSeconds(), ContextCompat.getColor(getContext(), R.color.color_333333)));

            helper.setText(R.id.label13, StringUtils.getTextHeight(getContext().getString(R.string.text_user_sms_price_num, item.getFee()),
                    item.getFee(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        }
    }

    /**
     * Only stores the type. Rows already bound keep their old layout until the list binds them
     * again.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
