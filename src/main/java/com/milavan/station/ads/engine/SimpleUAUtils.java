/*
 * Builds and caches the user-agent string sent by SimpleOkHttpHelper. The value comes from the
 * http.agent system property or, failing that, the WebView default user agent. A trailing space is
 * appended, and control and non-ASCII characters are escaped.
 */
package com.milavan.station.ads.engine;

import android.text.TextUtils;
import android.webkit.WebSettings;

public class SimpleUAUtils {
    /**
     * Only a non-empty result counts as cached; if both sources yield nothing, the lookup repeats
     * on every call.
     */
    private static String UA;

    private static String getUAFromSystemProperty(){
        String defaultUA = "";
        try{
            defaultUA = System.getProperty("http.agent");
        }catch(Throwable e){
        }
        return defaultUA;
    }

    private static  String getUAFromWebSetting(){
        String defaultUA = "";
        try{
            defaultUA = WebSettings.getDefaultUserAgent(Globals.getApplication());
        }catch(Throwable e){
        }
        return defaultUA;
    }

    public static String getUserAgent(){
        if(TextUtils.isEmpty(UA)) {
            // System.getProperty can return null; TextUtils.isEmpty treats that the same as an
            // empty string and moves on to the WebView source.
            String defaultUa = getUAFromSystemProperty();
            if (TextUtils.isEmpty(defaultUa)) {
                defaultUa = getUAFromWebSetting();
            }
            // A non-empty value such as "Dalvik/2.1.0" becomes "Dalvik/2.1.0 ", and an empty value
            // stays "".
            defaultUa = TextUtils.isEmpty(defaultUa) ? "" : defaultUa + " ";
            // Escape characters outside printable ASCII, which are not allowed in header values
            StringBuffer buffer = new StringBuffer();
            for (int i = 0, length = defaultUa.length(); i < length; i++) {
                char c = defaultUa.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    buffer.append(String.format("\\u%04x", (int) c));
                } else {
                    buffer.append(c);
                }
            }
            defaultUa = buffer.toString();
            UA = defaultUa;
        }
        return UA;
    }
}
