/*
 * Keeps each user's recent-use list of mini apps and reports its changes to the server.
 * changeState first checks that it runs in the main process and has a valid state and app id. It
 * then queues the work on the NORMAL task executor, where a fair lock runs the changes one at a
 * time. Each task refreshes stale mini app info and rewrites the cached list, either adding to the
 * front or removing matching entries. Unless a switch, a debug-type nbsn, showHistory false or the
 * black list stops it, the task then appends a report record to the pending queue and either sends
 * the queue through report or leaves it stored. getReportTime and updateReportTime keep the time
 * of the last report in per-user shared preferences.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageService;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.base.cache.local.LocalRecentUseMiniAppCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.MiniAppInfoRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteConfig;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * 最近使用状态变更管理
 */
public class RecentUseMiniAppStateUtils {

    /**
     * The fair lock is held for the whole body of each queued task. Two changes never read and
     * rewrite the cached lists at the same time, even if the executor runs them on different
     * threads, and waiting tasks get the lock in arrival order.
     */
    public static final ReentrantLock SLOCK = new ReentrantLock(true);

    /**
     * Also serves as the log tag and as the prefix of the per-user preferences file name, SP_NAME
     * + "_" + userId.
     */
    public static final String SP_NAME = "RecentUseMiniAppStateUtils";

    /**
     * These are the only two states changeState accepts. The value is also stored in each report
     * record as recentUseState.
     */
    public static final int RECENT_USE_STATE_ADD = 0;//新增

    public static final int RECENT_USE_STATE_DELETE = 1;//删除

