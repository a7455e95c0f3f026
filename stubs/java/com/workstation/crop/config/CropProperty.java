// Stand-in for the maker's com.workstation.crop.config.CropProperty (not to be had): how a picked photo was prepared.
package com.workstation.crop.config;

/**
 * Handed back with a picked photo, made with whether it was cropped (square) before delivery;
 * the app does not read it.
 */
public class CropProperty {

    public CropProperty(boolean crop) {
    }
}
