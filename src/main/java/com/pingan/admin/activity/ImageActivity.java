/*
 * Full-screen image viewer that pages through a list of image paths or URLs, opened through
 * launcherImageActivity with a starting index. Tapping an image closes the viewer. The download
 * button saves the current image: HTTP URLs are fetched into the camera folder through a download
 * request. When the download succeeds, onResult asks the media scanner to index the saved file so
 * it shows in the gallery.
 */
package com.pingan.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.pingan.admin.BannerImageLoader;
import com.pingan.admin.R;
import com.work.api.open.Cheoa;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.util.FileUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 描述：图片预览控件<p>
 */

public class ImageActivity extends BaseActivity implements View.OnClickListener {

    private Banner mBanner;
    /**
     * Intent extra key for the starting page; the image list itself travels under the class's
     * simple name.
     */
    private static String BANNER_INDEX = "banner_index";
    private List<String> mImage;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mImage = getIntent().getStringArrayListExtra(ImageActivity.class.getSimpleName());
        mBanner = findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader(this));
        mBanner.setImages(mImage);
        // Shows a page counter rather than dots, and auto-play is off so only the user changes
        // pages.
        mBanner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        mBanner.isAutoPlay(false);
        int index = getIntent().getIntExtra(BANNER_INDEX,0);
        mBanner.start();
        // The starting index, 0 when the extra is absent, is applied after start.
        mBanner.setCurrentItem(index);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                finish();
            }
        });
        findViewById(R.id.down_img).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        MaterialMenuView materialView = findViewById(R.id.title_back);
        materialView.setState(MaterialMenuDrawable.IconState.X);
        materialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
    }

    /**
     * Wraps a single URL into a one-item list and opens it at index 0.
     */
    public static void launcherImageActivity(Context context, String url) {
        List<String> images = new ArrayList<>();
        images.add(url);
        launcherImageActivity(context, images, 0);
    }

    public static void launcherImageActivity(Context context, List<String> images, int index) {
        Intent intent = new Intent(context, ImageActivity.class);
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList to fit the Bundle, so callers must pass an ArrayList, and
        // index should lie within it.
        bundle.putStringArrayList(ImageActivity.class.getSimpleName(), (ArrayList<String>) images);
        bundle.putInt(BANNER_INDEX, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 下载图片
     */
    @Override
    public void onClick(View view) {
        int currentItem = mBanner.getCurrentItem();
        // The banner position indexes the same list the banner was given.
        final String imgPath = mImage.get(currentItem);
        if (!TextUtils.isEmpty(imgPath)) {
            // Only paths starting with "http" are downloaded; any other path is taken as already
            // on the device, and its own path is shown in the save message.
            if (imgPath.startsWith("http")) {
                DownFileReq downFileReq = new DownFileReq();
                downFileReq.setDownloadUrl(imgPath);
                downFileReq.setDirFile(FileUtils.getCameraFilePath());
                // The file name is cut from the URL with StringUtils.subStr, and any "_thumb"
                // marker is removed from it.
                downFileReq.setFileName(StringUtils.subStr(imgPath, "", "/", 1).replace("_thumb", ""));
                showProgressLoading();
                Cheoa.getSession().downFile(downFileReq, this);
            } else {
                ToastUtil.warning(this, getString(R.string.toast_save_image_success, imgPath));
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof DownFileReq) {
                if (response instanceof DownFileResp) {
                    final String savePath = ((DownFileResp) response).getSaveFilePath();
                    // A successful response without a save path is still reported as a download
                    // error.
                    if (savePath == null) {
                        ToastUtil.warning(this, R.string.toast_image_download_error);
                    } else {
                        ToastUtil.success(this,
                                getResources().getString(R.string.toast_save_image_success, savePath));
                        // Sends the media-scan broadcast from a separate thread so the saved file
                        // gets indexed for the gallery.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 发送广播
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(savePath))));
                            }
                        }).start();
                    }
                }
            }
        } else {
            // Failed responses show the same download error toast.
            ToastUtil.warning(ImageActivity.this, R.string.toast_image_download_error);
        }
    }

    @Override
    public boolean isShowTitleBar() {
        // The system title bar is hidden; the X button wired in onInitValue closes the viewer
        // instead.
        return false;
    }
}
