/*
 * Part of the Security Guard stand-in: IStaticDataEncryptComponent.
 */
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {

    String staticSafeDecrypt(int mode, String keyName, String data);
}
