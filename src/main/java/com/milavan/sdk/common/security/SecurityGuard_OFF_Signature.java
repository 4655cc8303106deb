/*
 * Signs parameters as the MD5 digest of the secret, the joined parameter string and the secret
 * again, in that order, turned to hex by TopUtil.
 */
package com.milavan.sdk.common.security;

import com.milavan.sdk.common.util.TopUtil;

import java.security.MessageDigest;
import java.util.TreeMap;

public class SecurityGuard_OFF_Signature implements Signature {
    private String secret;

    public SecurityGuard_OFF_Signature(String secret) {
        this.secret = secret;
    }


    @Override
    public String sign(TreeMap<String, String> params) {
        StringBuffer query = new StringBuffer(secret);
        query = TopUtil.getBeforeSign(params, query);
        // A null from getBeforeSign yields a null signature instead of a digest.
        if (query == null) {
            return null;
        }
        query.append(secret);
        byte[] bytes;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            bytes = md5.digest(query.toString().getBytes("utf-8"));
        } catch (Exception e) {
            // Digest or encoding failures become an unchecked exception, so unlike the guarded
            // signer this path never returns null for them.
            throw new RuntimeException("sign error !");
        }
        return TopUtil.byte2hex(bytes);
    }
}
