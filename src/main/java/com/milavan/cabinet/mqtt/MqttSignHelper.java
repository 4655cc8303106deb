/*
 * Builds a request signature: sign joins the sorted key/value pairs into one string, then hashes
 * it either as MD5 wrapped in the secret or as an HMAC keyed by the secret, and returns uppercase
 * hex.
 */
package com.milavan.cabinet.mqtt;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用于生成签名。
 */
public class MqttSignHelper {

    /**
     * Uses the signMethod text as the JCA algorithm name for both the key and the Mac, and returns
     * an empty string when the algorithm, key or UTF-8 encoding is rejected.
     */
    private static String encodeHMAC(String algorithm, String content, String data) {
        try {
            Key key = new SecretKeySpec(data.getBytes("utf-8"), algorithm);
            Mac mac = Mac.getInstance(key.getAlgorithm());
            mac.init(key);
            return toHex(mac.doFinal(content.getBytes("utf-8")));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String encodeMD5(String content) {
        String encodeStr = "";
        if ((content == null) || (content.length() == 0)) {
            return encodeStr;
        }
        try {
            byte[] obj = content.getBytes();
            java.security.MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(obj);
            encodeStr = toHex(md.digest());
            return encodeStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * 根据params和secret生成签名。
     *
     * @param params     待签内容的键值对。
     * @param secret     密钥。
     * @param signMethod 签名方式（md5，hmacmd5，hmacsha1，hmacsha256）
     * @return 签名结果。
     */
    public static String sign(Map<String, String> params, String secret, String signMethod) {
        // Keys sort in String natural order, which is case-sensitive, so B comes before a; values
        // follow their keys with no separator, so {b=2, a=1, sign=x} gives a1b2 and the sign entry
        // is never signed. A null value is appended as the text null.
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);

        StringBuilder query = new StringBuilder();

        for (String key : keys) {
            if (TextUtils.isEmpty(key) || "sign".equalsIgnoreCase(key)) {
                continue;
            }
            query.append(key);
            query.append(params.get(key));
        }

        // Use MD5.
        if ("MD5".equalsIgnoreCase(signMethod)) {
            // The MD5 form wraps the query in the secret on both sides, e.g. secret s and query
            // a1b2 hash the text sa1b2s.
            String signStr = secret + query.toString() + secret;
            MqttLogUtils.d(query.toString());
            return encodeMD5(signStr).toUpperCase();
        }

        // Use HMAC
        String result;
        try {
            result = encodeHMAC(signMethod, query.toString(), secret).toUpperCase();
        } catch (Exception e) {
            // encodeHMAC handles its checked exceptions itself, so only unchecked ones reach here,
            // such as a null secret, and leave wrapped.
            throw new RuntimeException(e);
        }
        return result;
    }

    private static String toHex(byte[] bytes) {
        char[] HEX_DIGITS = {'0', '1', '2',
                '3', '4', '5',
                '6', '7', '8',
                '9', 'a', 'b',
                'c', 'd', 'e',
                'f'};
        StringBuilder ret = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; ++i) {
            // Masks each nibble before indexing so negative bytes do not sign-extend; 0xFF gives
            // ff and 0x0A gives 0a.
            ret.append(HEX_DIGITS[(bytes[i] & 0xF0) >> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return ret.toString();
    }
}
