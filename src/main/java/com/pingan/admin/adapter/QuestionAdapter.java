/*
 * Fills each question row with its title, using only the list given to the constructor and no
 * other state.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenQuestion;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<OpenQuestion, BaseViewHolder> {

    public QuestionAdapter(List<OpenQuestion> data) {
        super(R.layout.adapter_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenQuestion item) {
        helper.setText(R.id.title, item.getTitle());
    }
}
