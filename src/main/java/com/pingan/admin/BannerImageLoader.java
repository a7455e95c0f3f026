/*
 * Gives the banner library its page views and fills them. Each page is a Fresco SimpleDraweeView
 * scaled to fit, and displayImage hands the path, as text, to ImageHelper.
 */
package com.pingan.admin;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.workstation.factory.ImageHelper;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages as Fresco views showing the whole picture (web address or local path).
 */
public class BannerImageLoader extends ImageLoader {

    public BannerImageLoader(Context context) {
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return view;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The cast works because createImageView made the view. String.valueOf turns a null path
        // into the text "null" instead of throwing.
        ImageHelper.getInstance().loadImageWork((SimpleDraweeView) imageView, String.valueOf(path));
    }
}
