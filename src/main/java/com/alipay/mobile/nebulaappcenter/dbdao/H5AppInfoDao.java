/*
 * Reads and writes per-version web app metadata rows, each linked to a pool id that H5AppPoolDao
 * resolves from an app id and version. Each database step is wrapped in an H5DaoExecutor and run
 * through the inherited execute method, which supplies the open helper. getAppInfo turns a stored
 * row into an AppInfo and rebuilds extend_info as a map of launchMode, host and launchParams JSON
 * strings, filling in defaults. saveAppInfo writes a row only when none exists or a sync is
 * forced, deleting the old row first. isHaveAppInfo and deleteAppInfo find the row by its pool id.
 */
package com.alipay.mobile.nebulaappcenter.dbdao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.api.util.H5AppCenterLog;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoExecutor;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInfoBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;
import com.alipay.mobile.nebulaappcenter.util.H5AppGlobal;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

public class H5AppInfoDao extends H5DaoTemplate {

    private static final String TAG = "H5AppInfoDao";

    /**
     * Built eagerly, so getDao's null check only matters if this field is cleared; the constructor
     * is public, so callers can still create other instances.
     */
    private static H5AppInfoDao instance = new H5AppInfoDao();

    public H5AppInfoDao() {
        // Boolean.FALSE unboxes to false, so this block never runs; the same holds for the
        // matching blocks in each executor below.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static H5AppInfoDao getDao() {
        if (instance == null) {
            instance = new H5AppInfoDao();
        }
        return instance;
    }

