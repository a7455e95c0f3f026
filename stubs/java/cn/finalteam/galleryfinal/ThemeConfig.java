// Stand-in for GalleryFinal cn.finalteam.galleryfinal (not served): the look of the gallery.
package cn.finalteam.galleryfinal;

/**
 * Only the default look exists: photos are picked in the system's own picker.
 */
public class ThemeConfig {

    /**
     * Only DEFAULT exists in this stub; GalleryFinal also offers DARK and other presets, plus a
     * Builder.
     */
    public static final ThemeConfig DEFAULT = new ThemeConfig();
}
