/*
 * Static helpers for request handling: upper-case hex encoding of bytes, appending sorted key and
 * value pairs to a buffer, a UTF-8 POST that returns the response body as one string, and a
 * regular-expression check on request ids. They share no state and need no call order.
 */
package com.milavan.sdk.common.util;

import com.taobao.verify.Verifier;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopUtil {
    public TopUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

    }

    public static String byte2hex(byte[] bytes) {
        StringBuffer sign = new StringBuffer();

        for(int i = 0; i < bytes.length; ++i) {
            // Masking with 255 maps negative bytes to 0–255, and single digits get a leading zero:
            // -1 gives "FF" and 10 gives "0A".
            String hex = Integer.toHexString(bytes[i] & 255);
            if(hex.length() == 1) {
                sign.append("0").append(hex);
            } else {
                sign.append(hex);
            }
        }

        return sign.toString().toUpperCase();
    }

    public static StringBuffer getBeforeSign(TreeMap<String, String> params, StringBuffer sb) {
        if(params == null) {
            return null;
        } else {
            TreeMap<String, String> p = new TreeMap<String, String>();
            // The copy orders keys naturally, and each key is followed by its value with no
            // separator: {b=2, a=1} appends "a1b2", and a null value appends "null". A null params
            // returns null and leaves sb unchanged.
            p.putAll(params);

            for(String s : p.keySet()) {
                sb.append(s).append(String.valueOf(params.get(s)));
            }

            return sb;
        }
    }

    public static String getResult(String path, String JSONParmas) {
        HttpURLConnection con = null;
        String result = null;

        try {
            URL url = new URL(path);
            con = (HttpURLConnection)url.openConnection();
            // Output and input are enabled before connect; the body is written as UTF-8 and the
            // stream closed before the response is read.
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.connect();
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.write(JSONParmas.getBytes("utf-8"));
            ds.flush();
            ds.close();
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
            StringBuffer strBuffer = new StringBuffer();

            String line;
            while((line = br.readLine()) != null) {
                // readLine drops line breaks, so a multi-line response comes back joined on one
                // line.
                strBuffer.append(line);
            }

            br.close();
            result = strBuffer.toString();
        } catch (IOException e) {
            // An IOException gives null, and the finally block still disconnects.
            e.printStackTrace();
            return null;
        } finally {
            if(con != null) {
                con.disconnect();
            }

        }

        return result;
    }

    public static boolean isTopRequest(String requestId) {
        // find looks anywhere in the text for a letter followed by one or more literal dots: "a.b"
        // and "x1a." match, "abc" does not. A null requestId throws.
        Pattern topRequestId = Pattern.compile("[a-zA-Z]\\.+[a-zA-Z]*");
        Matcher m = topRequestId.matcher(requestId);
        return m.find();
    }
}
