/*
 * A plain holder for one offered update, filled through setters and read through getters. Nothing
 * is set at construction, so strings read null and needForce reads false until a setter runs.
 */
package com.milavan.station.update;

/**
 * The newer build an update answer offers: its name, version, download URL, size and notes, and
 * whether it must be installed.
 */
public class MtopAtlasBaseUpdateInfo {
    private String info;
    private String name;
    private String version;
    private String url;
    /**
     * The size is kept as the string it was given and is never parsed here, so any unit or format
     * passes through unchanged.
     */
    private String size;
    private boolean needForce;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Named needForce, not isNeedForce, so anything that looks up accessors by the usual is-prefix
     * will not find this one.
     */
    public boolean needForce() {
        return needForce;
    }

    public void setNeedForce(boolean needForce) {
        this.needForce = needForce;
    }
}
