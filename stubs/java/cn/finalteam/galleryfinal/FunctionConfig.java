// Stand-in for GalleryFinal cn.finalteam.galleryfinal (not served): the options of one pick.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * How many photos may be picked and which are already chosen (those come back first in the
 * result). Camera and preview are offered by the system picker itself; the flags are kept.
 */
public class FunctionConfig {

    /**
     * These flags are kept but never read. GalleryFinal's own picker uses them.
     */
    private boolean enableCamera;
    private boolean enablePreview;
    private int maxSize = 9;
    private final List<PhotoInfo> selected = new ArrayList<>();

    public int getMaxSize() {
        return maxSize;
    }

    public List<PhotoInfo> getSelected() {
        return selected;
    }

    public static class Builder {

        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableCamera(boolean enableCamera) {
            config.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            config.enablePreview = enablePreview;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            config.selected.clear();
            if (selected != null) {
                config.selected.addAll(selected);
            }
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
