/*
 * Shows picked photos in a list where an entry with an empty photo path is the "add" slot: it
 * loads its image like the others but gets no delete button. Deleting a photo removes its row and,
 * when needed, puts an empty entry back at the front so the add slot returns. getImageDataList
 * gives callers the real photos without that leading slot.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pingan.admin.R;
import com.workstation.factory.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class OtherImageAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    private int mMax;

    public OtherImageAdapter(List<PhotoInfo> data, int max) {
        super(R.layout.adapter_other_image, data);
        mMax = max;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PhotoInfo item) {
        SimpleDraweeView image = helper.getView(R.id.image);
        ImageView delete = helper.getView(R.id.delete);
        String photoPath = item.getPhotoPath();
        ImageHelper.getInstance().loadImageWork(image, photoPath);
        if (TextUtils.isEmpty(photoPath)) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time,
                    // because earlier removals shift the rows that follow.
                    remove(helper.getLayoutPosition());
                    // If the first item now has a real path, there is no add slot at the front;
                    // e.g. [a, b] with a deleted becomes [b], so an empty entry is inserted to
                    // give [empty, b], while [empty, a, b] with a deleted stays [empty, b].
                    PhotoInfo info = getItem(0);
                    if (info != null && !TextUtils.isEmpty(info.getPhotoPath())) {
                        addData(0, new PhotoInfo());
                    }
                }
            });
        }
    }

    public List<PhotoInfo> getImageDataList() {
        // The list is copied so dropping the add slot does not change the adapter's own data; only
        // index 0 is checked for it.
        List<PhotoInfo> list = new ArrayList<>(getData());
        if (list.size() > 0) {
            PhotoInfo info = list.get(0);
            if (info != null && TextUtils.isEmpty(info.getPhotoPath())) {
                list.remove(0);
            }
        }
        return list;
    }
}
