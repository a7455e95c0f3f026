package com.work.api.open.model;

/**
 * Reply of a file download: where the downloaded file was saved.
 */
public class DownFileResp extends BaseResp {

    /**
     * Stays null unless the download sets it; check before opening the file.
     */
    private String saveFilePath;

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
