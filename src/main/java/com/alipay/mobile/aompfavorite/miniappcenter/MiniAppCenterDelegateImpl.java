/*
 * Resolves a business id and business type to a mini app id and launches that app, reporting each
 * outcome as a monitoring event. startAppByBizId tries three sources in turn: a config mapping,
 * the local mapping cache read through getMappingFromCache, and finally a blocking RPC whose
 * result also refreshes the cache in the background. The single instance shares one loading dialog
 * and one user-cancel flag. showLoading runs before the blocking RPC and dismissLoading after it,
 * and cancelling the dialog stops the launch that would follow. prehotCacaheByBizType fills the
 * same cache for a whole business type ahead of time, throttled by a timestamp kept in shared
 * preferences.
 */
package com.alipay.mobile.aompfavorite.miniappcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageService;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.MiniAppCenterRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteConfig;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.model.BizIdAppIdMappingModel;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.resource.biz.appinfo.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A lazily created single instance, reached through getInstance, because the dialog and cancel
 * flag below are per-process state.
 */
public class MiniAppCenterDelegateImpl implements IMiniAppCenterDelegate {

    /**
     * Bound to the main looper so the dialog is always created, shown and dismissed on the UI
     * thread, whichever thread posts SHOW_LOADING or DISMISS_LOADING. Any exception is only
     * logged, so a failed dialog never reaches the caller.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A second SHOW_LOADING while a dialog is still held is ignored, so at most one
                // dialog exists at a time.
                if (msg.what == SHOW_LOADING) {
                    if (mLoadingDialog != null) {
                        H5Log.e(TAG, "mLoadingDialog is showing");
                        return;
                    }
                    // The dialog is attached to the current top activity. If that reference is
                    // gone, nothing is shown, and the RPC path still runs without a dialog.
                    Context context = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
                    if (context == null) {
                        H5Log.e(TAG, "showLoading,context is null");
                        return;
                    }
                    mLoadingDialog = new DialogHelper.APGenericProgressDialog(context);
                    mLoadingDialog.setMessage("");
                    mLoadingDialog.setProgressVisiable(true);
                    mLoadingDialog.setCanceledOnTouchOutside(true);
                    mLoadingDialog.setCancelable(true);
                    // Cancelling by back key or outside touch clears the field and raises
                    // mbUserCancel, which startAppByBizId checks after its RPC so that no app
                    // opens once the user has given up.
                    mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            H5Log.d(TAG, "mLoadingDialog onCancel");
                            mLoadingDialog = null;
                            mbUserCancel = true;
                        }
                    });
                    mLoadingDialog.show();
                }else if (msg.what == DISMISS_LOADING) {
                    if (mLoadingDialog == null) {
                        H5Log.e(TAG, "mLoadingDialog is not showing");
                        return;
                    }
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e.getMessage());
            }
        }
    };
    
    private static MiniAppCenterDelegateImpl sInstance;

    /**
     * Double-checked creation: the unsynchronized first check skips the lock once the instance
     * exists.
     */
    public static MiniAppCenterDelegateImpl getInstance() {
        if (sInstance == null) {
            synchronized (MiniAppCenterDelegateImpl.class) {
                if (sInstance == null) {
                    sInstance = new MiniAppCenterDelegateImpl();
                }
            }
        }
        return sInstance;
    }

    private static final String TAG = "MiniAppCenterDelegateImpl";

    /**
     * Reset at the start of each startAppByBizId call and set only by the dialog's cancel
     * listener.
     */
    private boolean mbUserCancel = false;

    private static final int SHOW_LOADING = 0;

    private static final int DISMISS_LOADING = 1;

    /**
     * Non-null exactly while a dialog created by the handler is showing; it is only read and
     * written on the main thread.
     */
    private DialogHelper.APGenericProgressDialog mLoadingDialog;

    private MiniAppCenterDelegateImpl() {

    }

