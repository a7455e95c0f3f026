/*
 * Splits one scheduled goods entry into several parts. The user enters how many cuts to make.
 * afterTextChanged previews the resulting part sizes below the field, and confirm sends the same
 * sizes as a comma-separated list in a SpliceGoodsReq. setScheduling and setActivity must be
 * called before showing: view init reads the scheduling, and the toasts, strings and loading
 * indicator go through the activity. On success the dialog closes and the activity refreshes.
 */
package com.pingan.admin.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.work.api.open.Cheoa;
import com.work.api.open.model.SpliceGoodsReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

public class GoodsSpliceDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private OpenScheduling mScheduling;
    private BaseActivity mActivity;

    private EditText mNumber;
    private TextView mIndexRemark;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView title = findViewById(R.id.title);
        // The title shows the goods name followed by its quantity in pieces.
        title.setText(mScheduling.getGoodsName() + "(" + mScheduling.getQuantity() + "件" + ")");
        mNumber = findViewById(R.id.number);
        mNumber.addTextChangedListener(this);
        mIndexRemark = findViewById(R.id.index_remark);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String trim = mNumber.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.error(mActivity, mNumber.getHint());
                    return;
                }
                // The input must lie between 1 and quantity minus 1, so every part gets at least
                // one piece.
                int i = Integer.parseInt(trim);
                if (i < 1) {
                    ToastUtil.info(mActivity, R.string.toast_splice_goods_number_min);
                    return;
                }
                int s = Integer.parseInt(mScheduling.getQuantity());
                if (i >= s) {
                    ToastUtil.error(mActivity, R.string.toast_splice_goods_number);
                    return;
                }
                // n cuts give n + 1 parts; each part gets the floor share and the last also takes
                // the remainder. With quantity 10 and input 2: p is 3, perNumber 3, lastNumber 1,
                // and the index is "3,3,4".
                int p = i + 1;
                int perNumber = s / p;
                int lastNumber = s % p;
                StringBuilder indexes = new StringBuilder();
                for (int j = 0; j < p; j++) {
                    if (j == (p - 1)) {
                        indexes.append(perNumber + lastNumber);
                    } else {
                        indexes.append(perNumber);
                    }
                    indexes.append(",");
                }
                SpliceGoodsReq spliceGoodsReq = new SpliceGoodsReq();
                spliceGoodsReq.setId(mScheduling.getId());
                // Drops the trailing comma left by the loop.
                spliceGoodsReq.setIndex(indexes.substring(0, indexes.length() - 1));
                mActivity.showProgressLoading(false, false);
                Cheoa.getSession().spliceGoods(spliceGoodsReq, new OnResultDataListener() {
                    @Override
                    public void onResult(RequestWork request, ResponseWork response) throws Exception {
                        // The activity's own onResult handles the response first. Then the dialog
                        // closes and a refresh starts on success, or the server message is shown.
                        mActivity.onResult(request, response);
                        if (response.isSuccess()) {
                            dismiss();
                            mActivity.doPullRefreshing(0L);
                        } else {
                            ToastUtil.warning(mActivity,response.getMessage());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public void setScheduling(OpenScheduling scheduling) {
        this.mScheduling = scheduling;
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Repeats the confirm split to preview the part sizes, and hides the remark for empty or
     * out-of-range input. With quantity 7 and input 1, it shows the remark text followed by 3件/4件.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (TextUtils.isEmpty(text)) {
            mIndexRemark.setVisibility(View.GONE);
        } else {
            int i = Integer.parseInt(text);
            if (i < 1) {
                mIndexRemark.setVisibility(View.GONE);
            } else {
                int s1 = Integer.parseInt(mScheduling.getQuantity());
                if (i >= s1) {
                    mIndexRemark.setVisibility(View.GONE);
                } else {
                    int p = i + 1;
                    int perNumber = s1 / p;
                    int lastNumber = s1 % p;
                    String remark = mActivity.getString(R.string.text_goods_splice_remark);
                    StringBuilder remarkNumber = new StringBuilder(remark);
                    for (int j = 0; j < p; j++) {
                        if (j == (p - 1)) {
                            remarkNumber.append(perNumber + lastNumber);
                        } else {
                            remarkNumber.append(perNumber);
                        }
                        remarkNumber.append("件").append("/");
                    }
                    // The trailing slash is dropped. The full text, the remark prefix and the
                    // 999999 colour are passed to StringUtils.getTextHeight, and its result
                    // becomes the remark.
                    CharSequence stringTextHeight = StringUtils.getTextHeight(remarkNumber.substring(0, remarkNumber.length() - 1)
                            , remark, ContextCompat.getColor(mActivity, R.color.color_999999));
                    mIndexRemark.setText(stringTextHeight);
                    mIndexRemark.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
