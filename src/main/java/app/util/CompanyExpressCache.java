/*
 * Keeps a process-wide list of courier companies and their express lists, fetched from remote
 * loaders and backed by JSON files on local storage. loadCompanyList fills the static companyList
 * from SourceListLoader, saving each non-null result with a timestamp and falling back to the
 * saved file when the result is null or the call fails. fetchExpressList does the same per company
 * and also copies the fetched list onto the matching company entries. getExpressList and
 * findCompany read that shared list, and getExpressList goes online when it is empty. Saved files
 * older than 12 hours are discarded rather than used.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.bean.cp.LocalCacheCompanyExpress;
import com.milavan.station.foundation.bean.cp.LocalCacheExpressListByCompanyId;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.bean.cp.StationCompanyExpressInfoDTO;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递cp数据加载器，负责公司/快递信息缓存等
 */
public class CompanyExpressCache {
    /**
     * Log tag used by fetchExpressList when it is called with an empty company id.
     */
    private static final String TAG = "CompanyExpressServiceImpl";
    /**
     * File holding the JSON of the company list plus its save time, written and read by
     * loadCompanyList.
     */
    private static final String LOCAL_CACHE_FILE = "CompanyAndExpressList.txt";
    /**
     * Name handed to deleteFileByName when the saved company list is older than 12 hours.
     */
    private static final String LOCAL_CACHE_FILE_PREFIX_COMPANY_LIST = "CompanyAndExpressList";
    /**
     * Per-company cache files are named with this prefix, the company id and .txt, e.g. company id
     * 12 gives ExpressListByCompanyId_12.txt.
     */
    private static final String LOCAL_CACHE_FILE_PREFIX = "ExpressListByCompanyId_";
    /**
     * Name handed to deleteFileByName when a per-company express cache has expired.
     */
    private static final String LOCAL_CACHE_FILE_PREFIX_EXPRESS_LIST = "ExpressListByCompanyId";
    private final Context context;
    /**
     * Display name of the single entry built by buildDefaultExpressList; it is a public static
     * field, so changing it affects every later call.
     */
    public static String noContractZoneName = "无承包区";
    /**
     * Static, so every instance and every caller shares one company list; loadCompanyList replaces
     * the reference rather than filling it, so code holding an old reference keeps the old list.
     */
    public static List<StationCompanyExpressInfoDTO> companyList;

    /**
     * Creates the shared list only on the first construction; later instances keep whatever list
     * is already loaded.
     */
    public CompanyExpressCache(Context context) {
        this.context = context;
        if (companyList == null) {
            companyList = new ArrayList<>();
        }
    }

    /**
     * 判断快递cp数据是否过期
     * 返回true，代表过期
     */
    private boolean isCacheExpired(long timestamp) {
        // 43,200,000 ms is 12 × 60 × 60 × 1000, i.e. 12 hours.
        long maxDeltaMinutes = 43200000L; //12小时
        // True means expired: a timestamp saved 13 hours ago gives a gap of 46,800,000 ms, which
        // exceeds the limit; exactly 12 hours does not.
        boolean isValid = System.currentTimeMillis() - timestamp > maxDeltaMinutes;
        if (isValid) {
            TLogWrapper.loge("GET_EXPRESS_INFO_GET", "-cacheExpired-", "timestamp: " + timestamp);
        }
        return isValid;
    }

    /**
     * 赋值驿站快递信息
     */
    private void applyExpressList(String companyId, List<SpayStaExpressRelationDTO> spayStaExpressRelations) {
        // A null list leaves every company entry untouched.
        if (spayStaExpressRelations == null) {
            return;
        }
        if (companyList != null && !companyList.isEmpty()) {
            for (int i = 0; i < companyList.size(); i++) {
                StationCompanyExpressInfoDTO localSource = companyList.get(i);
                // Every entry whose id matches is updated, not just the first, and the flag lets
                // getExpressList serve it from memory next time; companyId must not be null.
                if (localSource != null && companyId.equals(localSource.getCompanyId())) {
                    localSource.setContainsExpressList(true);
                    localSource.setExpressList(spayStaExpressRelations);
                }
            }
        }
    }


