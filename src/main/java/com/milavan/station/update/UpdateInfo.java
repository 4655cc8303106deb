/*
 * Holds one server-announced update, as built by AppVersionApiImpl and read by AppUpdaterImpl and
 * UpdateDialog: display name, version string, download URL, text, force flag and APK size.
 */
package com.milavan.station.update;

import com.taobao.verify.Verifier;

public class UpdateInfo {
    private String name;
    private String version;
    private String url;
    private String info;
    private boolean needForce;
    private String size;

    public UpdateInfo(String info, boolean needForce, String name, String version,String url, String size){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.info = info;
        this.needForce = needForce;
        this.name = name;
        this.version = version;
        this.url = url;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

    public boolean needForce() {
        return this.needForce;
    }

    // APK文件大小
    public long getSizeBytes(){
        // The size is kept as text. A null or non-numeric value yields 0: "2048" gives 2048, while
        // "2 MB" gives 0, which getDownloadDir and ProgressUpdater then use as the size.
        long size = 0;
        try {
            size = Long.parseLong(this.size);
        } catch (NumberFormatException nfe) {
            // 解析失败则长度为0
        }
        return size;
    }
}
