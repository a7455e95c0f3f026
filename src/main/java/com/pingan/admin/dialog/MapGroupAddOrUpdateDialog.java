/*
 * Adds or renames a vehicle map group. The mode comes from what the caller set before showing: a
 * parent id means adding a child under mGroupNode, a node with an id means renaming that node, and
 * neither means adding a top-level group. Confirm sends a VehicleMapGroupReq to the add or update
 * call, with this dialog as the result listener. On success the dialog shows a toast, closes and
 * calls the confirm listener with a null view.
 */
package com.pingan.admin.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.work.api.open.Cheoa;
import com.work.api.open.model.VehicleMapGroupReq;
import com.work.api.open.model.client.OpenGroupNode;
import com.work.util.ToastUtil;

public class MapGroupAddOrUpdateDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener {

    private View.OnClickListener onConfirmClickListener;
    private EditText mName;
    private OpenGroupNode mGroupNode;

    private String parentId;

    /**
     * True after an add request is sent and false after an update; read through isResetTree.
     */
    private boolean isResetTree;

    @Override
    public void onInitView() {
        super.onInitView();
        mName = findViewById(R.id.name);
        TextView title = findViewById(R.id.title);
        // Child-add mode needs mGroupNode as well, because the node's name is shown as the parent.
        if (!TextUtils.isEmpty(parentId)) {
            title.setText(R.string.label_map_group_add);
            TextView parent = findViewById(R.id.parent);
            parent.setVisibility(View.VISIBLE);
            parent.setText(getString(R.string.label_map_group_top_name, mGroupNode.getName()));
        } else if (mGroupNode != null && !TextUtils.isEmpty(mGroupNode.getId())) {
            title.setText(R.string.label_map_group_editor);
            mName.setText(mGroupNode.getName());
        }
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    public MapGroupAddOrUpdateDialog setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public MapGroupAddOrUpdateDialog setGroupNode(OpenGroupNode groupNode) {
        mGroupNode = groupNode;
        return this;
    }

    public MapGroupAddOrUpdateDialog setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String trim = mName.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.error(getDialogContext(), mName.getHint().toString());
                    return;
                }
                VehicleMapGroupReq mapGroupReq = new VehicleMapGroupReq();
                // Id and parent id are copied only when a node was given, so without a node the
                // request carries neither.
                if (mGroupNode != null) {
                    mapGroupReq.setId(mGroupNode.getId());
                    mapGroupReq.setParentId(parentId);
                }
                mapGroupReq.setName(trim);
                // No parent and no id gives a top-level add, no parent with an id gives an update
                // of that node, and a parent gives an add under it.
                if (TextUtils.isEmpty(mapGroupReq.getParentId())) {
                    if (TextUtils.isEmpty(mapGroupReq.getId())) {
                       isResetTree = true;
                        Cheoa.getSession().vehicleGroupAdd(mapGroupReq, this);
                    } else {
                        isResetTree = false;
                        Cheoa.getSession().vehicleGroupUpdate(mapGroupReq, this);
                    }
                } else {
                    isResetTree = true;
                    // 添加
                    Cheoa.getSession().vehicleGroupAdd(mapGroupReq, this);
                }
                break;
            default:
                break;
        }
    }

    public boolean isResetTree() {
        return isResetTree;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        if (response.isSuccess()) {
            // Success handling runs only for group requests and only when a confirm listener is
            // set; without a listener the dialog stays open and shows no toast.
            if (request instanceof VehicleMapGroupReq) {
                if (onConfirmClickListener != null) {
                    dismiss();
                    String id = ((VehicleMapGroupReq) request).getId();

                    // The toast is chosen by the request's id: an empty id gives the add message,
                    // any other id the edit message.
                    if (TextUtils.isEmpty(id)) {
                        ToastUtil.success(getDialogContext(),R.string.toast_add_group_map_success);
                    } else {
                        ToastUtil.success(getDialogContext(),R.string.toast_add_group_map_editor_success);
                    }

                    onConfirmClickListener.onClick(null);
                }
            }
        } else {
            // On failure the server message is shown and the dialog stays open.
            ToastUtil.warning(getDialogContext(),response.getMessage());
        }
    }



}
