// Stand-in for com.youth.banner (not served): makes and fills the image view of each banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Extend it to load a path (the objects given to Banner.setImages) into a page's view.
 */
public abstract class ImageLoader {

    /**
     * The view of one page; a plain ImageView unless overridden.
     */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
