// Stand-in for the maker's com.workstation.crop.config.CropProperty (not to be had): how a picked photo was prepared.
package com.workstation.crop.config;

/**
 * Handed back with a picked photo; tells whether it was cropped (square) before delivery.
 */
public class CropProperty {

    private final boolean crop;

    public CropProperty(boolean crop) {
        this.crop = crop;
    }

    public boolean isCrop() {
        return crop;
    }
}
