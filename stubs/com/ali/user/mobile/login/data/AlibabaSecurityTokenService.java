// Stand-in for the AliUser SDK's Security Guard signer. No Security Guard key stands behind it:
// signing fails.
package com.ali.user.mobile.login.data;

import com.alibaba.wireless.security.open.SecException;

public class AlibabaSecurityTokenService {
    public static String sign(String key, String message) throws SecException {
        throw new SecException("no security key to sign with", 1);
    }
}
