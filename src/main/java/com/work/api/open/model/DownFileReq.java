package com.work.api.open.model;

/**
 * Request to download a file: its address, and the folder and name to save it under.
 */
public class DownFileReq extends BaseReq {

    /**
     * The file is saved under dirFile as fileName; nothing here checks the folder exists or the
     * name is free.
     */
    private String downloadUrl;
    private String dirFile;
    private String fileName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDirFile() {
        return dirFile;
    }

    public void setDirFile(String dirFile) {
        this.dirFile = dirFile;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
