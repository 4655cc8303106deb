/*
 * Reports locale strings in "language-country" form to H5 and Weex pages, and keeps the older
 * text-lookup and language-switch calls answering requests. getBuildLocale reads the language and
 * country saved under the two KEY_LOCALE constants in the "app_config_common_liter" store, while
 * getLanguage uses the default locale. Both format their result through the same helper. Input to
 * the older H5 actions is checked for emptiness before any reply is sent.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.DataStore;

@CNCHybridModule
public class CNCInternationalization extends BaseCNCHybridModule {

    /**
     * Keys of the stored language and country entries that getBuildLocale reads.
     */
    public static final String KEY_LOCALE_LANGUAGE = "app-locale-language";
    public static final String KEY_LOCALE_COUNTRY = "app-locale-country";

    private final String ACTION_GETSTRING = "getString";
    private final String ACTION_SWITCHLANGUAGE = "switchLanguage";

    public CNCInternationalization() {
    }

    /**
     * Joins language and country with a hyphen, so Locale("en", "US") gives "en-US"; a locale
     * without a country gives a trailing hyphen, as in "en-".
     */
    private String format(Locale locale) {
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GETSTRING);
        actions.add(ACTION_SWITCHLANGUAGE);
        return actions;
    }

    /**
     * Declared with uiThread = false so that it does not run on the UI thread; it hands its result
     * back as a return value, not through a callback.
     */
    @JSMethod(uiThread = false)
    public String getBuildLocale() {
        DataStore data = new DataKeepEx(getActivity(), "app_config_common_liter");
        // The defaults cover entries that are missing, and the isEmpty checks below also cover
        // entries stored as empty; with nothing stored the result is "zh-CN".
        String language = data.get(KEY_LOCALE_LANGUAGE, "zh");
        String country = data.get(KEY_LOCALE_COUNTRY, "CN");
        if (TextUtils.isEmpty(language)) {
            language = "zh";
        }
        if (TextUtils.isEmpty(country)) {
            country = "CN";
        }
        Locale locale = new Locale(language, country);
        return format(locale);
    }

    @JSMethod(uiThread = false)
    public String getLanguage() {
        // Follows the default Java locale, so it can differ from the stored build locale.
        Locale locale = Locale.getDefault();
        return format(locale);
    }

    @JSMethod(uiThread = false)
    @Deprecated
    public String getString(String word) {
        return "";
    }

    @JSMethod
    @Deprecated
    public void getStringAsync(String word, JSCallback callback) {
        try {
            if (TextUtils.isEmpty(word)) {
                HybridResponse response = HybridResponse.newFailResponse(1004, "word can not be empty!");
                sendResultToWeex(callback, response);
                return;
            }
            HybridResponse response = HybridResponse.newSuccessResponse("");
            sendResultToWeex(callback, response);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    @Override
    @Deprecated
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // An empty word or language fails with 1004 and returns false; otherwise each action
        // answers success, and any other method name returns true without sending a response.
        switch (getH5Method(event)) {
            case ACTION_GETSTRING: {
                String word = getStringFromH5Data(event, "word");
                if (TextUtils.isEmpty(word)) {
                    HybridResponse response = HybridResponse.newFailResponse(1004, "word can not be empty!");
                    sendResultToH5(bridgeContext, response);
                    return false;
                }
                HybridResponse response = HybridResponse.newSuccessResponse("");
                sendResultToH5(bridgeContext, response);
                break;
            }
            case ACTION_SWITCHLANGUAGE: {
                String language = getStringFromH5Data(event, "language");
                if (TextUtils.isEmpty(language)) {
                    HybridResponse response = HybridResponse.newFailResponse(1004, "language can not be empty!");
                    sendResultToH5(bridgeContext, response);
                    return false;
                }
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                break;
            }
        }
        return true;
    }

    @JSMethod
    @Deprecated
    public void switchLanguage(String language, final JSCallback callback) {
        try {
            HybridResponse response = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback, response);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

}
