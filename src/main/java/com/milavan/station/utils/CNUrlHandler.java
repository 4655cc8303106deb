package com.milavan.station.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CNUrlHandler {
    @NonNull
    public static String SCHEME_MILAVAN = "milavan";
    @NonNull
    public static String SCHEME_TAOBAO = "taobao";




    @NonNull
    static String HOST_GUOGUO = "guoguo";


    @NonNull
    public static String REF = "ref";


    /**
     * True only when the parsed host equals HOST_GUOGUO exactly; null or empty input gives false.
     */
    public static boolean isLegalUrlHost(String inputUrl) {
        if (!TextUtils.isEmpty(inputUrl)) {
            return HOST_GUOGUO.equals(Uri.parse(inputUrl).getHost());
        }
        return false;
    }

    /**
     * True only when the parsed scheme equals SCHEME_MILAVAN exactly; null or empty input gives
     * false.
     */
    public static boolean isLegalUrlSchema(String inputUrl) {
        if (!TextUtils.isEmpty(inputUrl)) {
            return SCHEME_MILAVAN.equals(Uri.parse(inputUrl).getScheme());
        }
        return false;
    }


    public static String obtainNestedUrlIfCan(String inputUrl) {
        String url = inputUrl;
        try {
            String decodedUrl = URLDecoder.decode(inputUrl, "UTF-8");
            if (isLegalUrlSchema(decodedUrl)
                    && isLegalUrlHost(decodedUrl)) {
                Uri uri = Uri.parse(decodedUrl);
                String ref = uri.getQueryParameter("ref");
                if (!TextUtils.isEmpty(ref)) {
                    JSONObject jsonObject = new JSONObject(ref);
                    String nature = jsonObject.getString("url");
                    url = nature;
                }

            }
        } catch (Throwable e) {

        }

        return url;
    }


}
