// Stand-in for GalleryFinal cn.finalteam.galleryfinal (not served): how the gallery would draw
// its thumbnails.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Given in CoreConfig and kept there; the system picker this stand-in opens draws its own
 * thumbnails, so it is not called.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