    /**
     * 最近使用状态变更
     *
     * @param state  状态
     * @param appId  小程序Id
     * @param nbsn   渠道
     * @param nbsv   版本号
     * @param extMap 扩展参数
     */
    public static void changeState(final int state, final String appId, final String nbsn, final String nbsv, final Map<String, Object> extMap) {
        if (!LiteProcessApi.isMainProcess()) {
            H5Log.e(SP_NAME, "only can invoke in main process!");
            return;
        }

        if (state != RECENT_USE_STATE_ADD && state != RECENT_USE_STATE_DELETE) {
            H5Log.e(SP_NAME, "state invalid!");
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            H5Log.e(SP_NAME, "appId invalid!");
            return;
        }

        // Everything after the argument checks runs asynchronously. changeState returns before any
        // list changes and gives callers no result, which is why its parameters are final and
        // captured by the Runnable.
        TaskScheduleService scheduleService = (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SLOCK.lock();

                    long timestamp = System.currentTimeMillis();
                    H5Log.d(SP_NAME, "changeState! appId is " + appId + ", timestamp is " + timestamp + ", state is " + state);

                    //获取小程序详情
                    Map<String, MiniAppInfoModel> miniAppInfoModelMap = null;
                    // A null result from queryMiniAppInfos becomes an empty map, so the later
                    // containsKey, get and values calls need no null checks.
                    if (FavoriteCacheManager.getInstance().queryMiniAppInfos() == null) {
                        miniAppInfoModelMap = new HashMap<>();
                    } else {
                        miniAppInfoModelMap = FavoriteCacheManager.getInstance().queryMiniAppInfos();
                    }

                    //调试管理工具
                    String version = "";
                    // When nbsv is empty the version comes from AppManageService.getDebugAppInfo
                    // for this appId and nbsn. If that returns null, the version stays "".
                    if (TextUtils.isEmpty(nbsv)) {
                        AppManageService appManageService = (AppManageService) H5Utils.findServiceByInterface(AppManageService.class.getName());
                        Map infos = appManageService.getDebugAppInfo(appId, nbsn);
                        if (infos != null) {
                            version = (String) infos.get("nbsv");
                        }
                    } else {
                        version = "" + nbsv;
                    }

                    //最近使用数据
                    RecentUsedSampleModel recentUsedSampleModel = new RecentUsedSampleModel();
                    recentUsedSampleModel.appId = appId;
                    // itemId keeps entries of the same app apart by nbsn: appId "A" with nbsn "X"
                    // gives "A-X", and with no nbsn it is just "A". isDebugVersionApp relies on
                    // that dash.
                    if (TextUtils.isEmpty(nbsn)) {
                        recentUsedSampleModel.itemId = appId;
                    } else {
                        recentUsedSampleModel.itemId = appId + "-" + nbsn;
                    }

                    recentUsedSampleModel.nbsn = nbsn;
                    recentUsedSampleModel.nbsv = version;

                    if (state == RECENT_USE_STATE_ADD) {
                        //通知小程序信息组件更新缓存
                        boolean needUpdateInfo = true;
                        // Cached info counts as fresh when its age is within the configured
                        // expiry. For example, an expiry of 3600000 ms and an updateTimestamp 1000
                        // ms ago give diff 1000 <= 3600000, so no RPC is made. A missing or older
                        // entry triggers updateMiniAppInfo, whose result is only logged.
                        if (miniAppInfoModelMap.containsKey(appId)) {
                            MiniAppInfoModel miniAppInfoModel = miniAppInfoModelMap.get(appId);
                            long expiratime = FavoriteConfig.getInstance().getMiniAppInfoCacheExpire();
                            long diff = System.currentTimeMillis() - miniAppInfoModel.updateTimestamp;
                            if (diff <= expiratime) {
                                needUpdateInfo = false;
                            }
                        }

                        if (needUpdateInfo) {
                            boolean result = updateMiniAppInfo(appId);
                            H5Log.d(SP_NAME, result ? "updateMiniAppInfo success!" : "updateMiniAppInfo failed!");
                        }

                        boolean isProduct = true;
                        if (extMap != null) {
                            try {
                                // Only a "type" of 0 keeps the app in the local list, and any
                                // other number leaves it out. A missing or non-Integer type throws
                                // into the empty catch and leaves isProduct true.
                                int miniAppType = (Integer) extMap.get("type");
                                if (miniAppType != 0) {
                                    isProduct = false;
                                }
                            } catch (Exception ex) {
                            }
                        }

                        //更新本地最近使用列表
                        if (isProduct) {
                            List<RecentUsedSampleModel> recentUsedSampleModelList = FavoriteCacheManager.getInstance().queryRecentUsedMiniApps(H5Utils.getUserId());
                            List<RecentUsedSampleModel> newList = new ArrayList<>();
                            //最新使用的小程序放到列表首位
                            newList.add(recentUsedSampleModel);
                            //老的列表依次放入新列表，去除新小程序原有记录
                            for (RecentUsedSampleModel item : recentUsedSampleModelList) {
                                // itemIds are compared ignoring case, so the new record replaces
                                // an older one for the same app and nbsn. Example with max 3: [B,
                                // A, C] plus A becomes [A, B, C], while [B, C, D] plus A becomes
                                // [A, B, C, D] and is cut to [A, B, C].
                                if (item.itemId.equalsIgnoreCase(recentUsedSampleModel.itemId)) {
                                    continue;
                                }
                                newList.add(item);
                            }

                            int max = FavoriteConfig.getInstance().getRecentUsedMaxStorageSize();
                            if (newList.size() > max) {
                                newList = newList.subList(0, max);
                            }

                            boolean updateResult = FavoriteCacheManager.getInstance().updateRecentUsedMiniApps(H5Utils.getUserId(), newList);
                            if (!updateResult) {
                                H5Log.e(getClass().getName(), "RECENT_USE_STATE_ADD,updateRecentUsedMiniApps failed!");
                            }
                        }

                    } else if (state == RECENT_USE_STATE_DELETE) {
                        //同时删除以该appId作为replaceAppId的小程序记录，比对appId+nbsn

                        List<String> existAppIds = new ArrayList<>();
                        existAppIds.add(appId);

                        for (MiniAppInfoModel miniAppInfoModel : miniAppInfoModelMap.values()) {
                            String replaceAppId = (String) miniAppInfoModel.getExtInfo("replaceAppId");
                            if (!TextUtils.isEmpty(replaceAppId)) {
                                if (replaceAppId.equalsIgnoreCase(appId)) {
                                    existAppIds.add(miniAppInfoModel.appId);
                                }
                            }
                        }

                        List<RecentUsedSampleModel> recentUsedSampleModels = FavoriteCacheManager.getInstance().queryRecentUsedMiniApps(H5Utils.getUserId());
                        List<RecentUsedSampleModel> targetModelList = new ArrayList<>();
                        for (RecentUsedSampleModel item : recentUsedSampleModels) {
                            // An entry is kept unless its itemId matches one of the ids built
                            // below. The kept entries, in their original order, replace the cached
                            // list.
                            boolean existItem = true;
                            for (String originId : existAppIds) {
                                // Example: deleting "A" with nbsn "X", where cached "B" has
                                // replaceAppId "A", removes items "A-X" and "B-X". Without nbsn it
                                // removes "A" and "B".
                                String itemId = originId;
                                if (!TextUtils.isEmpty(nbsn)) {
                                    itemId = originId + "-" + nbsn;
                                }
                                if (item.itemId.equalsIgnoreCase(itemId)) {
                                    existItem = false;
                                    break;
                                }
                            }

                            if (existItem) {
                                targetModelList.add(item);
                            }
                        }

                        boolean updateReuslt = FavoriteCacheManager.getInstance().updateRecentUsedMiniApps(H5Utils.getUserId(), targetModelList);
                        if (!updateReuslt) {
                            H5Log.e(getClass().getName(), "RECENT_USE_STATE_DELETE,updateRecentUsedMiniApps failed!");
                        }

                    }

                    //开关控制，历史记录是否在服务端留存
                    if (!FavoriteConfig.getInstance().isOPFavoriteMode()) {
                        // Each early return from here on only skips the server report. The local
                        // list change above has already been written.
                        H5Log.d(SP_NAME, "isOPFavoriteMode off");
                        return;
                    }

                    //调试版本不上传
                    if (!TextUtils.isEmpty(nbsn) && (nbsn.equalsIgnoreCase("DEBUG") || nbsn.equalsIgnoreCase("TRIAL") || nbsn.equalsIgnoreCase("REVIEW"))) {
                        H5Log.d(SP_NAME, "nbsn is debug");
                        return;
                    }

                    //showHistory为false不上传
                    MiniAppInfoModel miniAppInfoModel = miniAppInfoModelMap.get(appId);
                    if (miniAppInfoModel != null) {
                        try {
                            // A missing or unparsable extJson ends in the empty catch and the
                            // report goes ahead. Only a showHistory of "false", in any letter
                            // case, stops it.
                            JSONObject extObject = JSONObject.parseObject(miniAppInfoModel.extJson);
                            String showHistory = extObject.getString("showHistory");
                            if ("false".equalsIgnoreCase(showHistory)) {
                                return;
                            }
                        } catch (Exception ex) {
                        }
                    }

                    //上传黑名单不上报
                    String black = FavoriteConfig.getInstance().getRecentUploadBlackList();
                    // The black list is matched as plain text, and the quoted appId must not touch
                    // a letter, digit or underscore on either side. Example: in "123,456", appId
                    // "456" matches after the comma, but "12" does not, because "3" follows it.
                    if (!TextUtils.isEmpty(black) && Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(appId) + "(?![A-Za-z0-9_])").matcher(black).find()) {
                        H5Log.d(SP_NAME, "in black list,don't report");
                        return;
                    }

                    long interval = FavoriteConfig.getInstance().getRecentUseReportInterval();
                    String userId = H5Utils.getUserId();
                    // These are this user's pending records that have not been sent yet. The new
                    // record is appended, so the next successful report sends every stored change
                    // at once.
                    List<RecentUsedReportModel> recentUsedReportModels = LocalRecentUseMiniAppCacheManager.getInstance().queryReportStorage(userId);
                    if (recentUsedReportModels == null) {
                        recentUsedReportModels = new ArrayList<>();
                    }

                    RecentUsedReportModel reportModel = new RecentUsedReportModel();
                    reportModel.appId = appId;
                    reportModel.recentUseState = state;
                    // timestamp was taken when the task started running, after it got the lock,
                    // not when changeState was called.
                    reportModel.stateChangeTimestamp = timestamp;
                    try {
                        // extMap values are copied only when present. A value of the wrong type
                        // throws and is logged, leaving the remaining fields unset, but the record
                        // is still queued.
                        if (extMap != null) {
                            if (extMap.containsKey("type")) {
                                reportModel.extType = (Integer) extMap.get("type");
                            }

                            if (extMap.containsKey("name")) {
                                reportModel.appName = (String) extMap.get("name");
                            }

                            if (extMap.containsKey("desc")) {
                                reportModel.desc = (String) extMap.get("desc");
                            }

                            if (extMap.containsKey("icon")) {
                                reportModel.icon = (String) extMap.get("icon");
                            }

                            if (extMap.containsKey("schema")) {
                                reportModel.schema = (String) extMap.get("schema");
                            }
                        }

                    } catch (Exception e) {
                        H5Log.e(SP_NAME, e.toString());
                    }

                    recentUsedReportModels.add(reportModel);
                    //一定时间内只上报一次,其他情况随缘上报
                    if (interval > 0) {
                        long lastReportTime = getReportTime();
                        if (System.currentTimeMillis() - lastReportTime > interval) {
                            boolean reportResult = report(recentUsedReportModels);
                            H5Log.d(SP_NAME, reportResult ? "report success!" : "report failed!");
                        } else {
                            LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, recentUsedReportModels);
                        }
                    } else {
                        if (hitReportDelayList(reportModel.appId)) {
                            LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, recentUsedReportModels);
                        } else {
                            boolean reportResult = report(recentUsedReportModels);
                            H5Log.d(SP_NAME, reportResult ? "report success!" : "report failed!");
                        }
                    }

                } catch (Exception e) {
                    H5Log.e(SP_NAME, e.toString());
                } finally {
                    SLOCK.unlock();
                }
            }
        });


    }

    /**
     * 获取上传时间
     */
    private static long getReportTime() {
        // Returns 0 when there is no user id, no preferences or no saved "report_time". A 0 makes
        // the elapsed time in changeState large.
        String userId = H5Utils.getUserId();
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(SP_NAME, "userId isEmpty!");
            return 0;
        }
        UniformSharedPreferences success = UniformStorageService.getSharedPreferences(H5Utils.getContext(), SP_NAME + "_" + userId, "AompFavorite");
        if (success == null) {
            H5Log.e(SP_NAME, "sp is null!");
            return 0;
        }

        long lastReportTime = success.getLong("report_time", 0);
        return lastReportTime;
    }

    /**
     * 更新上传时间
     */
    private static boolean updateReportTime(long timestamp) {
        // Writes to the same per-user file and key that getReportTime reads. It returns commit's
        // result, or false when the user id or preferences are missing.
        String userId = H5Utils.getUserId();
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(SP_NAME, "userId isEmpty!");
            return false;
        }

        UniformSharedPreferences success = UniformStorageService.getSharedPreferences(H5Utils.getContext(), SP_NAME + "_" + userId, "AompFavorite");
        if (success == null) {
            H5Log.e(SP_NAME, "sp is null!");
            return false;
        }

        success.putLong("report_time", timestamp);
        return success.commit();
    }

    /**
     * 上报
     */
    private static boolean report(List<RecentUsedReportModel> recentUsedReportModels) {
        // Empty input or a missing user id returns false before any RPC, without touching the
        // stored queue.
        if (recentUsedReportModels == null || recentUsedReportModels.size() == 0) {
            H5Log.e(SP_NAME, "report list is invalid!");
            return false;
        }

        String userId = H5Utils.getUserId();
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(SP_NAME, "report userId is invalid!");
            return false;
        }

        // On success the pending queue is cleared and now becomes the last report time. A null or
        // failed response writes the whole list back, so it goes out again with a later send.
        FavoriteResponse response = MiniAppInfoRpc.updateRecentUseState(recentUsedReportModels);
        if (response != null && response.success) {
            LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, new ArrayList<RecentUsedReportModel>());
            updateReportTime(System.currentTimeMillis());
            return true;
        } else {
            LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, recentUsedReportModels);
            return false;
        }
    }

    /**
     * 更新小程序详情
     */
    private static boolean updateMiniAppInfo(String appId) {
        if (TextUtils.isEmpty(appId)) {
            H5Log.e(SP_NAME, "appId is invalid!");
            return false;
        }

        try {

            List<String> appIds = new ArrayList<>();
            appIds.add(appId);

            // Queries the server for this one app. If the first returned model names a
            // replaceAppId whose cached info is missing or expired, that app is refreshed first by
            // the same rule, recursively, and its result is ignored. The returned list is then
            // written to the cache, and that write's result is returned. An empty result list
            // throws at get(0) and ends in the catch as false.
            FavoriteResponse response = MiniAppInfoRpc.queryMiniAppInfos(appIds);
            if (response != null && response.success) {
                String replaceAppId = (String) ((List<MiniAppInfoModel>) response.resultData).get(0).getExtInfo("replaceAppId");
                if (!TextUtils.isEmpty(replaceAppId)) {
                    Map<String, MiniAppInfoModel> miniAppInfoModelMap = null;

                    if (FavoriteCacheManager.getInstance().queryMiniAppInfos() == null) {
                        miniAppInfoModelMap = new HashMap<>();
                    } else {
                        miniAppInfoModelMap = FavoriteCacheManager.getInstance().queryMiniAppInfos();
                    }

                    //如果是一个已下架的小程序，检验是否需要更新replaceAppId信息
                    boolean needUpdate = true;
                    if (miniAppInfoModelMap.containsKey(replaceAppId)) {
                        MiniAppInfoModel replaceModel = miniAppInfoModelMap.get(replaceAppId);
                        long expiratime = FavoriteConfig.getInstance().getMiniAppInfoCacheExpire();
                        long diff = System.currentTimeMillis() - replaceModel.updateTimestamp;
                        if (diff <= expiratime) {
                            needUpdate = false;
                        }
                    }

                    if (needUpdate) {
                        updateMiniAppInfo(replaceAppId);
                    }
                }

                return FavoriteCacheManager.getInstance().updateMiniAppInfos((List<MiniAppInfoModel>) response.resultData);
            }

            return false;

        } catch (Exception e) {
            H5Log.e(SP_NAME, e.toString());
            return false;
        }
    }

    /**
     * 判断是否是调试版应用
     */
    public static boolean isDebugVersionApp(RecentUsedSampleModel recentUsedSampleModel) {
        // Returns true exactly when itemId contains "-", which changeState produces when nbsn was
        // non-empty. A null model or an empty itemId gives false.
        if (recentUsedSampleModel != null && !TextUtils.isEmpty(recentUsedSampleModel.itemId)) {
            if (recentUsedSampleModel.itemId.contains("-")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是需要延时上报的应用
     */
    private static boolean hitReportDelayList(String appId) {
        boolean result = false;
        // Compares appId exactly and case-sensitively against the String entries of the configured
        // delay list. Non-string entries are skipped, and the first match ends the loop.
        for (Object o : FavoriteConfig.getInstance().getRecentUseReportDelayList()) {
            if (o instanceof String) {
                String reportDelayApp = (String) o;
                if (reportDelayApp.equals(appId)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

}