    /**
     * Returns without a launch or event when bizId or bizType is empty. The config and cache paths
     * return quickly, but the RPC path blocks the calling thread until the response arrives. Every
     * launch adds authBizId and authBizType to the bundle, creating the bundle when the caller
     * passed null.
     */
    @Override
    public void startAppByBizId(final String bizId, final String bizType, Bundle bundle) {
        mbUserCancel = false;
        if (TextUtils.isEmpty(bizId)) {
            H5Log.e(TAG, "startAppByBizId,bizId is empty!");
            return;
        }
        if (TextUtils.isEmpty(bizType)) {
            H5Log.e(TAG, "startAppByBizId,bizType is empty!");
            return;
        }
        // The start time is taken before any work, so every cost_time reported below covers
        // parsing, lookup and RPC.
        final long startAppByBizId_start = System.currentTimeMillis();
        final JSONObject query = new JSONObject();
        if (bundle != null) {
            String queryStr = bundle.getString("query", "");
            if (!TextUtils.isEmpty(queryStr)) {
                // Only exact key=value pairs are kept. For example, "a=1&b=2=3&c" gives {"a":"1"}:
                // "b=2=3" splits into three parts and "c" into one, so both are dropped. "d=" also
                // splits into one part, because split drops the trailing empty string.
                String[] pairs = queryStr.split("&");
                for (String pair: pairs) {
                    try {
                        String[] param = pair.split("=");
                        if (param.length == 2) {
                            query.put(param[0], param[1]);
                        }
                    } catch (Exception e) {
                        H5Log.e(TAG, "startAppByBizId,wrong query format!");
                    }
                }
            }
        }
        // One event builder per call. Each exit path below adds result_code, result_msg and
        // cost_time and then sends it.
        AntEvent.Builder selfAntEventBuilder = new AntEvent.Builder();
        selfAntEventBuilder.setEventID("1010194");
        selfAntEventBuilder.setBizType("tinyapp-monitor");
        selfAntEventBuilder.setLoggerLevel(2);
        selfAntEventBuilder.addExtParam("biz_type", bizType);
        selfAntEventBuilder.addExtParam("er_cur_biz_instid", bizId);
        JSONObject bizIdAppIdMapConfig = FavoriteConfig.getInstance().getMiniAppcenterBizIdMapping();
        // The config key joins type and id with an underscore. For example, type "shop" with id
        // "42" looks up "shop_42". A configured key wins over both cache and RPC, even when its
        // value is empty, which reports "wrong config" and opens the error page.
        if (bizIdAppIdMapConfig != null && bizIdAppIdMapConfig.containsKey(bizType + "_" + bizId)) {
            String bizIdMappingAppId = bizIdAppIdMapConfig.getString(bizType + "_" + bizId);
            if (!TextUtils.isEmpty(bizIdMappingAppId)) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("authBizId", bizId);
                bundle.putString("authBizType", bizType);
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                microApplicationContext.startApp("", bizIdMappingAppId, bundle);
                selfAntEventBuilder.addExtParam("result_code", "0");
                selfAntEventBuilder.addExtParam("result_msg", "success");
                selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                selfAntEventBuilder.build().send();
            } else {
                selfAntEventBuilder.addExtParam("result_code", "1");
                selfAntEventBuilder.addExtParam("result_msg", "wrong config");
                selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                selfAntEventBuilder.build().send();
                H5Log.e(TAG, "wrong config");
                H5Utils.openUrl("https://render.example/p/s/h5misc/resource_error");
            }
            // Returns on both branches so that a configured key never falls through to the cache
            // or the RPC.
            return;
        }
        long cache_start = System.currentTimeMillis();
        long expired = FavoriteConfig.getInstance().getMiniAppCenterBizIdCacheExpired();
        long limitExpired = FavoriteConfig.getInstance().getMiniAppCenterBizIdCacheLimitExpired();
        String disableInsertOPDBConfig = FavoriteConfig.getInstance().getMiniAppCenterDisableInsertOPDB();
        BizIdAppIdMappingModel cache = getMappingFromCache(bizId, bizType);
        // The cache is used only while its age is at most limitExpired. With limitExpired at
        // 86400000 and an entry 90000000 ms old, the loading dialog is shown and the code falls
        // through to the blocking RPC below.
        if (cache == null || (cache_start - cache.updateTimestamp > limitExpired)) {
            // 进度框
            showLoading();
        } else {
            // A cached entry with an empty appId opens the error page. The cache event and any
            // refresh below still run for it.
            if (TextUtils.isEmpty(cache.appId)) {
                H5Log.e(TAG, "local model appId is empty");
                H5Utils.openUrl("https://render.example/p/s/h5misc/resource_error");
                selfAntEventBuilder.addExtParam("result_code", "1");
                selfAntEventBuilder.addExtParam("result_msg", "appId is empty");
                selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                selfAntEventBuilder.build().send();
            } else {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("authBizId", bizId);
                bundle.putString("authBizType", bizType);
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                microApplicationContext.startApp("", cache.appId, bundle);
                selfAntEventBuilder.addExtParam("result_code", "0");
                selfAntEventBuilder.addExtParam("result_msg", "success");
                selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                selfAntEventBuilder.build().send();
            }

            // A second event records that the cache was hit, and content_type takes the entry's
            // updateScene, or "unknown" when it is empty.
            AntEvent.Builder cacheAntEventBuilder = new AntEvent.Builder();
            cacheAntEventBuilder.setEventID("1010195");
            cacheAntEventBuilder.setBizType("tinyapp-monitor");
            cacheAntEventBuilder.setLoggerLevel(2);
            cacheAntEventBuilder.addExtParam("biz_type", bizType);
            cacheAntEventBuilder.addExtParam("er_cur_biz_instid", bizId);
            cacheAntEventBuilder.addExtParam("content_type", TextUtils.isEmpty(cache.updateScene) ? "unknown" : cache.updateScene);
            // Two thresholds apply. An entry older than expired but not older than limitExpired is
            // still used for the launch, and is also refreshed in the background. For example,
            // with expired at 3600000, an entry 7200000 ms old launches from the cache and queues
            // the refresh.
            if (cache_start - cache.updateTimestamp > expired) {
                // The refresh runs on the network executor after the launch has begun, so its
                // result only affects later calls. A failed RPC leaves the old entry in place.
                ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
                    @Override
                    public void run() {
                        List<String> bizIds = new ArrayList<>();
                        bizIds.add(bizId);
                        boolean queryResult = true;
                        FavoriteResponse response = MiniAppCenterRpc.queryBizIdAppIdMapping(bizIds, bizType, true, query.toJSONString());
                        if (response.success) {
                            Map responseData = (Map) response.resultData;
                            List<BizIdAppIdMappingModel> list = (List<BizIdAppIdMappingModel>) responseData.get("list");
                            queryResult = FavoriteCacheManager.getInstance().updateMapping(bizType, list);
                        } else {
                            H5Log.e(TAG, "startAppByBizId,async rpc failed");
                        }
                        if (!queryResult) {
                            H5Log.e(TAG, "startAppByBizId,updateMapping failed");
                        }
                    }
                });
                // "cu2" marks a cache hit that queued a refresh, and "cu1" one that did not.
                cacheAntEventBuilder.addExtParam("scene", "cu2");
                cacheAntEventBuilder.build().send();
            } else {
                cacheAntEventBuilder.addExtParam("scene", "cu1");
                cacheAntEventBuilder.build().send();
            }
            return;
        }

        FavoriteResponse response = null;
        List<String> bizIds = new ArrayList<>();
        bizIds.add(bizId);
        // A blocking call on the current thread, which the loading dialog covers. The fourth
        // argument passes the parsed query as a JSON string, "{}" when nothing was parsed.
        response = MiniAppCenterRpc.queryBizIdAppIdMapping(bizIds, bizType, false, query.toJSONString());      

        // The dialog is dismissed before the response is examined, so every branch below runs
        // without it. The cancel check afterwards decides whether the user may still be shown a
        // page.
        dismissLoading();

        if (response.success) {
            Map responseData = (Map) response.resultData;
            final List<BizIdAppIdMappingModel> list = (List<BizIdAppIdMappingModel>) responseData.get("list");
            // An empty or missing list is a failure. The error page opens only if the user did not
            // cancel, and both cases report result_code 1.
            if (list == null || list.size() == 0) {
                H5Log.e(TAG, "responseData list is invalid");
                if (!mbUserCancel) {
                    H5Utils.openUrl("https://render.example/p/s/h5misc/resource_error");
                    selfAntEventBuilder.addExtParam("result_code", "1");
                    selfAntEventBuilder.addExtParam("result_msg", "responseData list is invalid");
                    selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                    selfAntEventBuilder.build().send();
                } else {
                    selfAntEventBuilder.addExtParam("result_code", "1");
                    selfAntEventBuilder.addExtParam("result_msg", "user cancel");
                    selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                    selfAntEventBuilder.build().send();
                }
                return;
            }

            // Only the first entry drives the launch, while the whole list goes to the cache
            // later. The check below matches the appId only as a whole token. For example, config
            // "111,2222" blocks appId "111" but not "11", since "11" is followed by another digit.
            // Pattern.quote makes regex characters in an appId literal.
            BizIdAppIdMappingModel responseModel = list.get(0);
            
            // A config value listing the appId as a whole id disables the insert. Empty or "none"
            // disables nothing.
            if (!TextUtils.isEmpty(disableInsertOPDBConfig) && !disableInsertOPDBConfig.equals("none") && responseModel.appId != null && Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(responseModel.appId) + "(?![A-Za-z0-9_])").matcher(disableInsertOPDBConfig).find()) {
                H5Log.d(TAG, "config disable insertAppPkgInfo");
            } else {
                // App info and package info from the response are stored before the launch. A
                // failure here is logged and the launch still goes ahead.
                try {
                    String appJson = (String) responseData.get("appJson");
                    if (!TextUtils.isEmpty(appJson)) {
                        AppManageService appManageService = (AppManageService) H5Utils.findServiceByInterface(AppManageService.class.getName());
                        appManageService.updateAppInfosByJsonInfo(appJson);
                    } else {
                        H5Log.d(TAG, "appJson is empty");
                    }
                    String pkgJson = (String) responseData.get("pkgJson");
                    if (!TextUtils.isEmpty(pkgJson)) {
                        RequestUtils.parseAppRes(pkgJson);
                    } else {
                        H5Log.d(TAG, "pkgJson is empty");
                    }
                } catch (Exception e) {
                    H5Log.e(TAG, e.toString());
                }
            }
            // The bundle is filled before the appId check, so both the error and launch branches
            // see the same auth extras.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("authBizId", bizId);
            bundle.putString("authBizType", bizType);
            // An empty appId is treated like an empty list: the error page opens unless the user
            // cancelled, and the cache is not updated because of the early return.
            if (TextUtils.isEmpty(responseModel.appId)) {
                H5Log.e(TAG, "responseModel appId is empty");
                if (!mbUserCancel) {
                    H5Utils.openUrl("https://render.example/p/s/h5misc/resource_error");
                    selfAntEventBuilder.addExtParam("result_code", "1");
                    selfAntEventBuilder.addExtParam("result_msg", "appId is empty");
                    selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                    selfAntEventBuilder.build().send();
                } else {
                    selfAntEventBuilder.addExtParam("result_code", "1");
                    selfAntEventBuilder.addExtParam("result_msg", "user cancel");
                    selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                    selfAntEventBuilder.build().send();
                }
                return;
            } else {
                // A cancel during the RPC skips the launch but still reaches the cache update
                // below, so the next call can use the fetched mapping.
                if (!mbUserCancel) {
                    MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    microApplicationContext.startApp("", responseModel.appId, bundle);
                    selfAntEventBuilder.addExtParam("result_code", "0");
                    selfAntEventBuilder.addExtParam("result_msg", "success");
                    selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                    selfAntEventBuilder.build().send();
                } else {
                    selfAntEventBuilder.addExtParam("result_code", "1");
                    selfAntEventBuilder.addExtParam("result_msg", "user cancel");
                    selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                    selfAntEventBuilder.build().send();
                }
            }
            // The full list is written to the cache on the normal executor, after the launch
            // decision, so the write does not delay opening the app.
            ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
                @Override
                public void run() {
                    boolean queryResult = FavoriteCacheManager.getInstance().updateMapping(bizType, list);
                    if (!queryResult) {
                        H5Log.e(TAG, "startAppByBizId,updateMapping failed");
                    }
                }
            });
        } else {
            // When the RPC fails after a cancel, only the event is sent: no error page and no
            // notice app.
            if (mbUserCancel) {
                selfAntEventBuilder.addExtParam("result_code", "1");
                selfAntEventBuilder.addExtParam("result_msg", "user cancel");
                selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
                selfAntEventBuilder.build().send();
                return;
            }
            selfAntEventBuilder.addExtParam("result_code", "1");
            selfAntEventBuilder.addExtParam("result_msg", "sync rpc failed");
            selfAntEventBuilder.addExtParam("cost_time", String.valueOf(System.currentTimeMillis() - startAppByBizId_start));
            selfAntEventBuilder.build().send();
            H5Log.e(TAG, "startAppByBizId,sync rpc failed");
            // resultIntCode 1002 starts app "10000111" with TARGET "APP_LIMIT_NOTICE" instead of
            // opening the generic error page.
            if (response.resultIntCode == 1002) {
                Bundle tipsDialogBundle = new Bundle();
                tipsDialogBundle.putString("TARGET", "APP_LIMIT_NOTICE");
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "10000111", tipsDialogBundle);
            } else {
                H5Utils.openUrl("https://render.example/p/s/h5misc/resource_error");
            }
        }
    }

    /**
     * Returns at once when bizType is empty, the feature switch is off, or the preferences cannot
     * be opened. The fetch itself always runs on the network executor, so the caller never waits
     * for it. The bundle parameter is not read.
     */
    @Override
    public void prehotCacaheByBizType(String bizType, Bundle bundle) {
        if (TextUtils.isEmpty(bizType)) {
            H5Log.e(TAG, "prehotCacaheByBizType,bizType is empty!");
            return;
        }
        if (!FavoriteConfig.getInstance().isMiniAppCenterPrehotBizIdCacheEnable()) {
            H5Log.d(TAG, "ta_miniAppCenterPrehotBizIdCache off");
            return;
        }
        // The preference file holds one shared "prehotTimestamp" for all business types, so a
        // prehot for one type also holds back the others until the interval passes.
        final UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "MiniAppCenter_PrehotCache", "AompFavorite");
        if (sp == null) {
            H5Log.e(TAG, "MiniAppCenter_PrehotCache sp is null");
            return;
        }
        // A missing timestamp reads as 0, so the first call always proceeds, since currentTime
        // minus 0 exceeds any realistic interval.
        long prehotTimestamp = sp.getLong("prehotTimestamp", 0);
        final long currentTime = System.currentTimeMillis();
        long prehotInterval = FavoriteConfig.getInstance().getMiniAppCenterPrehotInterval();
        // For example, with an interval of 3600000 and a last prehot 1000000 ms ago, nothing is
        // fetched.
        if (currentTime - prehotTimestamp < prehotInterval) {
            H5Log.d(TAG, "prehotCacaheByBizType,no need to prehot");
            return;
        }
        // Here resultData is the list itself, unlike startAppByBizId's RPC, where the list sits
        // under the "list" key of a map.
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                boolean queryResult = true;
                FavoriteResponse response = MiniAppCenterRpc.queryPrehotBizIdAppIdMapping(bizType);
                if (response.success) {
                    List<BizIdAppIdMappingModel> list = (List<BizIdAppIdMappingModel>) response.resultData;
                    queryResult = FavoriteCacheManager.getInstance().updateMapping(bizType, list);
                } else {
                    H5Log.e(TAG, "prehotCacaheByBizType,rpc failed");
                    return;
                }
                // The timestamp is saved only after a successful RPC and cache write, so a failure
                // lets the next call try again without waiting out the interval. It stores the
                // time taken before the RPC, not after.
                if (!queryResult) {
                    H5Log.e(TAG, "prehotCacaheByBizType,updateMapping failed");
                } else {
                    sp.putLong("prehotTimestamp", currentTime);
                    sp.commit();
                }
            }
        });
    }

    /**
     * Returns the first cached entry whose bizId equals the given id, scanning the whole list for
     * the type. It returns null when the type has no entries or none match.
     */
    private BizIdAppIdMappingModel getMappingFromCache(String bizId, String bizType) {
        List<BizIdAppIdMappingModel> list = FavoriteCacheManager.getInstance().queryMapping(bizType);
        if (list == null || list.size() == 0) {
            H5Log.d(TAG, "no local cache");
            return null;
        }
        for (BizIdAppIdMappingModel model : list) {
            if (model.bizId.equals(bizId)) {
                return model;
            }
        }
        return null;
    }
/**
     * 显示加载对话框
     */
    private void showLoading() {
        // Only posts a message, so the dialog appears once the main looper handles it, possibly
        // after the RPC has already started.
        mMainHandler.sendEmptyMessage(SHOW_LOADING);
    }

    /**
     * dismiss加载对话框
     */
    private void dismissLoading() {
        // Posted after SHOW_LOADING from the same thread, so the main looper handles the two in
        // order and a dismiss never overtakes its show.
        mMainHandler.sendEmptyMessage(DISMISS_LOADING);
    }
    
}
