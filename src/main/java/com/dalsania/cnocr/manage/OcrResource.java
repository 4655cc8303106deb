/*
 * Plain serializable holder for five string values that describe one resource file. Each value is
 * read and written through its own getter and setter with no checks, so any field stays null until
 * it is set.
 */
package com.dalsania.cnocr.manage;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Keep stops code shrinking from removing or renaming this class or its members.
 */
@Keep
public class OcrResource implements Serializable {

    private String fileName;

    private String filePath;

    private String fileJson;

    private String parentDir;

    /**
     * Stored exactly as given; nothing here computes it or checks it against the file.
     */
    private String fileMd5;

    public String getFileJson() {
        return fileJson;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getParentDir() {
        return parentDir;
    }

    public void setFileJson(String fileJson) {
        this.fileJson = fileJson;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setParentDir(String parentDir) {
        this.parentDir = parentDir;
    }
}
