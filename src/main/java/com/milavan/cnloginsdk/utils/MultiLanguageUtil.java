/*
 * Language helpers: one adds the current locale to Mtop requests as a header, the other reads
 * string resources with a fallback.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mtopsdk.mtop.intf.MtopBuilder;

public class MultiLanguageUtil {

    private static final String MTOP_LANG_HEADER_KEY = "cnmlang";

    /**
     * A null builder is ignored. The header value is Locale.toString(), for example "en_US" for US
     * English. It falls back to Locale.CHINESE, giving "zh", when the data provider reports no
     * language.
     */
    public static void addMtopMultiLangHeader(MtopBuilder builder) {
        if (builder == null) {
            return;
        }
        Map<String, String> header = new HashMap<>();
        Locale currentLanguage = DataProviderFactory.getDataProvider().getCurrentLanguage();
        if(currentLanguage == null) {
            currentLanguage = Locale.CHINESE;
        }
        header.put(MTOP_LANG_HEADER_KEY, currentLanguage.toString());
        builder.headers(header);
    }

    /**
     * Returns defaultString when ctx is null or the resource text is empty.
     */
    public static String getString(Context ctx, int resourceId, String defaultString) {
        if (ctx == null) {
            return defaultString;
        }
        String result = ctx.getResources().getString(resourceId);
        if (TextUtils.isEmpty(result)) {
            return defaultString;
        }
        return result;
    }
}
