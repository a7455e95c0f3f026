/*
 * Shows each string of the data as a picture through the shared image helper. A tap opens the
 * image viewer with a copy of the whole list and the tapped picture's index.
 */
package com.pingan.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pingan.admin.R;
import com.pingan.admin.activity.ImageActivity;
import com.workstation.factory.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of pictures (web addresses or local paths); a tap opens them all in the viewer at the one
 * tapped.
 */
public class DetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DetailImageAdapter(List<String> data) {
        // Uses the default row layout. The second constructor takes any layout that has an image
        // view with the same id.
        this(R.layout.adapter_detail_image, data);
    }

    public DetailImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        SimpleDraweeView image = helper.getView(R.id.image);
        ImageHelper.getInstance().loadImageWork(image, item);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header rows are subtracted so the index counts data items only. The position is
                // read when the tap happens, not when the row is bound.
                ImageActivity.launcherImageActivity(getContext(), new ArrayList<>(getData()),
                        helper.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
    }
}
