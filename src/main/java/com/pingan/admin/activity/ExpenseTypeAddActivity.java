/*
 * Collects a type name, an in/out kind and a remark, then sends them as a single add request. On
 * success it sets ReloadCode and closes, so the list screen fetches again. onInitView binds the
 * three inputs that onClick reads, and only the submit view is wired to onClick.
 */
package com.pingan.admin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddExpenseTypeReq;
import com.work.util.ToastUtil;

/**
 * 新增费用类型页面
 */
public class ExpenseTypeAddActivity extends BaseActivity
        implements                  View.OnClickListener
{
    private EditText      mTypeName;
    private RadioGroup    mTypeGroup;
    private EditText      mRemark;

    @Override
    public void onInitView() throws Exception
    {
        super.onInitView();
        mTypeName = findViewById(R.id.type_name);
        mTypeGroup = findViewById(R.id.type_group);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception
    {
        super.onInitValue();
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        String typeName = mTypeName.getText().toString().trim();
        if (TextUtils.isEmpty(typeName)) {
            // An empty or blank name reuses the field's hint as the error text, and nothing is
            // sent.
            ToastUtil.error(this, mTypeName.getHint().toString());
            return;
        }

        // The value is 8 unless select_type_4 is checked, including when no button is checked. The
        // detail screen shows 4 with one label and every other value with the label for 8.
        int inOut = 8;
        if (mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_4) {
            inOut = 4;
        }

        String remark = mRemark.getText().toString().trim();

        AddExpenseTypeReq request = new AddExpenseTypeReq();
        request.setTypeName(typeName);
        request.setInOut(inOut);
        request.setRemark(remark);
        showProgressLoading(false, false);
        Cheoa.getSession().addExpenseType(request, this);
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response)throws Exception
    {
        super.onResult(work, response);
        if (response.isSuccess()) {
            // Here the request class is matched instead of the response class. On a failure the
            // toast leaves the form open so it can be submitted again.
            if (work instanceof AddExpenseTypeReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
