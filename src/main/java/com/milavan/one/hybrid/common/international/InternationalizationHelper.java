/*
 * Keeps one shared table of UI texts for the active language and answers lookups from it. init
 * builds the cache path under the app files directory, reads the saved language code (default
 * "cn") from the DataKeeper, and then loads from the cache while always asking the server as well.
 * The server path asks the API for a file URL and downloads that JSON inside a workflow action. It
 * then swaps in the active language's section and passes the full content on for caching.
 * switchLanguage saves the new code and reloads, going to the server only when the cache has
 * nothing usable, and getString falls back to the key itself.
 */
package com.milavan.one.hybrid.common.international;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.top.model.TopDataWrap;
import app.util.DataKeeper;
import com.litesuits.common.io.FileUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import workflow.Cancelable;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;

/**
 * 国际化帮助类
 */
public class InternationalizationHelper {
    /**
     * Created eagerly; every caller of getInstance shares all the state below.
     */
    private static InternationalizationHelper _instance = new InternationalizationHelper();
    public static final String EN = "en";
    public static final String CN = "cn";
    public static final String TAG = "InternationalizationHelper";
    public static final String KEY_LANGUAGE_CONFIG = "KEY_LANGUAGE_CONFIG";
    /**
     * Active language code, set from the saved setting in init and replaced by switchLanguage.
     */
    private String language = null;
    private DataKeeper keeper = null;
    /**
     * 本地缓存的语言配置文件路径，内容为以语言代码为key、每种语言的 Key-Value 为值的 JSON
     */
    public String configFilepath = null;
    /**
     * Business domain sent with the server request; only init sets it.
     */
    String domain = null;


    private InternationalizationHelper() {

    }


    public static InternationalizationHelper getInstance() {
        return _instance;
    }

    /**
     * Key-to-text table for the active language; a server payload without that language sets it to
     * null.
     */
    HashMap<String, String> currentConfig = new HashMap<>();


    public void init(Context context, String domain) {
        DataKeeper dataKeeper = WeexSDKManager.getInstance().getDataKeeper();
        // Resolves to <filesDir>/common/language_config.
        this.configFilepath = context.getFilesDir().getPath() + File.separator + "common" + File.separator + "language_config";
        this.keeper = dataKeeper;
        this.language = dataKeeper.get(KEY_LANGUAGE_CONFIG, CN);
        this.domain = domain;
        // Passing true queries the server even when the cache already has entries, so cached texts
        // serve until the download replaces them.
        loadConfig(language, true);
    }


    private void loadConfigFromServer() {
        // Without the API engine no request can be sent, so whatever table is already loaded stays
        // in use.
        if (WeexSDKManager.getInstance().getTopHttpEngin() == null) {
            CNLog.w("http engin is null! so load intl stop!");
            return;
        }
        Work.make().
                sub(new InternationalizationRequest(domain).startAction())
                .next(new Action<TopDataWrap<InternationalizationRequest.ResponseData>, InternationalizationRequest.ResponseData>() {
                    @Override
                    public InternationalizationRequest.ResponseData call(TopDataWrap<InternationalizationRequest.ResponseData> responseDataTopDataWrap) {
                        // A missing wrapper, data or URL ends the chain with null and leaves
                        // currentConfig as it was.
                        if (responseDataTopDataWrap == null
                                || responseDataTopDataWrap.data == null
                                || TextUtils.isEmpty(responseDataTopDataWrap.data.file_url)) {
                            return null;
                        } else {


                            String file_url = responseDataTopDataWrap.data.file_url;
                            OkHttpClient client = new OkHttpClient();
                            Request request = new Request.Builder().url(file_url).build();

                            try {
                                // Blocking download, run inside the workflow action.
                                Response response = client.newCall(request).execute();
                                if (response == null) {
                                    return null;
                                }
                                if (!response.isSuccessful()) {
                                    // Closes the body of a failed response to release its
                                    // connection before giving up.
                                    response.body().close();
                                    return null;
                                }

                                String content = response.body().string();

                                // Passes the whole multi-language JSON; only the active language's
                                // section becomes currentConfig.
                                InternationalizationHelper.this.handleServerResult(content);

                            } catch (Exception e) {

                            }
                            // Reached even when the download threw, because that exception is
                            // caught above.
                            return responseDataTopDataWrap.data;
                        }
                    }
                }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable err) {

            }
        }).cancelWhen(new Cancelable() {
            @Override
            public boolean cancel() {
                return false;
            }
        }).flow();

    }

    private void handleServerResult(String content) {
        // The table is replaced before the save, so an IOException from the save is only logged
        // and the new texts stay in memory.
        currentConfig = origin2Config(content, language);
        try {
            FileUtils.j(new File(this.configFilepath), content);
        } catch (IOException e) {
            CNLog.e("save language config error!");
        }
    }


    /**
     * Null on an IOException or when the cached JSON has no section for lang; callers treat null
     * as nothing cached.
     */
    private HashMap<String, String> loadConfigFromLocal(String lang) {
        try {
            String config = FileUtils.h(new File(configFilepath));
            JSON.parseObject(config);
            return origin2Config(config, lang);
        } catch (IOException e) {
            CNLog
                    .e(TAG, "read file exception!");
            return null;
        }
    }

    /**
     * Keeps the previous table when the cache yields nothing. E.g. switching to "en" with a cache
     * holding only "cn": cc is null, so the cn texts stay and the server is queried.
     */
    private void loadConfig(String lang, boolean loadRemoteAnyway) {
        HashMap<String, String> cc = loadConfigFromLocal(lang);
        if (cc != null) {
            currentConfig = cc;
        }
        if (loadRemoteAnyway || cc == null || cc.size() <= 0) {
            loadConfigFromServer();
        }
    }

    /**
     * Picks one section out of JSON shaped like {"cn":{"k":"v"},"en":{...}}; empty text, a missing
     * language or a non-object section gives null.
     */
    private HashMap<String, String> origin2Config(String config, String lang) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        JSONObject origin = JSON.parseObject(config);
        if (origin == null || !origin.containsKey(lang)) {
            return null;
        }
        JSONObject langJSON = origin.getJSONObject(lang);
        if (langJSON == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Set<String> keys = langJSON.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = langJSON.getString(key);
            map.put(key, value);
        }
        return map;
    }


    /**
     * The choice is saved only once init has set keeper; otherwise it lasts for this process only.
     */
    public void switchLanguage(String lang) {
        if (keeper != null) {
            keeper.put(KEY_LANGUAGE_CONFIG, lang);
        }
        this.language = lang;
        // With false, the server is queried only if the cache has no usable section for lang.
        loadConfig(language, false);
//        加载配置
//        加载构造current config
    }


    /**
     * 获取国际化key对应的值，未找到时返回key本身
     */
    public String getString(String key) {
        // E.g. key "title" mapped to an empty string returns "title", the same as a missing entry.
        try {
            if (this.currentConfig == null) {
                return key;
            }

            if (!this.currentConfig.containsKey(key)) {
                return key;
            }

            String val = this.currentConfig.get(key);

            return !TextUtils.isEmpty(val) ? val : key;
        } catch (Exception e) {
            // Any unexpected failure still yields the key, so callers always get displayable text.
            CNLog.e(TAG, "getStringAsync error:" + language);
            return key;
        }
    }

}
