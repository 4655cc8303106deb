/*
 * Wraps one shared greenDAO session over the ads_engine.db SQLite file. Cached ad-place payloads
 * are stored as AdsEntity rows, and exposure or click events as AdsDisplayRecord rows.
 * iniTGreenDao must run first: it opens the session, clears display records when the stored
 * version number differs from the current one, and then sets isInit. Until then, every read
 * returns null or an error result, and every write does nothing. Ad payload queries re-parse the
 * stored content and convert each creative's material into the caller's class.
 */
package com.milavan.station.ads.engine.db;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.ads.engine.DataParser;
import com.milavan.station.ads.engine.Globals;
import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库相关处理工具类 （单例模式 ）
 */
public class DBHelper {

    private static final String TAG = "DBHelper";

    /**
     * Created in iniTGreenDao and used by every other method; it is null until then, which is why
     * each method checks isInit first.
     */
    private DaoSession mDaoSession;
    /**
     * Set only at the very end of iniTGreenDao, after the session is open and the version check
     * has finished.
     */
    private boolean   isInit = false;

    /**
     * Key in the app's default preferences, not the ads_data file, holding the last data version
     * seen; a mismatch wipes display records.
     */
    private static final String SDK_VERSION = "ad_sdk_version";

    private SharedPreferences       mPreferences;
    private SharedPreferences.Editor mEditor;

