/*
 * Keeps a pool table with one row per app id and version, holding limit and mapping flags and an
 * update time, and answers version questions from those rows. Every method hands an H5DaoExecutor
 * to the inherited execute, which passes it an H5NebulaDBOpenHelper; the executor gets the pool
 * Dao from it and builds its query on columns such as "app_id", "version", "is_limit",
 * "is_mapping" and "app_pool_id". Versions are picked in Java, not in SQL: rows are filtered,
 * versions containing "*" are dropped, the rest are sorted with H5AppGlobal.compareVersion, and
 * the last one is taken. insertInstalledAppInfo writes the pool row, then the AppInfo and
 * AppInstall tables through their own DAOs, then stamps the pool row's time again. Callers share
 * the single instance through getDao.
 */
package com.alipay.mobile.nebulaappcenter.dbdao;

import android.text.TextUtils;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoExecutor;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppPoolBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;
import com.alipay.mobile.nebulaappcenter.util.H5AppGlobal;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5AppPoolDao extends H5DaoTemplate {

	/**
	 * Built eagerly when the class loads; nothing in this file sets it back to null, so the lazy
	 * branch in getDao only matters if the field is ever cleared.
	 */
	private static H5AppPoolDao instance = new H5AppPoolDao();

	private static final String TAG = "H5AppPoolDao";

	public static H5AppPoolDao getDao() {
		if (instance == null) {
			instance = new H5AppPoolDao();
		}
		return instance;
	}

	/**
	 * Gives the app_pool_id of the row matched on both app_id and version, or 0 when either
	 * argument is empty or no bean comes back. markAppManageVersion treats 0 as "no such row".
	 */
	public int findAppPoolID(final String appId, final String version) {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version))
			return 0;
		int resultInt = execute(new H5DaoExecutor<Integer>() {

			@Override
			public Integer execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.e().a("app_id", appId).a().a("version", version);
				H5AppPoolBean bean = null;
				if (queryBuilder.c() != null) {
					bean = queryBuilder.c();
					return bean == null ? 0 : bean.getApp_pool_id();
				} else {
					return 0;
				}
			}
		});
		return resultInt;
	}

	/**
	 * 获取AppInfo
	 */
	public AppInfo getAppInfo(final int appPoolID) {
		// Resolves the pool id to an app id and version pair first; the full record is then read
		// from H5AppInfoDao with that pair. No pool row gives null without touching the AppInfo
		// table.
		H5AppPoolBean result = execute(new H5DaoExecutor<H5AppPoolBean>() {

			@Override
			public H5AppPoolBean execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();
				queryBuilder.e().a("app_pool_id", appPoolID);

				return queryBuilder.c() != null ? queryBuilder.c() : null;
			}
		});
		// The pool row carries only the key pair, so whatever H5AppInfoDao returns for it,
		// including null, is passed straight back.
		if (result != null) {
			String appID = result.getApp_id();
			String version = result.getVersion();
			AppInfo appInfo = H5AppInfoDao.getDao().getAppInfo(appID, version);
			return appInfo;
		}
		return null;
	}

	/**
	 * Gives the highest concrete version stored for appId, or null when appId is empty, the
	 * executor yields null, or no stored version is free of "*". The order requested in the query
	 * does not decide the answer; the Java sort below does.
	 */
	public String getHighestAppVersion(final String appId) {
		if (TextUtils.isEmpty(appId))
			return null;
		String highestAppVersion = null;
		H5DaoExecutor<List<H5AppPoolBean>> execute = new H5DaoExecutor<List<H5AppPoolBean>>() {

			@Override
			public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.a("version", false).e().a("app_id", appId);

				List<H5AppPoolBean> beans = queryBuilder.b();
				String resultVersions = "";
				for (H5AppPoolBean bean : beans) {
					resultVersions += " " + bean.getVersion();
				}
				H5Log.d(TAG, "getHighestAppVersion result version :" + resultVersions);
				
				return queryBuilder.b();
			};
		};
		// Exceptions raised after the executor runs are logged and the method returns null,
		// because highestAppVersion is still unset.
		try {
			List<H5AppPoolBean> infoBeans = execute(execute);
			List<String> versions = new ArrayList<String>();
			if (infoBeans == null)
				return null;
			for (H5AppPoolBean bean : infoBeans) {
				// Rows with a null version or a pattern such as "2.*" are left out, since only
				// concrete versions can be the answer.
				if (bean.getVersion() != null && !bean.getVersion().contains("*"))
					versions.add(bean.getVersion());
			}
			// Sorts ascending under compareVersion, so the greatest version ends up last. Example:
			// stored "2.0.0", "1.2.*" and null leave only "2.0.0", which is returned.
			Collections.sort(versions, new Comparator<String>() {
				@Override
				public int compare(String object1, String object2) {
					return H5AppGlobal.compareVersion(object1, object2);
				}
			});
			if (versions.size() == 0)
				return null;
			highestAppVersion = versions.get(versions.size() - 1);
			H5Log.d(TAG, "getHighestAppVersion  appId:" + appId + " version:" + highestAppVersion);
		} catch (Exception e) {
			H5Log.e(TAG, e);
		}

		return highestAppVersion;
	}

	/**
	 * V is a version pattern. An empty V or "*" alone gives the highest version overall. A
	 * non-empty V without "*" gives null, not V itself. Otherwise the text before the first "*"
	 * becomes a prefix filter. A caught exception returns the empty string, while no match returns
	 * null.
	 */
	public String getMatchHighestAppVersion(final String appID, final String V) {
		if (TextUtils.isEmpty(appID)) {
			return null;
		}
		String matchHighestAppVersion = "";
		if(TextUtils.isEmpty(V)){
			return getHighestAppVersion(appID);
		}else if (!V.contains("*")){
			H5Log.d(TAG, "!version.contains *");
			return null;
		}else {
			// indexOf finds the first "*", so for "1.*.*" the prefix is "1." and every stored
			// "1.x" version qualifies.
			int index = V.indexOf("*");
			// A one-character V that contains "*" can only be "*", which matches every version.
			if(V.length() == 1){
				return getHighestAppVersion(appID);
			}else{
				// Keeps the text before "*". For "1.2.*", index is 4 and the prefix is "1.2.".
				// The match below is a plain startsWith, so "1.20.0" does not count as a match
				// for "1.2.".
				final String version = V.substring(0, index);
				
				H5DaoExecutor<List<H5AppPoolBean>> execute = new H5DaoExecutor<List<H5AppPoolBean>>() {

					@Override
					public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper db) throws Exception {
						Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
						QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
						queryBuilder.a("version", false).e().a("app_id", appID);

						List<H5AppPoolBean> beans = queryBuilder.b();
						String resultVersions = "";
						for (H5AppPoolBean bean : beans) {
							resultVersions += " " + bean.getVersion();
						}
						H5Log.d(TAG, "getMatchHighestAppVersion result version :" + resultVersions);
						
						return queryBuilder.b();
					};
				};
				try {
					List<String> versions = new ArrayList<String>();
					List<H5AppPoolBean> infoBeans = execute(execute);
					if (infoBeans == null)
						return null;
					for (H5AppPoolBean bean : infoBeans) {
						// Each kept version must be non-null, concrete and start with the prefix.
						// Example: prefix "1.2." with stored "1.2.0", "1.2.5", "1.3.0" and "1.2.*"
						// keeps "1.2.0" and "1.2.5", and the later one under compareVersion is
						// returned.
						if (bean.getVersion() != null && !bean.getVersion().contains("*") && bean.getVersion().startsWith(version))
							versions.add(bean.getVersion());
					}
					Collections.sort(versions, new Comparator<String>() {
						@Override
						public int compare(String object1, String object2) {
							return H5AppGlobal.compareVersion(object1, object2);
						}
					});
					if (versions.size() == 0)
						return null;
					matchHighestAppVersion = versions.get(versions.size() - 1);
				} catch (Exception e) {
					H5Log.e(TAG, e);
				}

				// Logs the prefix, not the original pattern V.
				H5Log.d(TAG, "getMatchHighestAppVersion  appId:" + appID + " version:" + version + " matchVersion:" + matchHighestAppVersion);
				return matchHighestAppVersion;
			}
			
		}
	}

	/**
	 * Marks the row for appId and version as limited (is_limit 1) and stamps update_app_time with
	 * the current epoch milliseconds as a string. No matching row means nothing is written. The
	 * version is matched exactly as given, while isLimitApp and getUpdateAppTime match
	 * H5AppGlobal.checkVersion(appId, version).
	 */
	public void updateAppLimit(final String appId, final String version) {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version))
			return;
		execute(new H5DaoExecutor<Object>() {

			@Override
			public Object execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.e().a("app_id", appId).a().a("version", version);

				List<H5AppPoolBean> poolBeans = queryBuilder.b();
				H5AppPoolBean poolBean = null;
				// An empty result list ends the step before any bean is read or written.
				if (!poolBeans.isEmpty()) {
					if (queryBuilder.c() != null) {
						poolBean = queryBuilder.c();

						poolBean.setIs_limit(1);
						poolBean.setUpdate_app_time(System.currentTimeMillis() + "");

						dao.update(poolBean);

					}
				}
				return null;
			}
		});
	}

	/**
	 * Counterpart of updateAppLimit: sets is_limit back to 0 and refreshes the time on the
	 * matching row, doing nothing when there is none.
	 */
	public void cleanAppLimit(final String appID, final String version) {
		if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(version))
			return;
		execute(new H5DaoExecutor<Object>() {

			@Override
			public Object execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();
				queryBuilder.e().a("app_id", appID).a().a("version", version);

				List<H5AppPoolBean> poolBeans = queryBuilder.b();
				H5AppPoolBean poolBean = null;
				if (poolBeans.isEmpty()) {

				} else {
					if (queryBuilder.c() != null) {
						poolBean = queryBuilder.c();

						poolBean.setIs_limit(0);
						poolBean.setUpdate_app_time(System.currentTimeMillis() + "");

						appPoolDao.update(poolBean);
					}
				}

				return null;
			}
		});
	}

	/**
	 * True only when the matched row's is_limit is exactly 1. Empty arguments or no row give
	 * false, and only a found row is logged.
	 */
	public boolean isLimitApp(final String appID, final String version) {
		if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(version))
			return false;
		boolean isLimit = false;
		H5DaoExecutor<H5AppPoolBean> execute = new H5DaoExecutor<H5AppPoolBean>() {

			@Override
			public H5AppPoolBean execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
				// The version is passed through H5AppGlobal.checkVersion before matching, so the
				// row read may differ from one that was written with the raw version.
				queryBuilder.e().a("app_id", appID).a().a("version", H5AppGlobal.checkVersion(appID, version));

				return queryBuilder.c() != null ? queryBuilder.c() : null;
			}
		};
		H5AppPoolBean poolBean = execute(execute);
		if (poolBean != null) {
			if (poolBean.getIs_limit() == 1) isLimit = true;
			H5Log.d(TAG, "isLimitApp  appId:" + appID + " version:" + version + " isLimit:" + isLimit);
		}

		return isLimit;
	}

	/**
	 * Gives the stored update time string for the row matched on app_id and the checkVersion form
	 * of version. It is null for empty arguments, no row, or a row with no time set.
	 */
	public String getUpdateAppTime(final String appId, final String version) {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
			return null;
		}
		return execute(new H5DaoExecutor<String>() {

			@Override
			public String execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();
				queryBuilder.e().a("app_id", appId).a().a("version", H5AppGlobal.checkVersion(appId, version));
				String updateTime = null;
				if (queryBuilder.c() != null) {
					H5AppPoolBean appPoolBean = queryBuilder.c();
					if (appPoolBean == null)
						return null;
					updateTime = appPoolBean.getUpdate_app_time();
					H5Log.d(TAG, "getUpdateAppTime  appId:" + appId + " version:" + version + " updateTime:" + updateTime);
				}
				return updateTime;
			};
		});
	}

	/**
	 * Adds one entry per row with no filtering, so an app stored with three versions appears three
	 * times. Null from the executor gives null, not an empty list.
	 */
	public List<String> getAppIdList() {
		List<String> appIdList = null;
		H5DaoExecutor<List<H5AppPoolBean>> execute = new H5DaoExecutor<List<H5AppPoolBean>>() {

			@Override
			public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> updateAppDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = updateAppDao.queryBuilder();
				return queryBuilder.b();
			}
		};
		List<H5AppPoolBean> updateAppList = execute(execute);
		if (updateAppList == null)
			return null;
		appIdList = new ArrayList<String>();
		for (H5AppPoolBean appBean : updateAppList) {
			appIdList.add(appBean.getApp_id());
		}
		return appIdList;
	}

	/**
	 * Maps app id to version for rows with is_limit 1, or gives null when there are none. When one
	 * app has several limited versions, each put overwrites the previous one, so only the last row
	 * read survives for that app.
	 */
	public Map<String, String> getLimitAppList() {
		Map<String, String> appList = null;
		H5DaoExecutor<List<H5AppPoolBean>> execute = new H5DaoExecutor<List<H5AppPoolBean>>() {

			@Override
			public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();
				queryBuilder.e().a("is_limit", 1);

				return queryBuilder.b();
			}
		};
		List<H5AppPoolBean> limitAppList = execute(execute);
		if (limitAppList == null || limitAppList.isEmpty()) return null;
		appList = new HashMap<String, String>();
		String path = "";
		for (H5AppPoolBean appBean : limitAppList) {
			appList.put(appBean.getApp_id(), appBean.getVersion());
			// path is overwritten on every pass, so the log shows the last row plus the whole map.
			path = "appId:" + appBean.getApp_id() + " version:" + appBean.getVersion() + "_" + appList;
		}
		H5Log.d(TAG, "getLimitAppList result:" + path);
		return appList;
	}

	/**
	 * Refuses versions containing "*"; a null or empty version passes this check because the "*"
	 * test only runs on non-empty text. An existing row gets only a new update time and keeps its
	 * flags. A new row starts with is_mapping 0, is_limit 0, the current time and the nbl_id from
	 * appInfo.
	 */
	public void createOrUpdateAppPool(final AppInfo appInfo) {
		if (appInfo == null)
			return;
		if (!TextUtils.isEmpty(appInfo.version) && appInfo.version.contains("*")) {
			H5Log.e(TAG, appInfo.app_id + " " + appInfo.version + " version contain * not createOrUpdateAppPool is dirty data");
			return;
		}
		execute(new H5DaoExecutor<Object>() {

			@Override
			public Object execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.e().a("app_id", appInfo.app_id).a().a("version", appInfo.version);

				List<H5AppPoolBean> updateAppList = queryBuilder.b();
				H5AppPoolBean poolBean = null;
				if (!updateAppList.isEmpty() && queryBuilder.c() != null) {
					poolBean = queryBuilder.c();
					poolBean.setUpdate_app_time(System.currentTimeMillis() + "");
				} else {
					poolBean = new H5AppPoolBean();
					poolBean.setNbl_id(appInfo.nbl_id);
					poolBean.setApp_id(appInfo.app_id);
					poolBean.setIs_mapping(0);
					poolBean.setUpdate_app_time(System.currentTimeMillis() + "");
					poolBean.setIs_limit(0);
					poolBean.setVersion(appInfo.version);
				}

				// One createOrUpdate call serves both branches, so the refreshed existing bean and
				// the new bean go through the same write.
				dao.createOrUpdate(poolBean);
				
				return null;
			}
		});
		H5Log.d(TAG, "createOrUpdateAppPool: version" + appInfo.version + " appId:" + appInfo.app_id);
	}

	/**
	 * Only refreshes update_app_time on an existing row and never creates one. Unlike the other
	 * writers, it does not reject empty arguments first.
	 */
	public void updateAppTime(final String appId, final String version) {

		execute(new H5DaoExecutor<Object>() {

			@Override
			public Object execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.e().a("app_id", appId).a().a("version", version);

				if (queryBuilder != null) {
					if (queryBuilder.c() != null) {
						H5AppPoolBean poolBean = queryBuilder.c();
						if (poolBean != null) {
							H5Log.d(TAG, "updateAppTime: appId:" + appId + " version:" + version);
							poolBean.setUpdate_app_time(System.currentTimeMillis() + "");
							dao.update(poolBean);
						}
					}
				}
				return null;
			}
		});

	}

	/**
	 * synchronized on the shared instance, so two calls through getDao cannot interleave the four
	 * writes. appInfo must not be null: createOrUpdateAppPool returns quietly on null, but the
	 * install step then reads appInfo.app_id. A version containing "*" skips only the pool write,
	 * while the AppInfo and AppInstall writes still run. The final updateAppTime stamps the pool
	 * row again after the other tables are written.
	 */
	public synchronized void insertInstalledAppInfo(AppInfo appInfo, boolean isSelected) {

		// 跟新AppPool表
		createOrUpdateAppPool(appInfo);

		// 跟新AppInfo表
		H5AppInfoDao.getDao().saveAppInfo(appInfo, isSelected);

		// 跟新AppInstall表
		H5AppInstallDao.getDao().createOrUpdateAppInstalled(appInfo.app_id, appInfo.version);

		// 更新AppPool上次更新时间
		updateAppTime(appInfo.app_id, appInfo.version);
	}

	/**
	 * 返回AppPool表中某应用的版本数量
	 */
	public int checkAppPoolAppCount(final String appId) {
		// Counts every row whose app_id matches, with no version filter. An empty appId gives 0
		// without a query.
		int count = 0;
		if (TextUtils.isEmpty(appId))
			return count;
		H5DaoExecutor<Integer> checkAppPoolIsSufficientInteger = new H5DaoExecutor<Integer>() {

			@Override
			public Integer execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.e().a("app_id", appId);

				return queryBuilder.b() != null ? queryBuilder.b().size() : 0;
			}

		};

		count = execute(checkAppPoolIsSufficientInteger);
		H5Log.d(TAG, "checkAppPoolAppCount appId:" + appId + " count:" + count);

		return count;
	}

	/**
	 * 获取可以删除的appPoolId集合（不是Install的版本）
	 */
	public List<H5AppPoolBean> getCanDeleteAppPooIdList(final String appId) {
		// The installed version comes from H5AppInstallDao before the query. Rows with is_mapping
		// 1 never qualify. When an install version exists, the query gains a further clause on
		// "version" with that value, chained after the is_mapping condition; without one, only
		// app_id and is_mapping 0 are matched.
		List<H5AppPoolBean> resultList = new ArrayList<H5AppPoolBean>();
		// Returns null here, not the empty list built just above.
		if (TextUtils.isEmpty(appId))
			return null;
		final String installAppVersion = H5AppInstallDao.getDao().findInstallAppVersion(appId);
		H5DaoExecutor<List<H5AppPoolBean>> execute = new H5DaoExecutor<List<H5AppPoolBean>>() {

			@Override
			public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> dao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();

				if(TextUtils.isEmpty(installAppVersion)){
					queryBuilder.a("version", true).e().a("app_id", appId).a().a("is_mapping", 0);
				}else{
					queryBuilder.a("version", true).e().a("app_id", appId).a().a("is_mapping", 0).a().b().a("version",
							installAppVersion);
				}
				List<H5AppPoolBean> result = null;
				if (queryBuilder.c() != null) {
					List<H5AppPoolBean> columnBeans = queryBuilder.b();
					String resultVersions = "";
					for (H5AppPoolBean bean : columnBeans) {
						resultVersions += " " + bean.getVersion();
					}
					H5Log.d(TAG, "getCanDeleteAppPooIdList result version :" + resultVersions);
					result = queryBuilder.b();
				}

				return result;
			}
		};
		// Replaces the empty list with the executor's result. That result stays null unless the
		// builder check inside passes, so callers must handle null for an app with no candidate
		// rows.
		resultList = execute(execute);
		return resultList;
	}

	/**
	 * Needs the row for appId and version to exist, since findAppPoolID returning 0 stops it. It
	 * then rewrites is_mapping on every row of the app: 1 where the version equals the given one,
	 * 0 elsewhere. Example: rows "1.0", "1.1" and "1.2", marking "1.1", end as 0, 1, 0. A mapped
	 * row then falls outside the is_mapping 0 condition used by getCanDeleteAppPooIdList and
	 * getLowestAppPoolId.
	 */
	public void markAppManageVersion(final String appId, final String version) {
		int appPoolId = findAppPoolID(appId, version);
		if (appPoolId == 0)
			return;
		H5Log.d(TAG, "markAppManageVersion: appId:" + appId + " version:" + version);
		// Patterns are refused only after the lookup. Each row is then written back with its own
		// update call, not in one batch.
		if (version == null || version.contains("*"))
			return;

		execute(new H5DaoExecutor<Object>() {

			@Override
			public Object execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();
				queryBuilder.e().a("app_id", appId);

				if (queryBuilder.c() != null) {
					List<H5AppPoolBean> appPoolBeans = queryBuilder.b();
					for (H5AppPoolBean appPoolBean : appPoolBeans) {
						if (appPoolBean != null && TextUtils.equals(appPoolBean.getVersion(), version)) {
							appPoolBean.setIs_mapping(1);
							appPoolDao.update(appPoolBean);
						} else {
							appPoolBean.setIs_mapping(0);
							appPoolDao.update(appPoolBean);
						}

					}
				}

				return null;
			}
		});
	}

	/**
	 * Builds the same conditions as getCanDeleteAppPooIdList, so the candidate rows are the same.
	 * The id returned belongs to the bean the builder yields, or is 0 when none comes back or
	 * appId is empty.
	 */
	public int getLowestAppPoolId(final String appId) {
		if (TextUtils.isEmpty(appId))
			return 0;
		int resultId = 0;
		final String installAppVersion = H5AppInstallDao.getDao().findInstallAppVersion(appId);

		H5DaoExecutor<Integer> execute = new H5DaoExecutor<Integer>() {

			@Override
			public Integer execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> innerdao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = innerdao.queryBuilder();
				if(TextUtils.isEmpty(installAppVersion)){
					queryBuilder.a("version", true).e().a("app_id", appId).a().a("is_mapping", 0);
				}else{
					queryBuilder.a("version", true).e().a("app_id", appId).a().a("is_mapping", 0).a().b().a("version",
							installAppVersion);
				}
				if (queryBuilder.c() != null) {
					List<H5AppPoolBean> columnBeans = queryBuilder.b();
					String resultVersions = "";
					for (H5AppPoolBean bean : columnBeans) {
						resultVersions += " " + bean.getVersion();
					}
					H5Log.d(TAG, "getLowestAppPoolId result version :" + resultVersions);
					H5AppPoolBean bean = queryBuilder.c();
					return bean != null ? bean.getApp_pool_id() : 0;
				}
				return 0;
			}
		};

		resultId = execute(execute);
		H5Log.d(TAG, "getLowestAppPoolId  appId:" + appId + " appPoolId:" + resultId);
		return resultId;
	}

	/**
	 * Deletes the row matched on app_id and version. Empty arguments or no match leave the table
	 * untouched.
	 */
	public void deleteAppPool(final String appId, final String version) {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version))
			return;
		execute(new H5DaoExecutor<Integer>() {

			@Override
			public Integer execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();
				queryBuilder.e().a("app_id", appId).a().a("version", version);

				if (queryBuilder.c() != null) {
					H5AppPoolBean appPoolBean = queryBuilder.c();
					if (appPoolBean != null) {
						H5Log.d(TAG, "deleteAppPool appId:" + appId + " version:" + version);
						appPoolDao.delete(appPoolBean);
					}
				}

				return null;
			}
		});
	}

	/**
	 * Deletes by primary key. Any int is accepted, and an id with no row simply deletes nothing.
	 */
	public void deleteAppPool(final int appPoolId) {
		execute(new H5DaoExecutor<Integer>() {

			@Override
			public Integer execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();
				queryBuilder.e().a("app_pool_id", appPoolId);

				if (queryBuilder.c() != null) {
					H5AppPoolBean appPoolBean = queryBuilder.c();
					if (appPoolBean != null) {
						H5Log.d(TAG, "deleteAppPool appPoolId:" + appPoolId);
						appPoolDao.delete(appPoolBean);
					}
				}

				return null;
			}
		});
	}

	/**
	 * Groups every stored version under its app id in the order the rows come back. Wildcard and
	 * null versions are kept, and null from the executor gives null.
	 */
	public Map<String, List<String>> getAllApp() {

		H5DaoExecutor<List<H5AppPoolBean>> execute = new H5DaoExecutor<List<H5AppPoolBean>>() {

			@Override
			public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();

				return queryBuilder.b();
			}
		};
		List<H5AppPoolBean> appPoolBeanList = execute(execute);
		if (appPoolBeanList == null)
			return null;
		Map<String, List<String>> appResultMap = new HashMap<String, List<String>>();
		for (H5AppPoolBean appPoolBean : appPoolBeanList) {
			if (appResultMap.get(appPoolBean.getApp_id()) != null) {
				List<String> value = appResultMap.get(appPoolBean.getApp_id());
				value.add(appPoolBean.getVersion());
				// value is the list already held in the map, so the add alone updates it; the put
				// stores the same reference again.
				appResultMap.put(appPoolBean.getApp_id(), value);
			} else {
				List<String> versions = new ArrayList<String>();
				versions.add(appPoolBean.getVersion());
				appResultMap.put(appPoolBean.getApp_id(), versions);
			}
		}
		return appResultMap;
	}

	/**
	 * Runs one query for all rows, then one getHighestAppVersion query per distinct app id. The
	 * value is null for an app whose only versions contain "*".
	 */
	public Map<String, String> getAllHighestAppVersion() {

		H5DaoExecutor<List<H5AppPoolBean>> execute = new H5DaoExecutor<List<H5AppPoolBean>>() {

			@Override
			public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper db) throws Exception {
				Dao<H5AppPoolBean, Integer> appPoolDao = db.getH5AppPoolDao();
				QueryBuilder<H5AppPoolBean, Integer> queryBuilder = appPoolDao.queryBuilder();

				return queryBuilder.b();
			}
		};
		List<H5AppPoolBean> appPoolBeanList = execute(execute);
		if(appPoolBeanList == null) return null;
		Map<String, String> appResultMap = new HashMap<String, String>();
		for (H5AppPoolBean appPoolBean : appPoolBeanList) {
			// containsKey makes each app id resolve once, however many version rows it has. Rows
			// with a null app id are skipped.
			if(appPoolBean.getApp_id() != null && !appResultMap.containsKey(appPoolBean.getApp_id())){
				appResultMap.put(appPoolBean.getApp_id(), getHighestAppVersion(appPoolBean.getApp_id()));
			}
		}
		return appResultMap;
	}
}
