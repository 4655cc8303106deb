package com.milavan.station.bridge.download.module;

import java.io.Serializable;

/** A page's file download request: the url, the file name to save as and the expected MD5. */
public class FileDownloadModule implements Serializable {

    private String fileUrl;

    private String fileName;

    private String fileMd5;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
