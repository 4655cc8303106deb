package com.milavan.wenger_apm.nrm.domain;

/**
 * One line of the device and network details shown after a network diagnosis: a label and its
 * value. Serialized to JSON for the log, so it keeps a no-argument constructor.
 */
public class NetworkInfo {
    private String name;
    private String value;

    public NetworkInfo() {
    }

    public NetworkInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
