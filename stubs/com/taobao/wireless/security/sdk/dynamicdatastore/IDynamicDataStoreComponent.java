/*
 * Part of the Security Guard stand-in: IDynamicDataStoreComponent.
 */
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {

    boolean putStringDDpEx(String key, String value, int flag);
    String getStringDDpEx(String key, int flag);
    void removeStringDDpEx(String key, int flag);
}
