package com.milavan.station.bridge.download.module;

import java.io.Serializable;

/**
 * A page's file download request: the url, the file name to save as and the expected MD5; the
 * directory to store in (empty: the default download folder), whether the downloaded file is
 * checked (on unless the page turns it off, as in the downloader), and whether it is added to the
 * gallery under the given MIME type.
 */
public class FileDownloadModule implements Serializable {

    private String fileUrl;

    private String fileName;

    private String fileMd5;

    private String directory;

    private boolean fileValidityCheck = true;

    private boolean saveToGallery;

    private String fileType;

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

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public boolean isFileValidityCheck() {
        return fileValidityCheck;
    }

    public void setFileValidityCheck(boolean fileValidityCheck) {
        this.fileValidityCheck = fileValidityCheck;
    }

    public boolean isSaveToGallery() {
        return saveToGallery;
    }

    public void setSaveToGallery(boolean saveToGallery) {
        this.saveToGallery = saveToGallery;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
