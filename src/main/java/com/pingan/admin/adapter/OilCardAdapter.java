/*
 * Lists oil cards with number, holder, balance and a type/binding/object summary, and gives each
 * row three actions. The left and right buttons open OilCardAddDetailActivity for the card, after
 * setting type 1 or 2 on it. The third button opens a popup menu to edit the card, delete it or
 * list its records. Deletion asks for confirmation, calls removeOilCard on the Cheoa session, and
 * removes the row when the server reports success. setActivity must be called before any button is
 * tapped, since every action starts activities or dialogs through mActivity.
 */
package com.pingan.admin.adapter;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.activity.OilCardAddActivity;
import com.pingan.admin.activity.OilCardAddDetailActivity;
import com.pingan.admin.activity.OilCardDetailActivity;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddOilCardReq;
import com.work.api.open.model.client.OpenOilCard;
import com.work.util.ToastUtil;

import java.util.List;

public class OilCardAdapter extends BaseQuickAdapter<OpenOilCard,BaseViewHolder> {

    /**
     * Host activity used for starting screens for results, the progress display and the fragment
     * manager; the constructor does not set it.
     */
    private BaseActivity mActivity;

    public OilCardAdapter(List<OpenOilCard> data) {
        super(R.layout.adapter_oilcard, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenOilCard item) {
        helper.setText(R.id.name, item.getCardNumber());
        helper.setText(R.id.number, item.getCardholder());
        // The balance is the text_rmb string with getCurMoney appended and no separator between
        // them.
        helper.setText(R.id.money, getContext().getString(R.string.text_rmb) + item.getCurMoney());

        // Example: card type "2", binding type "1" and object "A" give type 2 text/bind type 1
        // text/A. A card type other than "1" or "2" uses the generic type text, and any binding
        // type other than "1" uses the generic bind text.
        StringBuilder builder = new StringBuilder();
        if("1".equals(item.getCardType())){
            builder.append(getContext().getString(R.string.text_oil_card_type_1));
        }else if("2".equals(item.getCardType())){
            builder.append(getContext().getString(R.string.text_oil_card_type_2));
        }else{
            builder.append(getContext().getString(R.string.text_oil_card_type_));
        }
        builder.append("/").append(getContext().getString("1".equals(item.getBindingType()) ? R.string.text_oil_card_bind_type_1 : R.string.text_oil_card_bind_type_));
        builder.append("/").append(item.getBindingObject());

        helper.setText(R.id.content,builder);

        helper.getView(R.id.btn_l_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setType changes the list item itself, so the field keeps the value from the last
                // button tapped: 1 here, 2 on the right button.
                item.setType(1);
                // Request code 0 is used by every launch path in this adapter, so the host cannot
                // tell them apart by the code.
                mActivity.startActivityForResult(new Intent(getContext(), OilCardAddDetailActivity.class)
                        .putExtra(OilCardAddDetailActivity.class.getSimpleName(),item),0);
            }
        });
        helper.getView(R.id.btn_r_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setType(2);
                mActivity.startActivityForResult(new Intent(getContext(), OilCardAddDetailActivity.class)
                        .putExtra(OilCardAddDetailActivity.class.getSimpleName(),item),0);
            }
        });
        final View btn_s_layout = helper.getView(R.id.btn_s_layout);
        btn_s_layout.setTag(null);
        btn_s_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu helper is cached in the view tag, so it is built once per bind.
                // The tag is cleared on every bind.
                PopMenuHelper popMenuHelper = (PopMenuHelper) btn_s_layout.getTag();
                if(popMenuHelper == null){
                    // The menu listener captures the item from the current bind of this view.
                    popMenuHelper = new PopMenuHelper(R.menu.oil_card, btn_s_layout, new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item1) {
                            switch (item1.getItemId()){
                                case R.id.editor:
                                    // Edit passes only the card id, while the list action passes
                                    // the whole item.
                                    mActivity.startActivityForResult(new Intent(mActivity, OilCardAddActivity.class)
                                            .putExtra(OilCardAddActivity.class.getSimpleName(),item.getId()),0);
                                    break;
                                case R.id.delete:
                                    new ConfirmDialog()
                                            .setContent(R.string.text_oil_card_delete_dialog)
                                            .setOnConfirmListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The progress display stays up until the callback,
                                                    // which dismisses it before checking success or
                                                    // failure.
                                                    mActivity.showProgressLoading(false, false);
                                                    AddOilCardReq req = new AddOilCardReq();
                                                    // setIds gets a single card id here.
                                                    req.setIds(item.getId());
                                                    Cheoa.getSession().removeOilCard(req, new OnResultDataListener() {
                                                        @Override
                                                        public void onResult(RequestWork request, ResponseWork work) {
                                                            mActivity.dismissProgress();
                                                            if(work.isSuccess()){
                                                                // The position is looked up by item when the response
                                                                // arrives, so earlier removals are taken into account.
                                                                int position = getData().indexOf(item);
                                                                if(position >= 0){
                                                                    remove(position);
                                                                }
                                                            }else{
                                                                // On failure the row stays in the list and the
                                                                // server message is shown as a warning.
                                                                ToastUtil.warning(mActivity, work.getMessage());
                                                            }
                                                        }
                                                    });
                                                }
                                            }).show(mActivity.getSupportFragmentManager(),"delete");
                                    break;
                                case R.id.list:
                                    mActivity.startActivity(new Intent(mActivity, OilCardDetailActivity.class)
                                            .putExtra(OilCardDetailActivity.class.getSimpleName(),item));
                                    break;
                            }
                            // Returning false reports the menu click as not consumed.
                            return false;
                        }
                    });
                    btn_s_layout.setTag(popMenuHelper);
                }
                // The menu is shown on every tap, whether the helper was just built or reused from
                // the tag.
                popMenuHelper.showMenu(getContext());
            }
        });
    }

    public void setActivity(BaseActivity activity) {
        this.mActivity = activity;
    }


}
