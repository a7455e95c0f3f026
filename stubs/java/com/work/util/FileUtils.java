// Stand-in for the maker's com.work.util library: where the app saves pictures.
package com.work.util;

import android.os.Environment;

import java.io.File;

/**
 * File locations.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * @return the camera folder of the shared storage (DCIM/Camera), created when missing, as a
     * path without a trailing separator
     */
    public static String getCameraFilePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