    public static DBHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder class: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final DBHelper INSTANCE = new DBHelper();
    }

    /**
     * 单例模式 禁止 外部new或clone
     */
    private DBHelper() {
        // 将初始化放入到引用DBHelper类的主动操作中
    }



    /**
     * 保存广告的曝光数据
     */
    public void InsertExposureDataNew(AdsDisplayRecord exposureRecord) {
        if (!isInit) {
            return;
        }

        if (exposureRecord == null) {
            return;
        }
        AdsLog.i(TAG, "saveExposureData planId : " + exposureRecord.getPlanId()
                + " creativeId : " + exposureRecord.getCreativeId());

        // Plain insert, unlike insertOrReplaceExposureData; exceptions from the session are not
        // caught here and reach the caller.
        mDaoSession.insert(exposureRecord);
    }

    /**
     * 删除广告位的缓存数据
     */
    public void deleteAdsData(String adPlaceId) {
        try {
            if (!isInit) {
                return;
            }
            // Builds an entity holding only the place id and passes it to the session's delete,
            // which routes it to AdsEntityDao; any throwable is logged and swallowed.
            AdsEntity adsEntity = new AdsEntity();
            adsEntity.setAdPlaceId(adPlaceId);
            mDaoSession.delete(adsEntity);
        } catch (Throwable e)            {
            AdsLog.i(TAG, "deleteAdsData failed e=" + e.getMessage());
        }

    }

    public void deleteAll() {
        if (!isInit) {
            return;
        }
        // Drops and recreates both tables, erasing cached ads and display records alike; the true
        // flags tolerate tables already missing or already present.
        DaoMaster.dropAllTables(mDaoSession.getDatabase(), true);
        DaoMaster.createAllTables(mDaoSession.getDatabase(), true);
    }

    /**
     * 删除广告曝光数据或点击数据
     */
    public void deleteExposureRecord(List<AdsDisplayRecord> recordList) {
        if (!isInit) {
            return;
        }

        if (recordList != null) {
            // Each delete has its own try, so a DaoException on one record is printed and the loop
            // moves on; other exception types still propagate.
            for (AdsDisplayRecord record : recordList) {
                try {
                    mDaoSession.delete(record);
                } catch (DaoException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    public void deleteExposureRecord(AdsDisplayRecord record) {
        if (!isInit) {
            return;
        }

        if (record != null) {
            try {
                mDaoSession.delete(record);
            } catch (DaoException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 通过adplaceId查询广告信息
     */
    public <T> BaseAdPlaceInfoDTO<T> queryAdInfo(String adPlaceId, Class<T> clazz) {
        if (!isInit) {
            return null;
        }
        // Empty or null ids skip the query and fall through to the final null.
        if (!TextUtils.isEmpty(adPlaceId)) {
            QueryBuilder<AdsEntity> adsEntityQueryBuilder = mDaoSession.queryBuilder(AdsEntity.class);
            adsEntityQueryBuilder.where(AdsEntityDao.Properties.AdPlaceId.eq(adPlaceId));
            List<AdsEntity> adsEntityArrayList = adsEntityQueryBuilder.list();

            if (adsEntityArrayList != null && adsEntityArrayList.size() > 0) {
                AdsLog.d(TAG, "Result of " + adPlaceId  + " is : " + adsEntityArrayList.size());

                    // Only the first matching row is parsed, even when the log above reports
                    // several. The raw DTO type lets material fields be replaced with T values
                    // below.
                    BaseAdPlaceInfoDTO baseAdPlaceInfoDTO = DataParser.commonParseData(adsEntityArrayList.get(0).getContent());
                    if (baseAdPlaceInfoDTO != null && baseAdPlaceInfoDTO.creativeInfoList != null) {
                        List<BaseAdPlaceInfoDTO.AdCreativeInfo> adCreativeInfos = baseAdPlaceInfoDTO.creativeInfoList;
                        for (BaseAdPlaceInfoDTO.AdCreativeInfo adCreativeInfo : adCreativeInfos) {
                            if (adCreativeInfo != null) {
                                Object materialInfo = adCreativeInfo.getMaterialInfo();
                                if (materialInfo != null) {
                                    // The material is turned back into text with toString, parsed
                                    // by fastjson into clazz and written back in place, so the
                                    // returned creatives hold T instances.
                                    T convertData = JSON.parseObject(materialInfo.toString(), clazz);
                                    adCreativeInfo.setMaterialInfo(convertData);
                                }
                            }
                        }
                        return baseAdPlaceInfoDTO;
                    }
            }
        }

        // Reached for an empty id, no matching row, or a parse result with no creative list.
        return null;
    }


    /**
     * 根据曝光类型查询曝光数据或点击数据
     */
    public List<AdsDisplayRecord> queryExposureData(int recordTye) {
        if (!isInit) {
            return null;
        }

        List<AdsDisplayRecord> result = null;
        QueryBuilder<AdsDisplayRecord> adsRecordQueryBuilder = mDaoSession.queryBuilder(AdsDisplayRecord.class);

        // Returns every record of the given type, unordered; null only when uninitialised,
        // otherwise a possibly empty list.
        adsRecordQueryBuilder.where(AdsDisplayRecordDao.Properties.RecordType.eq(recordTye));
        result = adsRecordQueryBuilder.list();
        return result;
    }

    /**
     * 根据曝光数据record查询
     */
    public ExposureDataResult queryExposureDataByRecord(AdsDisplayRecord record) {
        // Callers check error first: it is true, with errDesc, for no init, null input or a thrown
        // query; exception is set only in the thrown case.
        ExposureDataResult result = new ExposureDataResult();
        if (!isInit) {
            result.error = true;
            result.errDesc = "DB未初始化";
            return result;
        }

        if (record == null) {
            result.error = true;
            result.errDesc = "入参非法，确认record是否为空";
            return result;
        }

        try {
            QueryBuilder<AdsDisplayRecord> adsRecordQueryBuilder = mDaoSession.queryBuilder(AdsDisplayRecord.class);
            adsRecordQueryBuilder
                    .where(AdsDisplayRecordDao.Properties.PlanId.eq(record.getPlanId()),
                            AdsDisplayRecordDao.Properties.AdPlaceId.eq(record.getAdPlaceId()),
                            AdsDisplayRecordDao.Properties.CreativeId.eq(record.getCreativeId()),
                            AdsDisplayRecordDao.Properties.RecordType.eq(record.getRecordType()));
            // Sorting by Id descending makes the first row the most recently inserted match; for
            // example, if ids 3 and 9 both match, record 9 is returned.
            adsRecordQueryBuilder.orderDesc(AdsDisplayRecordDao.Properties.Id);
            List<AdsDisplayRecord> list = adsRecordQueryBuilder.list();
            if (list != null && list.size() > 0) {
                result.record = list.get(0);
            }

            // No match still counts as success: error is false and record stays null.
            result.error = false;
        } catch (Throwable e) {
            result.error = true;
            result.exception = e;
            result.errDesc = e.getMessage();
        }
        return result;

    }

    /**
     * 通过adplaceId查询广告信息
     */
    public AdsEntity queryOriginalDBData(String adPlaceId) {
        if (!isInit) {
            return null;
        }
        QueryBuilder<AdsEntity> adsEntityQueryBuilder = mDaoSession.queryBuilder(AdsEntity.class);
        adsEntityQueryBuilder.where(AdsEntityDao.Properties.AdPlaceId.eq(adPlaceId));
        // Same lookup as queryAdInfo, but the first raw row is returned unparsed, and an empty id
        // is not rejected before querying.
        List<AdsEntity> adsEntityArrayList = adsEntityQueryBuilder.list();

        if (adsEntityArrayList != null && adsEntityArrayList.size() > 0) {
            return adsEntityArrayList.get(0);
        }

        return null;
    }

    public void iniTGreenDao() {
        // Repeat calls return at once, so the database is opened only once per process.
        if (isInit) {
            return;
        }
        // DevOpenHelper drops and recreates all tables when the on-disk schema is older than
        // DaoMaster.SCHEMA_VERSION.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(Globals.getApplication(), "ads_engine.db");
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();

        //对版本号做管理
        mPreferences = PreferenceManager.getDefaultSharedPreferences(Globals.getApplication());
        // Separate from SCHEMA_VERSION, this number only governs wiping AdsDisplayRecord rows. A
        // fresh install reads the default 0, so 1 != 0 clears the table and stores 1; later
        // launches read 1 and only log.
        int version = 1;//版本号不一致时清空曝光记录并保存新版本号

        if (version != mPreferences.getInt(SDK_VERSION, 0)) {

            // Only display records are cleared; cached AdsEntity rows survive a version change.
            mDaoSession.deleteAll(AdsDisplayRecord.class);

            mEditor = mPreferences.edit();
            // commit writes synchronously, so the new version is stored before isInit is set.
            mEditor.putInt(SDK_VERSION, version).commit();
        } else {
            AdsLog.i(TAG,"SDK数据库版本没有升级！");
        }


        isInit = true;
    }

    /**
     * 广告的缓存数据 增加或替换
     */
    public void saveAdtData(AdsEntity adsEntity) {
        if (!isInit) {
            return;
        }
        if (adsEntity != null) {
            // insertOrReplace overwrites an existing row with the same key instead of failing.
            mDaoSession.insertOrReplace(adsEntity);
        }
    }

    /**
     * 保存广告的曝光数据或点击数据（单条）
     */
    public void insertOrReplaceExposureData(AdsDisplayRecord exposureRecord) {
        if (!isInit) {
            return;
        }

        if (exposureRecord == null) {
            return;
        }
        AdsLog.i(TAG, "saveExposureData planId : " + exposureRecord.getPlanId()
                + " creativeId : " + exposureRecord.getCreativeId());

        mDaoSession.insertOrReplace(exposureRecord);
    }

    /**
     * 保存广告的曝光数据或点击数据
     */
    public void insertOrReplaceExposureData(List<AdsDisplayRecord> exposureRecordList) {
        if (!isInit) {
            return;
        }

        if (exposureRecordList != null) {
            for (AdsDisplayRecord record : exposureRecordList) {
                // Each insertOrReplace is its own write, so if one throws, earlier records stay
                // saved and the exception reaches the caller.
                mDaoSession.insertOrReplace(record);
            }
            AdsLog.i(TAG, "saveExposureData size : " + exposureRecordList.size());

        }
    }

    /**
     * Result holder returned by queryExposureDataByRecord; its public fields are filled directly.
     */
    public static class ExposureDataResult {
        public boolean error;
        public String errDesc;
        public AdsDisplayRecord record;
        public Throwable exception;
    }

}
