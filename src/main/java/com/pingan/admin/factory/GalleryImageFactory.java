/*
 * Wires image views and adapters to the GalleryFinal picker for choosing single or multiple
 * photos. In single mode, the tag on the image view holds the chosen local path and acts as shared
 * state between the two click handlers: a filled tag makes a tap preview the photo, an empty one
 * opens the picker, and the delete view clears it. In multi mode, the adapter's first item is an
 * empty PhotoInfo that serves as the add button; tapping it opens the multi picker and tapping a
 * real photo opens the preview at the matching index.
 */
package com.pingan.admin.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pingan.admin.activity.ImageActivity;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.workstation.factory.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择工厂类
 */
public class GalleryImageFactory {

    public static void onSelectSingleImage(final SimpleDraweeView ivHead, final ImageView ivDelete) {

        // Same wiring with no callback, so selections and deletions are not reported.
        onSelectSingleImage(ivHead, ivDelete, null);
    }

    /**
     * 选择单张图片
     */
    public static void onSelectSingleImage(final SimpleDraweeView ivHead, final ImageView ivDelete,
            final OnHandlerGalleryImageChangeListener callback) {

        // If either view is missing, no click listener is set.
        if (ivHead == null || ivDelete == null) {
            return;
        }

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String localPath = (String) ivHead.getTag();

                if (!TextUtils.isEmpty(localPath)) {
                    // 已选择图片时直接预览
                    ImageActivity.launcherImageActivity(ivHead.getContext(), localPath);
                    return;
                }

                // Request code 200 is also used by the multi-select path; the failure callback
                // does nothing, so the view stays unchanged.
                GalleryFinal.openGallerySingle(200, new GalleryFinal.OnHandlerResultCallback() {
                    @Override
                    public void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList) {

                        // Only the first result is used; an empty result list would throw here.
                        PhotoInfo photoInfo = resultList.get(0);

                        ImageHelper.getInstance().loadImageWork(ivHead, photoInfo.getPhotoPath());

                        // The path is stored after loading so the next tap on the image previews
                        // it instead of reopening the picker.
                        ivHead.setTag(photoInfo.getPhotoPath());
                        ivDelete.setVisibility(View.VISIBLE);

                        if (callback != null) {
                            callback.onSelectPhoto(photoInfo);
                        }
                    }

                    @Override
                    public void onHandlerFailure(int requestCode, String errorMsg) {

                    }
                });
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is read before it is cleared so the cache entry for that exact path can
                // be evicted.
                String picPath = (String) ivHead.getTag();
                ivHead.setTag(null);

                // 清除缓存
                ImageHelper.getInstance().clearCache(picPath);

                // 设置默认
                ImageHelper.getInstance().loadImageWork(ivHead, null, false);

                ivDelete.setVisibility(View.GONE);

                if (callback != null) {
                    callback.onDeletePhoto();
                }

            }
        });
    }

    /**
     * 选择多张图片
     * 
     * @param maxSize 最多可选图片数
     */
    public static OtherImageAdapter  onSelectMultiImage(final int maxSize) {
        // 初始化图片适配器, 首项为添加按钮
        List<PhotoInfo> data = new ArrayList<>();
        // The empty-path item stands for the add button and sits at index 0.
        data.add(new PhotoInfo());
        final OtherImageAdapter mOtherAdapter = new OtherImageAdapter(data, maxSize);
        mOtherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

                PhotoInfo item = mOtherAdapter.getItem(position);

                if (item != null) {

                    // An empty path marks the add button; a real photo falls through to the
                    // preview branch.
                    if (TextUtils.isEmpty(item.getPhotoPath())) {

                        FunctionConfig functionConfig = new FunctionConfig.Builder()

                        .setEnableCamera(true)
                                .setEnablePreview(true)
                                .setMutiSelectMaxSize(maxSize)
                                .setSelected((List<PhotoInfo>) mOtherAdapter.getData())
                                .build();

                        GalleryFinal.openGalleryMuti(200, functionConfig, new GalleryFinal.OnHandlerResultCallback() {
                            @Override
                            public void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList) {

                                // The add button is put back only while fewer than maxSize photos
                                // are chosen, so at the limit it disappears.
                                if (resultList.size() < maxSize) {
                                    resultList.add(0, new PhotoInfo());
                                }

                                mOtherAdapter.setNewData(new ArrayList<>(resultList));
                            }

                            @Override
                            public void onHandlerFailure(int requestCode, String errorMsg) {

                            }
                        });

                    } else {

                        // 将路径拿出来, 便于显示

                        List<String> paths = new ArrayList<>();

                        // Offset for the add button. Example: data [add, a, b] and a tap at
                        // position 2 gives addSize 1, so index 1 in paths [a, b] previews b.
                        int addSize = 0;

                        PhotoInfo photoInfo = mOtherAdapter.getItem(0);

                        if (photoInfo != null) {
                            addSize = TextUtils.isEmpty(photoInfo.getPhotoPath()) ? 1 : 0;
                        }

                        for (PhotoInfo photo : mOtherAdapter.getData()) {

                            String photoPath = photo.getPhotoPath();

                            if (!TextUtils.isEmpty(photoPath)) {
                                paths.add(photoPath);
                            }
                        }
                        ImageActivity.launcherImageActivity(mOtherAdapter.getContext(), paths, position - addSize);
                    }
                }
            }
        });
        return  mOtherAdapter;
    }

    public interface OnHandlerGalleryImageChangeListener {

        void onSelectPhoto(PhotoInfo photoInfo);

        void onDeletePhoto();
    }
}
