// Stand-in for GalleryFinal cn.finalteam.galleryfinal (not served): one picked photo.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/**
 * A photo by its local file path (or, once uploaded, whatever path the app stores in it).
 */
public class PhotoInfo implements Serializable {

    /**
     * Holds only the path, unlike GalleryFinal's PhotoInfo, which also carries an id, a width and
     * a height.
     */
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