    /**
     * Returns null when no row matches the pool id. installVersion is filled before the query, but
     * the AppInfo is only returned when a row is found.
     */
    public AppInfo getAppInfo(String appId, String appVersion) {
        final AppInfo appInfo = new AppInfo();
        // The checked version, not appVersion as given, is used both for the pool lookup and as
        // the returned version.
        String version = H5AppGlobal.checkVersion(appId, appVersion);
        final int app_pool_id = H5AppPoolDao.getDao().findAppPoolID(appId, version);
        // The pool id is matched as its decimal string. Unlike isHaveAppInfo, this method still
        // runs the query when the pool id is 0, matching against "0".
        final String poolId = app_pool_id + "";
        appInfo.installVersion = H5AppInstallDao.getDao().findInstallAppVersion(appId);
        return execute(new H5DaoExecutor<AppInfo>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public AppInfo execute(H5NebulaDBOpenHelper dbOpenHelper) throws Exception {
                QueryBuilder<H5AppInfoBean, Integer> queryBuilder = dbOpenHelper.getH5AppInfoDao().queryBuilder();
                queryBuilder.e().a("app_pool_id", poolId);
                H5AppInfoBean appInfoBean = queryBuilder.c();
                if (appInfoBean == null) {
                    return null;
                }
                appInfo.name = appInfoBean.getName();
                appInfo.patch = appInfoBean.getPatch();
                appInfo.online = appInfoBean.getOnline();
                appInfo.auto_install = appInfoBean.getAuto_install();
                appInfo.app_dsec = appInfoBean.getApp_dsec();
                appInfo.fallback_base_url = appInfoBean.getFallback_base_url();
                appInfo.icon_url = appInfoBean.getIcon_url();
                appInfo.sub_url = appInfoBean.getSub_url();
                appInfo.vhost = appInfoBean.getVhost();
                appInfo.extend_info_jo = appInfoBean.getExtend_info();
                appInfo.package_url = appInfoBean.getPackage_url();
                appInfo.size = appInfoBean.getSize();
                appInfo.main_url = appInfoBean.getMain_url();
                appInfo.system_max = appInfoBean.getSystem_max();
                appInfo.system_min = appInfoBean.getSystem_min();
                // app_id, version and app_pool_id come from the method's inputs and the pool
                // lookup, not from the stored row.
                appInfo.app_id = appId;
                appInfo.version = version;
                appInfo.app_pool_id = app_pool_id;

                // Any failure while parsing or rebuilding the extend info is logged and swallowed,
                // and the AppInfo is still returned without extend_info being set here.
                try {
                    JSONObject extend = H5Utils.parseObject(appInfo.extend_info_jo);
                    Map<String, String> extendMap = null;
                    // A non-empty stored extend object keeps its own values and only gets defaults
                    // for a missing host or launchParams; a null or empty parse result goes to the
                    // else branch, which builds everything from defaults.
                    if (extend != null && !extend.isEmpty()) {
                        extendMap = new HashMap<>();

                        //launchMode
                        extendMap.put("launchMode", extend.getString("launchMode"));

                        //host
                        JSONObject host = H5Utils.getJSONObject(extend, "host", null);
                        // A missing or empty host gets a default object that enables it and points
                        // dev, test and online all at the app's vhost.
                        if (host == null || host.isEmpty()) {
                            host = new JSONObject();
                            host.put("enable", true);
                            host.put("dev", appInfo.vhost);
                            host.put("test", appInfo.vhost);
                            host.put("online", appInfo.vhost);
                        }
                        extendMap.put("host", H5Utils.toJSONString(host));


                        //launchParams
                        JSONObject launchParams = H5Utils.getJSONObject(extend, "launchParams", null);
                        // A non-empty launchParams without url gets main_url added, but only when
                        // main_url is non-empty. For example, {"a":1} with main_url /index.html
                        // becomes {"a":1,"url":"/index.html"}.
                        if (launchParams != null && !launchParams.isEmpty()) {
                            if (!launchParams.containsKey("url") && !TextUtils.isEmpty(appInfo.main_url)) {
                                launchParams.put("url", appInfo.main_url);
                            }
                        }

                        // A missing or empty launchParams is replaced by one holding only url set
                        // to main_url, even when main_url is empty or null.
                        if (launchParams == null || launchParams.isEmpty()) {
                            launchParams = new JSONObject();
                            launchParams.put("url", appInfo.main_url);
                        }
                        extendMap.put("launchParams", H5Utils.toJSONString(launchParams));
                        appInfo.extend_info = extendMap;

                    } else {
                        // The default path builds one JSON object first and then converts each
                        // part into the string map, so the result has the same shape as the other
                        // branch: launchMode NebulaApp, host defaulted to vhost, and launchParams
                        // with url set to main_url.
                        JSONObject extendInfo = new JSONObject();
                        Map<String, String> extendInfoMap = new HashMap<>();

                        //launchMode
                        extendInfo.put("launchMode", "NebulaApp");

                        //launchParams
                        JSONObject launchParams = new JSONObject();
                        launchParams.put("url", appInfo.main_url);
                        extendInfo.put("launchParams", launchParams);

                        //host
                        JSONObject host = new JSONObject();
                        host.put("enable", true);
                        host.put("dev", appInfo.vhost);
                        host.put("test", appInfo.vhost);
                        host.put("online", appInfo.vhost);
                        extendInfo.put("host", host);

                        //change to map
                        extendInfoMap.put("launchMode", extendInfo.getString("launchMode"));
                        extendInfoMap.put("host", H5Utils.toJSONString(H5Utils.getJSONObject(extendInfo, "host", null)));
                        extendInfoMap.put("launchParams", H5Utils.toJSONString(H5Utils.getJSONObject(extendInfo, "launchParams", null)));
                        appInfo.extend_info = extendInfoMap;

                    }
                } catch (Exception e) {
                    H5Log.e(TAG, e);
                }

                return appInfo;
            }
        });

    }

    /**
     * Returns true only for a non-empty appId and version whose pool id is non-zero and which has
     * an info row. A zero pool id counts as no pool entry and skips the query.
     */
    public boolean isHaveAppInfo(final String appId, final String version) {
        boolean result = false;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
            final int appPoolID = H5AppPoolDao.getDao().findAppPoolID(appId, version);
            if (appPoolID != 0) {
                result = execute(new H5DaoExecutor<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public Boolean execute(H5NebulaDBOpenHelper dbOpenHelper) throws Exception {
                        QueryBuilder<H5AppInfoBean, Integer> queryBuilder = dbOpenHelper.getH5AppInfoDao().queryBuilder();
                        queryBuilder.e().a("app_pool_id", appPoolID);
                        H5AppInfoBean appInfoBean = queryBuilder.c();
                        return appInfoBean != null;
                    }
                });
            }
            // Logged only when both arguments are non-empty, whatever the result.
            H5Log.d(TAG, "isHaveAppInfo appId:" + appId + " version:" + version + " result:" + result);
        }
        return result;
    }

    /**
     * A null appInfo is ignored. An existing row is replaced only when isForceSync is true;
     * otherwise nothing is written.
     */
    public void saveAppInfo(final AppInfo appInfo, boolean isForceSync) {
        if (appInfo != null) {
            H5Log.d(TAG, "saveAppInfo appId:" + appInfo.app_id + " version:" + appInfo.version + " forceSync:" + isForceSync);
            boolean isHaveAppPoolInfo = isHaveAppInfo(appInfo.app_id, appInfo.version);
            if (!isHaveAppPoolInfo || isForceSync) {
                // With pool id 0 no delete is attempted and the step is logged as add, and the new
                // row is still created with app_pool_id 0.
                final int poolId = H5AppPoolDao.getDao().findAppPoolID(appInfo.app_id, appInfo.version);
                if (poolId != 0) {
                    // Deleted before the create below, so a forced sync replaces the stored row
                    // instead of adding a second row beside it.
                    deleteAppInfo(poolId);
                    H5AppCenterLog.appCenterLog("H5_APP_POOL", appInfo, "^step=update");
                } else {
                    H5AppCenterLog.appCenterLog("H5_APP_POOL", appInfo, "^step=add");

                }
                // The row is built field by field from appInfo. It stores the raw extend_info_jo
                // text, not the derived extend_info map, which getAppInfo rebuilds on every read.
                execute(new H5DaoExecutor<Object>() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public Object execute(H5NebulaDBOpenHelper dbOpenHelper) throws Exception {
                        Dao<H5AppInfoBean, Integer> dao = dbOpenHelper.getH5AppInfoDao();
                        H5AppInfoBean appInfoBean = new H5AppInfoBean();
                        appInfoBean.setName(appInfo.name);
                        appInfoBean.setApp_pool_id(poolId);
                        appInfoBean.setPatch(appInfo.patch);
                        appInfoBean.setOnline(appInfo.online);
                        appInfoBean.setAuto_install(appInfo.auto_install);
                        appInfoBean.setApp_dsec(appInfo.app_dsec);
                        appInfoBean.setFallback_base_url(appInfo.fallback_base_url);
                        appInfoBean.setIcon_url(appInfo.icon_url);
                        appInfoBean.setSub_url(appInfo.sub_url);
                        appInfoBean.setVhost(appInfo.vhost);
                        appInfoBean.setExtend_info(appInfo.extend_info_jo);
                        appInfoBean.setPackage_url(appInfo.package_url);
                        appInfoBean.setSize(appInfo.size);
                        appInfoBean.setMain_url(appInfo.main_url);
                        appInfoBean.setSystem_max(appInfo.system_max);
                        appInfoBean.setSystem_min(appInfo.system_min);
                        dao.create(appInfoBean);
                        H5Log.d(TAG, "saveAppInfo create apppInfo appId:" + appInfo.app_id + " version:" + appInfo.version);
                        return null;
                    }
                });
            } else {
                H5Log.d(TAG, "isHaveAppPoolInfo:" + appInfo.app_id + " version:" + appInfo.version + " not forceSync");
            }
        }
    }

    /**
     * Finds the row for poolId and deletes it if present; when no row matches, nothing happens.
     * The executor always returns null.
     */
    public void deleteAppInfo(final int poolId) {
        execute(new H5DaoExecutor<Integer>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public Integer execute(H5NebulaDBOpenHelper dbOpenHelper) throws Exception {
                Dao<H5AppInfoBean, Integer> dao = dbOpenHelper.getH5AppInfoDao();
                QueryBuilder<H5AppInfoBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.e().a("app_pool_id", poolId);
                H5AppInfoBean bean = queryBuilder.c();
                if (bean != null) {
                    H5Log.d(TAG, "deleteAppInfo:" + poolId);
                    dao.delete(bean);
                }
                return null;
            }
        });
    }
}
