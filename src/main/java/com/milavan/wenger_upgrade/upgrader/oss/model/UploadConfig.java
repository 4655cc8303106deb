/*
 * Mutable holder describing one file upload: a local source path, a remote path and name, and
 * flags asking to zip the file first and delete it afterwards. Fields are public and also
 * reachable through getters and setters.
 */
package com.milavan.wenger_upgrade.upgrader.oss.model;

public class UploadConfig {
    public String remoteFileName;
    public String localFilePath;
    public String remoteFilePath;
    public boolean needDelete;
    public boolean needZip;

    /**
     * The text leaves out remoteFileName, so two configs that differ only in that field print the
     * same.
     */
    @Override
    public String toString() {
        return "UploadConfig{" +
                "localFilePath='" + localFilePath + '\'' +
                ", remoteFilePath='" + remoteFilePath + '\'' +
                ", needDelete=" + needDelete +
                ", needZip=" + needZip +
                '}';
    }

    /**
     * Leaves every path null and both flags false until setters or field writes fill them.
     */
    public UploadConfig() {

    }

    /**
     * Takes needZip before needDelete, the reverse of the five-argument constructor, and leaves
     * remoteFileName null.
     */
    public UploadConfig(String localFilePath, String remoteFilePath, boolean needZip, boolean needDelete) {
        this.localFilePath = localFilePath;
        this.remoteFilePath = remoteFilePath;
        this.needDelete = needDelete;
        this.needZip = needZip;
    }

    /**
     * Here needDelete comes before needZip, so switching constructors without reordering the
     * booleans silently swaps both flags.
     */
    public UploadConfig(String localFilePath, String remoteFilePath, String remoteFileName, boolean needDelete, boolean needZip) {
        this.localFilePath = localFilePath;
        this.remoteFilePath = remoteFilePath;
        this.needDelete = needDelete;
        this.needZip = needZip;
        this.remoteFileName = remoteFileName;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public String getRemoteFilePath() {
        return remoteFilePath;
    }

    public boolean isNeedDelete() {
        return needDelete;
    }

    public boolean isNeedZip() {
        return needZip;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public void setNeedZip(boolean needZip) {
        this.needZip = needZip;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public void setRemoteFilePath(String remoteFilePath) {
        this.remoteFilePath = remoteFilePath;
    }
}
