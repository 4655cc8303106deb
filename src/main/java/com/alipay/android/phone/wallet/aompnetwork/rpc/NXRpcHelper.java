/*
 * Prepares RPC and network requests for a Page and reads package-update hints back from responses.
 * Before a request, addExtraRequestHeader adds app id, version and package headers; when
 * whole-network package mode is on, it also adds an x-nb-appid header. That mode is on unless
 * config says "no". On the reply, handleResponseHeader parses the x-nb-app-resp header to decide
 * whether updating the current app may go ahead or must wait. setRpcConfig copies an RVRpcConfig
 * onto an RpcInvokeContext and tags the context with a pipe-separated page key. Both header
 * methods consult enablePkgWholeNetwork on every call.
 */
package com.alipay.android.phone.wallet.aompnetwork.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

public class NXRpcHelper {
    private static final String logTag = RVLogger.makeLogTag("NXRpcHelper");

    public static boolean hasAsyncUpdate = false;

    /**
     * Builds the bizLog key appId|version|type|pageUrl|originUrl from clean URLs, leaving the
     * origin empty when it equals the page URL, so the key always has five fields. App A, version
     * 1.0, type T and page u with origin u give "A|1.0|T|u|"; a null page gives "||||". A non-null
     * page must have an App.
     */
    private static String buildPageKey(Page page) {
        String appId = "", appVersion = "", appType = "", pageUrl = "", originUrl = "";
        if (page != null) {
            appId = page.getApp().getAppId();
            appVersion = page.getApp().getAppVersion();
            appType = page.getApp().getAppType();
            pageUrl = H5Utils.getCleanUrl(page.getPageURI());
            originUrl = H5Utils.getCleanUrl(page.getOriginalURI());
        }

        if (TextUtils.equals(pageUrl, originUrl)) {
            return appId + "|" + appVersion + "|" +appType + "|" + pageUrl + "|";
        } else {
            return appId + "|" + appVersion + "|" + appType + "|" + pageUrl + "|" + originUrl;
        }
    }

    /**
     * Both bounds are inclusive. Only compareVersion returning exactly -1 against the minimum, or
     * exactly 1 against the maximum, rejects; equal versions and any other result count as in
     * range.
     */
    private static boolean isVersionInRange(String clientVersion, String minClientVersion, String maxClientVersion) {

        if (-1 == H5AppUtil.compareVersion(clientVersion, minClientVersion)) {
            return false;
        }
        if (1 == H5AppUtil.compareVersion(clientVersion, maxClientVersion)) {
            return false;
        }
        return true;
    }