    /**
     * Station id comes from StationAndDeviceInfoUtils, while fetchExpressList takes it from
     * StationFoundation; the time range and callback go to checkExpress unchanged.
     */
    public void fetchExpressPage(long startTime,long endTime,ExpressCallback callback) {
        String stationId = StationAndDeviceInfoUtils.getInstance().getSourceFrom();
        ExpressInfoHelper.getInstance().checkExpress(startTime,endTime, stationId, callback);
    }


    /**
     * 加载公司列表
     */
    public void loadCompanyList() {

        // Both outcomes end by setting companyList, except when an exception is thrown, which is
        // only logged and leaves the previous list in place.
        SourceListLoader.getInstance().loadSourceList(new ExpressCallback<List<StationCompanyExpressInfoDTO>>() {
            @Override
            public void onSuccess(List<StationCompanyExpressInfoDTO> stationCompanyExpressInfoDTOS) {
                try {
                    if (stationCompanyExpressInfoDTOS != null) {
                        // A non-null result, even an empty one, replaces the shared list and
                        // overwrites the file with a fresh timestamp.
                        companyList = stationCompanyExpressInfoDTOS;
                        LocalCacheCompanyExpress cacheExpress = new LocalCacheCompanyExpress();
                        cacheExpress.result = stationCompanyExpressInfoDTOS;
                        cacheExpress.timestamp = System.currentTimeMillis();

                        //保存本地缓存
                        LocalCacheUtils.saveStringToFile(context, LOCAL_CACHE_FILE, JSON.toJSONString(cacheExpress));
                        TLogWrapper.loge("QUERY_COMPANY", "-CPInfo-", "getCompanyExpressInfo: " + JSON.toJSONString(cacheExpress));
                    } else {
                        // A null result is treated like a failure: the saved file is used if
                        // present and under 12 hours old.
                        String jsonString = LocalCacheUtils.readCacheFile(context, LOCAL_CACHE_FILE);
                        if (!TextUtils.isEmpty(jsonString)) {
                            LocalCacheCompanyExpress cacheCompanyExpress = JSON.parseObject(jsonString, LocalCacheCompanyExpress.class);
                            boolean isExpired = isCacheExpired(cacheCompanyExpress.timestamp);
                            if (!isExpired) {
                                companyList = cacheCompanyExpress.result;
                            } else {
                                // Expired data is not used; the list is cleared, the user sees a
                                // toast and the stale file is removed.
                                companyList = new ArrayList<>();
                                ToastUtil.show(context, "服务出错了，请稍后重试~");
                                LocalCacheUtils.deleteFileByName(context, LOCAL_CACHE_FILE_PREFIX_COMPANY_LIST);
                            }
                        } else {
                            companyList = new ArrayList<>();
                            ToastUtil.show(context, "服务出错了，请稍后重试");
                        }
                        // Logged on every null-result path, whether or not a file was found.
                        TLogWrapper.loge("QUERY_COMPANY", " Exception ", "jsonString: " + jsonString);
                    }
                } catch (Exception e) {
                    TLogWrapper.loge("QUERY_COMPANY", " Exception ", "message: " + e.getMessage());
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // Same fallback as a null success result, but the toast carries the error code, or
                // the server message when the cache file is missing.
                try {
                    String jsonString = LocalCacheUtils.readCacheFile(context, LOCAL_CACHE_FILE);
                    if (!TextUtils.isEmpty(jsonString)) {
                        LocalCacheCompanyExpress cacheCompanyExpress = JSON.parseObject(jsonString, LocalCacheCompanyExpress.class);
                        boolean isExpired = isCacheExpired(cacheCompanyExpress.timestamp);
                        if (!isExpired) {
                            companyList = cacheCompanyExpress.result;
                        } else {
                            companyList = new ArrayList<>();
                            ToastUtil.show(context, "服务出错了，请稍后重试~: " + errorCode);
                            LocalCacheUtils.deleteFileByName(context, LOCAL_CACHE_FILE_PREFIX_COMPANY_LIST);
                        }
                    } else {
                        companyList = new ArrayList<>();
                        // Prefers a non-blank server message, otherwise shows a generic text with
                        // the error code.
                        String errorMsgShow = StringUtil.isNotBlank(errorMsg) ? errorMsg : "服务出错了，请稍后重试: " + errorCode;
                        ToastUtil.show(context, errorMsgShow);
                    }
                    TLogWrapper.loge("QUERY_COMPANY", " onFail ", "jsonString: " + jsonString);
                } catch (Exception e) {
                    TLogWrapper.loge("QUERY_COMPANY", " onFail ", "message: " + e.getMessage() + ",errorMsg :" + errorMsg);
                }
            }
        });
    }

    /**
     * 根据公司编码查找公司信息
     */
    public StationCompanyExpressInfoDTO findCompany(String companyCode) {
        // Compares the given code with getCompanyId; returns the first match, or null when the
        // list is empty or nothing matches.
        if (companyList == null || companyList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < companyList.size(); i++) {
            StationCompanyExpressInfoDTO dto = companyList.get(i);
            if (dto != null && companyCode.equals(dto.getCompanyId())) {
                return dto;
            }
        }

        return null;
    }

    /**
     * 生成默认的驿站快递数据
     */
    public List<SpayStaExpressRelationDTO> buildDefaultExpressList() {
        // Builds a new list on each call holding one entry whose express name is
        // noContractZoneName and whose other fields are left as constructed.
        List<SpayStaExpressRelationDTO> spayStaExpressRelations = new ArrayList<SpayStaExpressRelationDTO>();
        SpayStaExpressRelationDTO spayStaExpressRelation = new SpayStaExpressRelationDTO();
        spayStaExpressRelation.setExpressName(noContractZoneName);
        spayStaExpressRelations.add(spayStaExpressRelation);
        return spayStaExpressRelations;
    }

    /**
     * 获取快递package
     */
    public void getExpressList(String companyId, final ExpressCallback<List<SpayStaExpressRelationDTO>> callback) {
        // Blank ids fail at once with code -2 and no network call.
        if (!StringUtil.isNotBlank(companyId)) {
            callback.onFail("-2","快递公司为空");
            return;
        }
        // An empty shared list means no company data is in memory, so the express list is fetched
        // online.
        if (companyList == null || companyList.isEmpty()) {
            fetchExpressList(companyId, callback); //查询线上
        } else {
            boolean find = false;
            for (int i = 0; i < companyList.size(); i++) {
                StationCompanyExpressInfoDTO dtoAux = companyList.get(i);
                // The loop does not stop at a match, so the callback is invoked once per entry
                // with this id.
                if (companyId.equals(dtoAux.getCompanyId())) {
                    find = true;
                    // Entries filled by applyExpressList are answered from memory; others trigger
                    // fetchExpressList, which stores the result on the entry.
                    if (dtoAux.isContainsExpressList()) {//本地有
                        //本地查询
                        callback.onSuccess(dtoAux.getExpressList());
                    } else {
                        //查询线上
                        fetchExpressList(companyId, callback);
                    }
                }
            }

            // Reached when the list has entries but none with this id; the same -2 code as a blank
            // id is used.
            if(!find){
                callback.onFail("-2","快递公司为空");
            }


        }
    }

    /**
     * 查询驿站快递package信息
     */
    public void fetchExpressList(String companyId, final ExpressCallback<List<SpayStaExpressRelationDTO>> listener) {
        // An empty id is only logged; the query is still sent.
        if (TextUtils.isEmpty(companyId)) {
            TLogWrapper.loge(TAG, "-getExpressInfoByQuery-", "快递公司id为空");
        }
        String stationId = StationFoundation.getInstance().getSourceFrom();
        //查询公司对应的package
        ExpressInfoHelper.getInstance().queryCompanyList(companyId, stationId, new ExpressCallback<List<SpayStaExpressRelationDTO>>() {
            @Override
            public void onSuccess(List<SpayStaExpressRelationDTO> spayStaExpressRelations) {
                try {
                    // A non-null result is first copied onto matching entries, then passed to the
                    // listener, then written to the per-company file with the current time.
                    if (spayStaExpressRelations != null) {
                        //赋值获取的package
                        applyExpressList(companyId, spayStaExpressRelations);
                        if (listener != null) {
                            listener.onSuccess(spayStaExpressRelations);
                        }
                        //保存本地缓存
                        LocalCacheExpressListByCompanyId cacheExpressList = new LocalCacheExpressListByCompanyId();
                        cacheExpressList.result = spayStaExpressRelations;
                        cacheExpressList.timestamp = System.currentTimeMillis();

                        LocalCacheUtils.saveStringToFile(context, LOCAL_CACHE_FILE_PREFIX + companyId + ".txt", JSON.toJSONString(cacheExpressList));
                    } else {
                        //使用本地缓存
                        String jsonString = LocalCacheUtils.readCacheFile(context, LOCAL_CACHE_FILE_PREFIX + companyId + ".txt");
                        // A null result falls back to the per-company file, accepted only when
                        // under 12 hours old.
                        if (!TextUtils.isEmpty(jsonString)) {
                            LocalCacheExpressListByCompanyId cache = JSON.parseObject(jsonString, LocalCacheExpressListByCompanyId.class);
                            boolean exp = CompanyExpressCache.this.isCacheExpired(cache.timestamp);
                            if (!exp) {
                                CompanyExpressCache.this.applyExpressList(companyId, cache.result);
                                if (listener != null) {
                                    listener.onSuccess(cache.result);
                                }
                            } else {
                                ToastUtil.show(context, "服务出错了，请稍后重试~");
                                // Expired per-company data is discarded: toast, delete, and the
                                // listener gets onFail with -1.
                                LocalCacheUtils.deleteFileByName(context, LOCAL_CACHE_FILE_PREFIX_EXPRESS_LIST);
                                if (listener != null) {
                                    listener.onFail("-1", "获取失败");
                                }
                            }
                        } else {
                            ToastUtil.show(context, "服务出错了，请稍后重试");
                            if (listener != null) {
                                listener.onFail("-1", "获取失败");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the handling, including parse errors of the saved JSON,
                    // reports -1 to the listener.
                    TLogWrapper.loge("GET_EXPRESS_INFO_GET", " Exception ", "message: " + e.getMessage());
                    if (listener != null) {
                        listener.onFail("-1", "获取失败");
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                try {
                    // Network failure uses the same per-company file fallback as a null success
                    // result.
                    String jsonString = LocalCacheUtils.readCacheFile(context, LOCAL_CACHE_FILE_PREFIX + companyId + ".txt");
                    if (!TextUtils.isEmpty(jsonString)) {
                        LocalCacheExpressListByCompanyId cache = JSON.parseObject(jsonString, LocalCacheExpressListByCompanyId.class);
                        boolean exp = CompanyExpressCache.this.isCacheExpired(cache.timestamp);
                        if (!exp) {
                            CompanyExpressCache.this.applyExpressList(companyId, cache.result);
                            if (listener != null) {
                                listener.onSuccess(cache.result);
                            }
                        } else {
                            ToastUtil.show(context, "服务出错了，请稍后重试~");
                            LocalCacheUtils.deleteFileByName(context, LOCAL_CACHE_FILE_PREFIX_EXPRESS_LIST);
                            if (listener != null) {
                                listener.onFail("-1", "获取失败");
                            }
                        }
                        // Logs for both fresh and expired cache data.
                        TLogWrapper.loge("GET_EXPRESS_INFO_GET", " ", "当前为缓存数据errorMsg: " + errorMsg);
                    } else {
                        // Without a saved file the toast shows the server message on a new line.
                        ToastUtil.show(context, "服务出错了，请稍后重试:\n" + errorMsg);
                        if (listener != null) {
                            listener.onFail("-1", "获取失败");
                        }
                    }
                } catch (Exception e) {
                    TLogWrapper.loge("GET_EXPRESS_INFO_GET", " Exception ", "message: " + e.getMessage() + ",errorMsg :" + errorMsg);
                    if (listener != null) {
                        listener.onFail("-1", "获取失败");
                    }
                }
            }
        });
    }
}
