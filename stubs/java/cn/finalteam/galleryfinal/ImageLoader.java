// Stand-in for GalleryFinal cn.finalteam.galleryfinal (not served): how the gallery would draw
// its thumbnails.
package cn.finalteam.galleryfinal;

import java.io.Serializable;

/**
 * Given in CoreConfig; the system picker this stand-in opens draws its own thumbnails, so the
 * loader has nothing to do.
 */
public interface ImageLoader extends Serializable {
}
