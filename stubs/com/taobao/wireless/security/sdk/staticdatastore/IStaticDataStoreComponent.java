/*
 * Part of the Security Guard stand-in: IStaticDataStoreComponent.
 */
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {

    String getExtraData(String key);
}
