/*
 * Keeps a per-user map of URL routing rules for the Phoenix router, stored Base64-wrapped in
 * user-specific SharedPreferences together with the MD5 of the bundled url_rules.json asset.
 * initURLRouterWithLocalRules installs Phoenix with its interceptors and applies the saved rules,
 * or reseeds them from the asset when none are saved or the asset's MD5 has changed.
 * loadRulesFromRemote fetches rules through a workflow chain, merges them over the local rules,
 * saves and reapplies them, and records the route version. In release builds it also downloads
 * weex JS files, whose cached paths mapJsPath returns. The fetcher field is set only by that
 * download, so mapJsPath returns the plain URL until a download has started in this instance.
 */
package com.milavan.sdk.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.logging.util.MD5Util;
import com.milavan.downloadlibrary.DataFetcher;
import com.milavan.downloadlibrary.UrlConnectionDataFetcher;
import com.milavan.phoenix.HttpUrlNotFoundObserver;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.LogInterceptor;
import com.milavan.sdk.common.helper.AssetsReader;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.webview.interceptor.H5Interceptor;
import com.milavan.sdk.router.api.RouterRequest;
import com.milavan.sdk.router.api.RouterResponse;
import com.milavan.sdk.top.model.TopDataWrap;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import workflow.CompleteListener;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class RouterPresenter {

    private static final String TAG = RouterPresenter.class.getSimpleName();
    private static final String URL_RULES_NAME = "url_rules.json";
    private static final String CONTENT_KEY = "content";
    private static final String CONTENT_MD5 = "content_md5";

    private final Context context;

    private SharedPreferences preferences;

    public RouterPresenter(Context context, String userId) {
        this.context = context;
        // The preference file name ends with the user id, so each user keeps separate saved rules
        // and a separate asset MD5.
        this.preferences = context.getSharedPreferences("url_rules" + userId, Context.MODE_PRIVATE);
    }

    public String mapJsPath(Context context, String url) {
        final String urlMd5 = MD5Util.encrypt(url);
        final String transformName = urlMd5 + ".js";
        final String weexCacheDir = getWeexCacheDir(context);
        final File file = new File(weexCacheDir + transformName);
        // The local file name is the MD5 of the URL plus ".js", which matches the naming strategy
        // in downloadJSFiles. The local path is returned only if that file exists, a fetcher
        // exists and it reports this URL finished; otherwise the original URL is returned.
        return (file.exists() && fetcher != null && fetcher.isDownloadDone(url)) ? file.getPath() : url;
    }

    public void loadRulesFromRemote(@NonNull String code, int userRouteVersion, final ResultCallback resultCallback) {
        final ErrorListener errorListener = new ErrorListener() {

            @Override
            public void onError(Throwable e) {
                if (CourierSDK.instance().isDebug()) {
                    Toasts.showShort(e.toString());
                }
                // Both the error path and the complete path end in done(), so the caller is
                // released whether the request succeeds or fails.
                resultCallback.done();
            }
        };
        final CompleteListener completeListener = new CompleteListener() {

            @Override
            public void onCompleted() {
                resultCallback.done();
            }
        };
        // Steps run in order: the request action, unwrapping TopDataWrap.data, then the end step
        // on the UI thread.
        Work.make()
                .sub(new RouterRequest(code, userRouteVersion).startAction())
                .next(new Action<TopDataWrap<RouterResponse>, RouterResponse>() {

                    @Override
                    public RouterResponse call(TopDataWrap<RouterResponse> remoteData) {
                        return remoteData.data;
                    }
                })
                .ui(new EndAction<RouterResponse>() {

                    @Override
                    public void end(RouterResponse data) {
                        final Map<String, Target> sortedMerge = mergeURLWithLocal(data.toRuleMap());
                        logD("loadRulesFromRemote", sortedMerge);
                        // The merged map is saved before Phoenix.apply, so stored rules and active
                        // rules stay the same.
                        saveRulesToDataFile(sortedMerge);
                        Phoenix.apply(context, sortedMerge);
                        final SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        // The route version is written to the package-wide preferences under a key
                        // prefixed with the current account's user id, not to the per-user rules
                        // preferences.
                        sp.edit().putInt(CourierSDK.instance().accountService().userInfo().getUserId() + "_route_version", data.routeVersion).apply();
                        if (!CourierSDK.instance().isDebug()) {
                            // 只在release包中缓存weex js文件
                            downloadJSFiles();
                        }
                    }
                })
                .onError(errorListener)
                .onComplete(completeListener)
                .flow();
    }

    /**
     * 获取远程规则和本地规则的合集，如果远程规则中包含 <delete> 声明，则从合集中移除该规则
     */
    private Map<String, Target> mergeURLWithLocal(Map<String, Target> remoteRules) {
        // getRulesFromLocal may fall back to the asset here. Example: local {a:X, b:Y} and remote
        // {b:<delete>, c:Z} give {a:X, c:Z}. A remote key with a null Target is not a delete, so
        // it is put with a null value.
        final Map<String, Target> dataMap = getRulesFromLocal();
        if (remoteRules != null) {
            for (String key : remoteRules.keySet()) {
                final Target target = remoteRules.get(key);
                if (target != null && "<delete>".equals(target.getHandleName())) {
                    dataMap.remove(key);
                } else {
                    dataMap.put(key, target);
                }
            }
        }
        return dataMap;
    }

    public void initURLRouterWithLocalRules() {
        final String contentMd5 = preferences.getString(CONTENT_MD5, null);
        final Map<String, Target> localMap;
        // A blank stored MD5 means no asset has been seeded for this user yet, so the rules come
        // from the asset.
        if (StringUtil.isBlank(contentMd5)) {
            localMap = getRulesFromAsset();
        } else {
            final AssetsReader reader = new AssetsReader(context);
            final String fileContent = reader.getTxtFile(URL_RULES_NAME);

            final String assetMd5 = MD5Util.encrypt(fileContent);
            // If the bundled asset text differs from the last seeded one, the saved rules,
            // including earlier remote merges, are replaced by the asset rules. The
            // reset_route_version flag is written with commit(), synchronously.
            if (!contentMd5.equals(assetMd5)) {
                localMap = getRulesFromAsset();
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("reset_route_version", true).commit(); // 重置route version
            } else {
                localMap = getRulesFromLocal();
            }
        }
        logD("getRulesFromLocal", localMap);
        // Phoenix must be installed before apply. URLs with no matching rule that the not-found
        // observer receives are opened as H5 pages.
        Phoenix.install(context)
                .addRequestInterceptor(new LogInterceptor("Request"))
                .addTargetInterceptor(new LogInterceptor("Target"))
                .addTargetInterceptor(new H5Interceptor("H5"))
                .addHttpUrlNotFoundObserver(new HttpUrlNotFoundObserver() {
                    @Override
                    public void onHandleUrl(@NonNull Context context, @NonNull String url) {
                        startH5Page(url);
                    }
                });
        Phoenix.apply(context, localMap);
    }

    @NonNull
    private Map<String, Target> getRulesFromAsset() {
        AssetsReader reader = new AssetsReader(context);
        String fileContent = reader.getTxtFile(URL_RULES_NAME);
        Map<String, Target> result;
        // A missing asset gives an empty rule map; malformed JSON makes json2Map throw
        // JSONException, which is not caught here.
        if (fileContent != null) {
            result = json2Map(fileContent);
        } else {
            result = new HashMap<>();
        }
        String md5 = MD5Util.encrypt(fileContent);
        // The asset MD5 is stored and the saved rules are overwritten with the asset rules, which
        // initURLRouterWithLocalRules later compares against.
        preferences.edit().putString(CONTENT_MD5, md5).apply();
        saveRulesToDataFile(result);
        return result;
    }

    @Nullable
    private Map<String, Target> getRulesFromDataFile() {
        // Returns null when nothing is stored or when unwrapping or JSON parsing fails;
        // getRulesFromLocal treats both cases the same way.
        Map<String, Target> result = null;
        String fileContent = preferences.getString(CONTENT_KEY, null);
        if (fileContent != null) {
            try {
                result = json2Map(Ciphers.fromBlack64(fileContent));
            } catch (JSONException | IllegalArgumentException e) {
                Log.e(TAG, "[getRulesFromDataFile]", e);
            }
        }
        return result;
    }

    /**
     * synchronized makes writes from this instance run one at a time; apply() then persists
     * asynchronously.
     */
    private synchronized void saveRulesToDataFile(Map<String, Target> result) {
        final String fileContent = JSON.toJSONString(result);
        final String content = Ciphers.toBlack64(fileContent);
        preferences.edit().putString(CONTENT_KEY, content).apply();
    }

    @NonNull
    private Map<String, Target> getRulesFromLocal() {
        Map<String, Target> localMap = getRulesFromDataFile();
        if (localMap == null) {
            logD("getRulesFromAsset");
            // With no readable saved rules, it reseeds from the asset and sets the same reset flag
            // as an asset change.
            localMap = getRulesFromAsset();
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("reset_route_version", true).commit(); // 重置route version
        } else {
            logD("getRulesFromLocal");
        }
        return localMap;
    }

    private Map<String, Target> json2Map(String rulesJson) throws JSONException {
        return JSON.parseObject(rulesJson, new TypeReference<Map<String, Target>>() {
        });
    }

    private void logD(String info) {
        Log.d(TAG, info);
    }

    private void logD(String tips, Map<String, Target> result) {
        Log.d(TAG, tips + ": " + JSON.toJSONString(result));
    }

    /**
     * Replaced by each downloadJSFiles call and read by mapJsPath.
     */
    private DataFetcher fetcher;

    /**
     * 根据地址拉取网页并保存到本地缓存，接入到native路由后可根据地址直接加载本地路径的js文件
     */
    private void downloadJSFiles() {
        final String weexCacheDir = getWeexCacheDir(context);
        File file = new File(weexCacheDir);
        // Creates the per-user cache directory only when the path does not exist yet.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        // The naming strategy must match mapJsPath: MD5 of the URL plus ".js".
        fetcher = new UrlConnectionDataFetcher(weexCacheDir, new DataFetcher.NamingStrategy() {
            @Override
            public String transformName(String url) {
                return MD5Util.encrypt(url) + ".js";
            }
        });
        // URLs come from Phoenix's current targets, which just before this call are the merged
        // rules from loadRulesFromRemote.
        final List<String> urls = Routers.getWeexJsList();
        fetcher.loadData(urls, new DataFetcher.DataCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDataReady() {
                logD("DataReady");
            }

            @Override
            public void onDataFinish() {
                logD("download finish");
            }

            @Override
            public void onDataFinishWithFailUrls(Set<String> failUrls) {
            }
        });
    }

    /**
     * 根据用户获取相应的缓存路径用于存放js文件
     */
    private static String getWeexCacheDir(Context context) {
        // Example: user id 42 gives "<filesDir>/weex/42/", ending with a slash, so callers append
        // a file name directly.
        final String dir = "/weex/" + CourierSDK.instance().accountService().userInfo().getUserId() + "/";
        return context.getFilesDir()
                .getAbsolutePath()
                .concat(dir);
    }

    private void startH5Page(String url) {
        // 解析webview参数
        final Uri uri = Uri.parse(url);
        // The __webview_options__ query parameter configures the title bar before the page starts.
        H5Util.showTitleBar(uri.getQueryParameter("__webview_options__"));
        H5Util.startPage(url);
    }
}