    /**
     * A null or empty array counts as blank; otherwise reports whether any element is null or
     * empty.
     */
    private static boolean hasBlankItem(String[] items) {
        if (items == null || items.length == 0) {
            return true;
        }
        for (int i = 0; i < items.length; i++) {
            if (TextUtils.isEmpty(items[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * page and its App must be non-null, and headers must be non-null whenever both appId and
     * version are present. Headers the caller already set are never overwritten. Every path
     * returns the app version, which may be null or empty.
     */
    public static String addExtraRequestHeader(Page page, Map<String, String> headers) {
        String appId = page.getApp().getAppId();
        String version = page.getApp().getAppVersion();
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
            if (!TextUtils.isEmpty(appId) && !headers.containsKey("nbappid")) {
                headers.put("nbappid", appId);
            }
            
            if (!headers.containsKey("nbversion")) {
                headers.put("nbversion", version);
            }
            
            String packageNick = H5Utils.getString(page.getStartParams(), "package_nick");
            if (!TextUtils.isEmpty(packageNick) && !headers.containsKey("package_nick")) {
                headers.put("package_nick", packageNick);
            }

            RVLogger.debug("H5AppRpcUpdate", "appId:" + appId + " version:" + version);
        }
        
        // With whole-network mode off, only the nbappid, nbversion and package_nick headers can
        // have been added.
        if (!enablePkgWholeNetwork()) {
            return version;
        }
        
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            RVLogger.d(logTag, "appId : " + appId + " version : " + version + " == null");
        } else {
            AppModel appModel = page.getApp().getData(AppModel.class);
            if (appModel == null) {
                return version;
            }
            AppInfoModel appInfo = appModel.getAppInfoModel();
            if (appInfo == null || TextUtils.isEmpty(appInfo.getAppId())) {
                RVLogger.d(logTag, "appInfo == null");
            } else {
                // The value uses the AppInfoModel's app id, not the Page App's, plus an _android
                // suffix, so id X gives "X_android".
                String key = appInfo.getAppId() + "_android";
                //add x-nb-appid header
                if (headers != null && !headers.containsKey("x-nb-appid")) {
                    headers.put("x-nb-appid", key);
                }
            }
        }
        return version;
    }

    /**
     * On unless the process-cached config h5_nbPkgWholeNetwork equals "no" in any case; a missing
     * value leaves it on.
     */
    public static boolean enablePkgWholeNetwork() {
        return !"no".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_nbPkgWholeNetwork", null ));
    }

    /**
     * Returns true, meaning the update is allowed, by default. Returns false only when a matching
     * header entry demands waiting. The off switch, a non-Page node, a page without context or
     * activity, a missing header, or a header not starting with "1@" all leave the result true.
     */
    public static boolean handleResponseHeader(Node page, Map<String, String> headers) {
        boolean allowUpdate = true;

        if (!enablePkgWholeNetwork()) {
            return allowUpdate;
        }
        
        if (page == null || !(page instanceof Page)) {
            RVLogger.w(logTag, "page is null");
            return allowUpdate;
        }

        if (page == null || ((Page) page).getPageContext() == null || ((Page) page).getPageContext().getActivity() == null) {
            RVLogger.e(logTag, "getContext() == null");
        } else {
            //headers
            if (headers != null && headers.containsKey("x-nb-app-resp")) {
                //header value: 1@appId,version,minClientVersion,maxClientVersion,needUpdate|appId,version,minClientVersion,maxClientVersion,needUpdate|appId,version,minClientVersion,maxClientVersion,needUpdate
                String resp = headers.get("x-nb-app-resp");
                RVLogger.d(logTag, "x-nb-app-resp : " + resp);
                if (!TextUtils.isEmpty(resp) && resp.startsWith("1@")) {
                    // Every "1@" in the value is removed, then the entries are split on "|".
                    resp = resp.replace("1@", "");
                    String[] apps = resp.split("\\|");
                    if ( apps == null || apps.length == 0) {
                        return allowUpdate;
                    }
                    
                    String appId = ((Page) page).getApp().getAppId();
                    if (appId == null) {
                        return allowUpdate;
                    }

                    String allowUpdateType = null;
                    for (int i = 0; i < apps.length; i++) {
                        // Each entry must be exactly
                        // appId,version,minClientVersion,maxClientVersion,needUpdate with no empty
                        // field. String.split drops trailing empty strings, so "A,2.0,1,9," has
                        // four parts and is skipped.
                        String[] config = apps[i].split(",");
                        //校验config长度
                        if (config.length != 5 || hasBlankItem(config)) {
                            continue;
                        }
                        String configAppId = config[0];
                        if (!appId.equals(configAppId)) {
                            RVLogger.d(logTag, "configAppId: '" + configAppId + "' not equals current appId: " + appId);
                            continue;
                        }
                        String appVersion = config[1];
                        String minClientVersion = config[2];
                        String maxClientVersion = config[3];
                        String needUpdate = config[4];

                        String clientVersion = H5Utils.getVersion();
                        RVLogger.d(logTag, "appId : " + configAppId + " appVersion : " + appVersion + " minClientVersion : " + minClientVersion
                                + " maxClientVersion : " + maxClientVersion + " currentClientVersion : " + clientVersion);
                        // An entry applies only if the host client version lies in its range and
                        // the running app version is older than the entry's version, that is,
                        // compareVersion returns -1.
                        if (isVersionInRange(clientVersion, minClientVersion, maxClientVersion)) {
                            //更新包
                            String version = ((Page) page).getApp().getAppVersion();
                            int result = H5AppUtil.compareVersion(version, appVersion);
                            RVLogger.d(logTag, "compareVersion: " + version + " " + appVersion + " result: " + result);
                            if (-1 == result) {
                                //取最小范围是false的值，只要有一个是false，就要等待
                                if ("1".equals(needUpdate)) {
                                    allowUpdateType = "1";
                                } else if ("2".equals(needUpdate)) {
                                    allowUpdateType = "2";
                                    break;
                                }
                            }
                        } else {
                            RVLogger.d(logTag, "clientVersion not enable");
                        }
                    }

                    RVLogger.d(logTag, "already process config, updateType: " + allowUpdateType);

                    // If no entry matched, allowUpdateType is still null and allowUpdate keeps its
                    // default of true.
                    if ("1".equals(allowUpdateType)) {
                        allowUpdate = true;
                    } else if ("2".equals(allowUpdateType)) {
                        allowUpdate = false;
                    }
                } else {
                    RVLogger.d(logTag, "x-nb-app-resp config error : " + resp);
                }
            }
        }
        return allowUpdate;
    }

    public static void setRpcConfig(Page page, RpcInvokeContext invokeContext, RVRpcConfig rpcConfig) {
        // A null context or config returns before anything, bizLog included, is set; after that,
        // each non-null option is copied across.
        if (invokeContext == null || rpcConfig == null) {
            return;
        }

        // A timeout of 0 counts as unset, leaving the context's own timeout.
        if (rpcConfig.getTimeout() != null && rpcConfig.getTimeout() != 0) {
            invokeContext.setTimeout(rpcConfig.getTimeout());
        }
        if (rpcConfig.getAppId() != null) {
            invokeContext.setAppId(rpcConfig.getAppId());
        }
        // An empty gateway URL falls back to the default gateway URL that ReadSettingServerUrl
        // reads using the application context.
        if (!TextUtils.isEmpty(rpcConfig.getGwUrl())) {
            invokeContext.setGwUrl(rpcConfig.getGwUrl());
        } else {
            invokeContext.setGwUrl(ReadSettingServerUrl.getInstance().getGWFURL(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
        }
        if (rpcConfig.getRequestHeader() != null) {
            invokeContext.setRequestHeaders(rpcConfig.getRequestHeader());
        }
        if (rpcConfig.isCompress() != null) {
            invokeContext.setCompress(rpcConfig.isCompress());
        }
        if (rpcConfig.getAppKey() != null) {
            invokeContext.setAppKey(rpcConfig.getAppKey());
        }
        if (rpcConfig.isResetCookie() != null) {
            invokeContext.setResetCookie(rpcConfig.isResetCookie());
        }
        if (rpcConfig.isBgRpc() != null) {
            invokeContext.setBgRpc(rpcConfig.isBgRpc());
        }
        if (rpcConfig.isAllowRetry() != null) {
            invokeContext.setAllowRetry(rpcConfig.isAllowRetry());
        }
        if (rpcConfig.isUrgent() != null) {
            invokeContext.setUrgent(rpcConfig.isUrgent());
        }
        if (rpcConfig.isRpcV2() != null) {
            invokeContext.setRpcV2(rpcConfig.isRpcV2());
        }
        if (rpcConfig.isAllowBgLogin() != null) {
            invokeContext.setAllowBgLogin(rpcConfig.isAllowBgLogin());
        }
        if (rpcConfig.isAllowNonNet() != null) {
            invokeContext.setAllowNonNet(rpcConfig.isAllowNonNet());
        }
        if (rpcConfig.isSwitchUserLoginRpc() != null) {
            invokeContext.setSwitchUserLoginRpc(rpcConfig.isSwitchUserLoginRpc());
        }
        if (rpcConfig.isGetMethod() != null) {
            invokeContext.setGetMethod(rpcConfig.isGetMethod());
        }
        // Encryption is written twice, in order: enableEncrypt sets the negation of its value,
        // then disableEncrypt, when present, overrides it. enableEncrypt=true with
        // disableEncrypt=true ends up disabled.
        if (rpcConfig.isEnableEncrypt() != null) {
            invokeContext.setDisableEncrypt(!rpcConfig.isEnableEncrypt());
        }
        if (rpcConfig.isDisableEncrypt() != null) {
            invokeContext.setDisableEncrypt(rpcConfig.isDisableEncrypt());
        }

        // bizLog is always set from the page key, even for a null page, which gives "||||".
        String bizLog = buildPageKey(page);
        invokeContext.setBizLog(bizLog);
    }
}
