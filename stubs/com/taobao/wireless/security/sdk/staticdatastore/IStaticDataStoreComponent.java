/*
 * Part of the Security Guard stand-in: IStaticDataStoreComponent.
 */
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {

    String getExtraData(String key);

    /** The app key stored under that index; none is stored on this device. */
    default String getAppKeyByIndex(int index) {
        return null;
    }
}
