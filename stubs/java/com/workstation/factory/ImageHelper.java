// Stand-in for the maker's com.workstation.factory library: image loading, handed on to Fresco.
package com.workstation.factory;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Loads pictures (web addresses or local file paths) into Fresco views. Fresco must have been
 * initialised by the application, as every SimpleDraweeView needs.
 */
public final class ImageHelper {

    private static final ImageHelper INSTANCE = new ImageHelper();

    private ImageHelper() {
    }

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the picture at {@code path}; an empty path shows the view's placeholder. */
    public void loadImageWork(SimpleDraweeView view, String path) {
        loadImageWork(view, path, false);
    }

    /**
     * @param autoPlay whether an animated picture (GIF, WebP) starts playing once loaded
     */
    public void loadImageWork(SimpleDraweeView view, String path, boolean autoPlay) {
        if (view == null) {
            return;
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(toUri(path))
                .setAutoPlayAnimations(autoPlay)
                .setOldController(view.getController())
                .build());
    }

    /** Drops the picture at {@code path} from Fresco's memory and disk caches. */
    public void clearCache(String path) {
        Uri uri = toUri(path);
        if (uri != null) {
            Fresco.getImagePipeline().evictFromCache(uri);
        }
    }

    /** Web and content addresses as they are; a plain path as a file address. */
    private static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(path));
    }
}
