// Stand-in for GalleryFinal cn.finalteam.galleryfinal (not served): the set-up given to
// GalleryFinal.init.
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * The application context (its activities are followed to open the picker from the one in
 * front); the image loader and the theme are given too, which the system picker has no use for.
 */
public class CoreConfig {

    private final Context context;

    private CoreConfig(Builder builder) {
        context = builder.context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        private final Context context;

        /**
         * GalleryFinal uses these two for its own picker; this stub ignores them.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
