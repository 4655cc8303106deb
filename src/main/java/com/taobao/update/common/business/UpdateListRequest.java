package com.taobao.update.common.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The update-list query UpdateListFetcher sends through UpdateRuntime's MtopAdapter: this
 * install's version, network, channel, group, apk md5 and device.
 */
public class UpdateListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.client.update.getUpdateList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String version;
    /** 10 on wifi, 1 on any other network. */
    public long netStatus;
    public String name;
    public String group;
    public String md5;
    public String brand;
    public String model;
    public String city;
    public String cpu_abi;
    public String androidVersion;

    @Override
    public String toString() {
        return "UpdateListRequest{version=" + version + ", netStatus=" + netStatus + ", name=" + name
                + ", group=" + group + ", md5=" + md5 + ", brand=" + brand + ", model=" + model
                + ", city=" + city + ", cpu_abi=" + cpu_abi + ", androidVersion=" + androidVersion + "}";
    }
}
