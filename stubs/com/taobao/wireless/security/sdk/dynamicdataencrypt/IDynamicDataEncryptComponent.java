/*
 * Part of the Security Guard stand-in: IDynamicDataEncryptComponent.
 */
package com.taobao.wireless.security.sdk.dynamicdataencrypt;

public interface IDynamicDataEncryptComponent {

    String dynamicEncryptDDp(String data);
    String dynamicDecryptDDp(String data);
}
