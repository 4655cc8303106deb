/*
 * Keeps a Room database of home-delivery package rows for the current station and serves it to
 * page-side code. init builds the database on a background thread and releases a latch, and
 * getHomePackageDao blocks on that latch until the DAO exists. Three write paths merge incoming
 * rows with stored rows that have the same instanceId. Server rows (insertAll, insertOnlineData)
 * keep the fields edited on the device. Page rows (setStorage, setJSStorage) keep the server's
 * receiver fields, and they are serialized through the isSettingData flag, which the read paths
 * poll every 300 ms. Reads turn rows back into family-grouped JSON or build mail-number and
 * building/unit views, all on RxJava io threads, and answer through a Weex JSCallback, a
 * MUSCallback or a WindVane WVCallBackContext.
 */
package com.milavan.station.offline.db;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.business.datamodel.SignUpOfflineDataDTO;
import com.milavan.station.offline.bean.AggregatedData;
import com.milavan.station.offline.bean.AggregatedDataResponse;
import com.milavan.station.offline.bean.AggregatedModel;
import com.milavan.station.offline.bean.AggregatedOrderData;
import com.milavan.station.offline.bean.AggregatedUnitData;
import com.milavan.station.offline.bean.OrderBasicInfo;
import com.milavan.station.offline.bean.QueryBasicInfoData;
import com.milavan.station.offline.bean.QueryBasicInfoModel;
import com.milavan.station.offline.bean.QueryBasicInfoUserOrder;
import com.milavan.station.phone.weex.model.WeexResultDTO;
import com.milavan.station.phone.weex.module.STSendHomeStorageModule;
import com.milavan.station.phone.weex.module.TimestampModule;
import com.milavan.station.signfor.bean.SignUpContinuouslyFamily;
import com.milavan.station.signfor.bean.SignUpContinuouslyPackage;
import com.milavan.station.signfor.bean.SignUpContinuouslyUser;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.util.LocalCacheUtils;
import app.util.OfflinePackageManager;

/**
 * 离线数据管理类
 * 职责
 * 查询 插入 更新 删除
 */
public class OfflineDataManager {

    public static final String TAG = "OfflineDataManager";
    /**
     * Lazily created single instance. Only the first getInstance call decides which context is
     * used.
     */
    private static OfflineDataManager mInstance;
    /**
     * Cached DAO. It is set by the init thread, or by getHomePackageDao after the latch opens.
     */
    private HomePackageDao mHomePackageDao;
    /**
     * Count of one. init's thread counts it down exactly once in a finally block, and
     * getHomePackageDao waits on it.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);
    /**
     * Built once by init and reused by later init calls. getHomePackageDao reads it after the
     * latch opens.
     */
    public OfflineDatabase mOfflineDatabase;
    /**
     * Static context from the first getInstance call. It is used to build the database, to mark
     * storage success and to delete the per-user file.
     */
    private static Context  mContext;
    /**
     * True while a page-side write is in flight. tryStartSetting sets it, and insertOfflineData's
     * success or error callback clears it, as does a synchronous exception in handleSetStorage or
     * handleSetJSStorage. It is volatile so the read pollers on other io threads see each change
     * without locking.
     */
    private volatile boolean isSettingData = false;

    /**
     * Private so instances come only from getInstance. The context is stored in the static field
     * used by every later call.
     */
    private OfflineDataManager(Context context){
        mContext = context;
    }

    /**
     * Creates the instance on the first call with the given context. Later calls return that same
     * instance and ignore their argument.
     */
    public static OfflineDataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OfflineDataManager(context);
        }
        return mInstance;
    }

    /**
     * 初始化 入口
     */
    public void init() {
        // The Room build runs off the calling thread, so init returns at once and callers that
        // need the DAO block in getHomePackageDao instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A second init reuses the existing database. Its extra countDown has no
                    // effect, because the latch is already at zero.
                    if (null == mOfflineDatabase) {
                        mOfflineDatabase = Room.databaseBuilder(mContext,
                                OfflineDatabase.class, "offline-database").build();
                    }
                    TLogWrapper.logi(TAG, "OfflineDatabase", "end build mOfflineDatabase mOfflineDatabase = " + mOfflineDatabase);
                    // Assigning the DAO here lets getHomePackageDao take its fast path without
                    // touching the latch.
                    mHomePackageDao = mOfflineDatabase.homePackageDao();

                }finally {
                    // Counting down in finally releases waiters even if building the database
                    // throws, so they are not left blocked.
                    mCountDownLatch.countDown();
                }


            }
        }).start();

    }
    /**
     * Returns the cached DAO if it is set. Otherwise it waits until init's thread has finished, so
     * init must have been called before, or at the same time, or this call does not return.
     */
    public HomePackageDao getHomePackageDao() {
        if (null != mHomePackageDao) {
            return mHomePackageDao;
        }
        try {
            // Blocks the calling thread, which for most callers here is an RxJava io thread, until
            // the latch reaches zero.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
        }
        // Reads the DAO from the database built by init, since a waiter may arrive before init's
        // thread has stored mHomePackageDao.
        mHomePackageDao = mOfflineDatabase.homePackageDao();
        return mHomePackageDao;
    }

    /**
     * 迁移数据-从文件到数据库
     */
    public void migrateFile2db() {
        // Cuts the current time down to the start of today. The date is formatted without a time
        // and then parsed back to milliseconds, so any time today maps to the same midnight stamp.
        String timeString = TimestampModule.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd");
        // That midnight stamp, written as a decimal string, is the name of today's cache file
        // under /SendHomeOffline.
        long timeInMillis = TimestampModule.dateToStamp(timeString, "yyyy-MM-dd");

        // An empty or missing file yields empty text, and the order-list import is then skipped.
        String offlineData = LocalCacheUtils.readCacheFileInDir(MilavanRuntime.getInstance().getApplication(),
                "/SendHomeOffline", String.valueOf(timeInMillis));

        SignUpOfflineDataDTO signUpOfflineDataDTO = new SignUpOfflineDataDTO();
        try {
            if (!TextUtils.isEmpty(offlineData)) {
                // The file holds a bare JSON array of orders, wrapped here in a DTO so it can
                // share dto2DBType with the online path.
                signUpOfflineDataDTO.orderList = JSON.parseArray(offlineData, SignUpOfflineDataDTO.Order.class);
                insertOfflinePackageFromFile(signUpOfflineDataDTO);
            }
        } catch (JSONException e) {
            // A malformed file is only logged, and migration goes on with the local-storage source
            // below.
            TLogWrapper.loge(TAG, "", "offlineData: " + offlineData);
        }

        // Second source: a JSON user object with families of packages, read through the send-home
        // storage module.
        String localStorage = STSendHomeStorageModule.getLocalStorage(mContext);

        SignUpContinuouslyUser signUpContinuouslyUser = null;
        try {
            if (!TextUtils.isEmpty(localStorage)) {
                signUpContinuouslyUser = JSON.parseObject(localStorage, SignUpContinuouslyUser.class);
            }
        } catch (JSONException e) {
            // Parse errors leave signUpContinuouslyUser null, so nothing is inserted from this
            // source.
            TLogWrapper.loge(TAG, "", "localStorage: " + localStorage);
        }
        if (signUpContinuouslyUser != null) {
            // Each package takes its family's id, time and pick-up fields before insertion.
            List<HomePackage> homePackages = signUpContinuouslyUser2dbType(signUpContinuouslyUser);
            // This write goes through insertOfflineData with fromOnLine true, so the user's
            // send_home_data file is deleted once it succeeds.
            insertSendPackageFromFile(homePackages);
        }

    }

    /**
     * Inserts today's file rows as they are, with no lookup of stored rows by instanceId. A null
     * DTO or an empty order list returns without writing.
     */
    private void insertOfflinePackageFromFile(SignUpOfflineDataDTO signUpOfflineDataDTO) {
        if (null == signUpOfflineDataDTO) {
            return;
        }
        if (null == signUpOfflineDataDTO.orderList || signUpOfflineDataDTO.orderList.isEmpty()) {
            return;
        }
        List<HomePackage> homePackages = dto2DBType(signUpOfflineDataDTO);
        // On success, OfflinePackageManager records that storage succeeded. On failure it only
        // logs, and that flag is left as it was.
        this.getHomePackageDao().insertHomePackages(homePackages)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> {
                            TLogWrapper.logi(TAG, "OfflineDatabase", " insertAll 插入数据成功-本地今日数据");
                            boolean storageSuccess = true;
                            // The flag is written only on the success path.
                            OfflinePackageManager.setStorageSuccess(mContext, storageSuccess);
                        },
                        error -> {
                            TLogWrapper.loge(TAG, "OfflineDatabase", " insertAll 插入数据失败-本地今日数据");
                        });
    }

    /**
     * Schedules the local-storage rows for insertion 3000 ms later on an io thread. The write
     * passes a null callback, so no page is answered.
     */
    private void insertSendPackageFromFile(List<HomePackage>  homePackages) {
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Goes through the page-row merge, which copies the server fields from
                        // stored rows with matching instanceIds into these rows.
                        insertOfflineData(homePackages,null,true);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void removeExpiredDBData() {
        // Cutoff is now minus 30 days.
        long curTime = System.currentTimeMillis();
        // 2592000000 ms = 30 × 24 × 3600 × 1000.
        long timeBefore = 2592000000L;//30天有效期
        long timeInMillis = curTime - timeBefore;
        // The cutoff is passed to the DAO as a "yyyy-MM-dd HH:mm:ss" string, so which rows count
        // as expired depends on how the DAO query compares that text.
        String timeString = TimestampModule.stampToDate(timeInMillis, "yyyy-MM-dd HH:mm:ss");
        TLogWrapper.logi(TAG,"OfflineDatabase","timeString = "+timeString+" timeInMillis = "+timeInMillis+ " timeBefore = "+timeBefore);
        this.getHomePackageDao().deleteExpiredData(timeString)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(()-> {
                    TLogWrapper.logi(TAG, "OfflineDatabase", "删除数据成功");
                    // Logs the remaining row count once deletion succeeds. A failed delete only
                    // logs.
                    getDBCount();
                }, error-> {
                    TLogWrapper.loge(TAG, "OfflineDatabase", "删除数据失败");
                });
    }

    /**
     * Only logs the number of stored rows. Nothing is returned to the caller, and errors are only
     * logged.
     */
    public void getDBCount(){
        this.getHomePackageDao().getRowCount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Integer integer) {
                        TLogWrapper.logi(TAG, "OfflineDatabase", "获取数据库数量 = "+integer);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        TLogWrapper.loge(TAG, "OfflineDatabase", "获取数据库数量失败");
                    }
                });
    }
    /**
     * 插入在线数据
     */
    public void insertAll(SignUpOfflineDataDTO signUpOfflineDataDTO) {
        // A null DTO or a null or empty order list is ignored without touching the database.
        if (null == signUpOfflineDataDTO) {
            return;
        }
        if (null == signUpOfflineDataDTO.orderList || signUpOfflineDataDTO.orderList.isEmpty()) {
            return;
        }

        // The DTO's orders are mapped to rows with station and extFeature fields filled in, then
        // merged with any stored rows.
        List<HomePackage> homePackages = dto2DBType(signUpOfflineDataDTO);
        insertOnlineData(homePackages);
    }

    /**
     * Writes packages coming from the page side, merging them with rows already stored under the
     * same instanceId. A JSCallback, MUSCallback or WVCallBackContext gets a success result only
     * after the write completes. Any other object, including null, is ignored, and a failed write
     * answers it with a failure result. isSettingData is cleared on both outcomes, which releases
     * handleSetStorage, handleSetJSStorage, handleGetStorage and handleGetJSStorage calls waiting
     * on it.
     */
    public void insertOfflineData(List<HomePackage> homePackages,Object o, boolean fromOnLine) {
        // Only rows with a non-null, non-zero instanceId are looked up. Rows without one are
        // inserted without merging.
        List<Long> instanceIds = new ArrayList<>();
        TLogWrapper.logi(TAG, "OfflineDatabase", " insertOfflineData stationId1 = "+MilavanRuntime.getInstance().getStationId());

        for (int i = 0;i<homePackages.size();i++) {
            HomePackage homePackageInsert =  homePackages.get(i);
            // Filling before the lookup sets stationId and parses extFeature on every incoming
            // row, including rows that match nothing.
            fillHomeSinglePackage(homePackageInsert);
            if (homePackageInsert.instanceId!=null && 0!= homePackageInsert.instanceId) {
                instanceIds.add(homePackageInsert.instanceId);
            }
        }
        TLogWrapper.logi(TAG, "OfflineDatabase", " insertOfflineData stationId2 = "+MilavanRuntime.getInstance().getStationId());

        // The lookup result decides how much is copied. Both branches below insert the same list,
        // so the write happens whether or not matches are found.
        this.getHomePackageDao().queryStoragePackageByInstanceids(instanceIds)
                .flatMapCompletable(homePackagesQuery -> {
                    // For each incoming row, every stored row with the same instanceId overwrites
                    // its receiver, address, contact, tag and extFeature fields. Status, images
                    // and other page-edited fields keep their incoming values.
                    if (homePackagesQuery!=null && !homePackagesQuery.isEmpty()){
                        for (int i = 0;i<homePackages.size();i++) {
                            HomePackage homePackageInsert =  homePackages.get(i);
                            for (int j = 0;j<homePackagesQuery.size();j++) {
                                HomePackage homePackageQuery = homePackagesQuery.get(j);
                                // The stored row's id is compared with equals, so an incoming row
                                // with a null instanceId never matches and keeps all of its own
                                // fields.
                                if (homePackageQuery.instanceId.equals(homePackageInsert.instanceId)) {
                                    //查询结果 实体赋值插入
                                    homePackageInsert.receiverName = homePackageQuery.receiverName;
                                    homePackageInsert.bizStatus = homePackageQuery.bizStatus;
                                    homePackageInsert.buildingUnitInfo = homePackageQuery.buildingUnitInfo;
                                    homePackageInsert.contactType = homePackageQuery.contactType;
                                    homePackageInsert.canextFeatureDisplaySameUser = homePackageQuery.canextFeatureDisplaySameUser;
                                    homePackageInsert.currentTime = homePackageQuery.currentTime;
                                    homePackageInsert.mobileKey = homePackageQuery.mobileKey;
                                    homePackageInsert.receivePreference = homePackageQuery.receivePreference;
                                    homePackageInsert.receivePreferenceSource = homePackageQuery.receivePreferenceSource;
                                    homePackageInsert.receiverAddr = homePackageQuery.receiverAddr;
                                    homePackageInsert.receiverMobile = homePackageQuery.receiverMobile;
                                    homePackageInsert.sopRequire = homePackageQuery.sopRequire;
                                    homePackageInsert.tagsGroup = homePackageQuery.tagsGroup;
                                    homePackageInsert.buildingGroup = homePackageQuery.buildingGroup;
                                    homePackageInsert.extFeature = homePackageQuery.extFeature;
                                    homePackageInsert.tao = homePackageQuery.tao;
                                    homePackageInsert.contactResult = homePackageQuery.contactResult;

                                }
                            }
                            // Refilled after the merge because extFeature may now be the stored
                            // value. The building, unit, tao and estate fields are re-derived from
                            // it, and stationId is set again.
                            fillHomeSinglePackage(homePackageInsert);
                        }

                        TLogWrapper.logi(TAG, "OfflineDatabase", " insertOfflineData 插入 size = "+homePackages.size());
                        return  this.getHomePackageDao().insertHomePackages(homePackages);
                    }else {
                        TLogWrapper.logi(TAG, "OfflineDatabase", " insertOfflineData 没找到数据，需要插入 size = "+homePackages.size());
                        return this.getHomePackageDao().insertHomePackages(homePackages);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(()-> {
                    TLogWrapper.logi(TAG, "OfflineDatabase", "insertOfflineData 插入offline数据成功");
                    getDBCount();
                    // Cleared before the callbacks run, so a reader polling every 300 ms can start
                    // its query as soon as the write is done.
                    isSettingData = false;
                    if (o instanceof JSCallback ) {
                        WeexResultDTO weexResultDTO = new WeexResultDTO();
                        weexResultDTO.success = true;
                        ((JSCallback)o).invoke(JSON.toJSON(weexResultDTO));
                    }else if (o instanceof MUSCallback) {
                        WeexResultDTO weexResultDTO = new WeexResultDTO();
                        weexResultDTO.success = true;
                        ((MUSCallback)o).invoke(JSON.toJSON(weexResultDTO));
                    }else if (o instanceof WVCallBackContext) {
                        WVCallBackContext wvCallBackContext = (WVCallBackContext)o;
                        JSONObject resultObject = new JSONObject();
                        resultObject.put("success",true);
                        wvCallBackContext.success(resultObject.toString());
                    }
                    // True only for the migration path. After a successful write, the current
                    // user's file under /send_home_data/ is deleted.
                    if (fromOnLine == true) {
                        //删除沙盒文件
                        LocalCacheUtils.deleteFileByName(mContext, "/send_home_data/"+STSendHomeStorageModule.getUserId());
                    }
                }, error-> {
                    // Also cleared on failure, so the next page write can claim the flag.
                    isSettingData = false;
                    TLogWrapper.logi(TAG, "OfflineDatabase", "插入offline数据失败");
                    // A WindVane callback gets an error with an empty WVResult. Weex callbacks get
                    // success=false, and any other object gets no answer.
                    if (o instanceof WVCallBackContext) {
                        ((WVCallBackContext)o).error(new WVResult());
                    } else {
                        invokeFailure(o);
                    }
                });

    }

    /**
     * Writes server rows. For each stored row with the same instanceId, the device-side fields are
     * copied back in, so a server refresh keeps status, photos, pick-up choices and failure
     * details recorded locally. There is no callback and no use of isSettingData.
     */
    public void insertOnlineData(List<HomePackage> homePackages) {
        List<Long> instanceIds = new ArrayList<>();
        TLogWrapper.logi(TAG, "OfflineDatabase", " insertOnlineData today = "+TimestampModule.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        long curTime = System.currentTimeMillis();
        // The 30-day cutoff computed here is only logged and is not passed to any query.
        long timeBefore = 2592000000L;//30天的有效期
        long timeInMillis = curTime - timeBefore;
        String timeString = TimestampModule.stampToDate(timeInMillis, "yyyy-MM-dd HH:mm:ss");
        TLogWrapper.logi(TAG, "OfflineDatabase", " insertOnlineData timeString = "+timeString+" stationId = "+MilavanRuntime.getInstance().getStationId());

        for (int i = 0;i<homePackages.size();i++) {
            HomePackage homePackage =  homePackages.get(i);
            // Sets stationId and parses extFeature before the merge. No refill follows the merge,
            // because extFeature is not copied back in this path.
            fillHomeSinglePackage(homePackage);
            // Rows with a null or zero instanceId are written without being compared to stored
            // rows.
            if (homePackage.instanceId !=null && 0!=homePackage.instanceId) {
                instanceIds.add(homePackage.instanceId);
            }
        }
        TLogWrapper.logi(TAG, "OfflineDatabase", " queryStoragePackageByInstanceids stationId = "+MilavanRuntime.getInstance().getStationId());

        this.getHomePackageDao().queryStoragePackageByInstanceids(instanceIds)
                .flatMapCompletable(homePackagesQuery -> {
                    if (homePackagesQuery!=null && !homePackagesQuery.isEmpty()) {

                        for (int i = 0;i<homePackages.size();i++) {
                            HomePackage homePackageInsert =  homePackages.get(i);
                            for (int j = 0;j<homePackagesQuery.size();j++) {
                                HomePackage homePackageQuery = homePackagesQuery.get(j);
                                // With several stored rows for one instanceId, the last match in
                                // query order supplies the values.
                                if (homePackageQuery.instanceId.equals(homePackageInsert.instanceId)) {
                                    //查询结果 实体赋值插入
                                    homePackageInsert.canDisplaySameUser = homePackageQuery.canDisplaySameUser;
                                    homePackageInsert.feature = homePackageQuery.feature;
                                    homePackageInsert.localImageList = homePackageQuery.localImageList;
                                    homePackageInsert.localScanImageList = homePackageQuery.localScanImageList;
                                    homePackageInsert.mailNo = homePackageQuery.mailNo;
                                    homePackageInsert.pickUpMethod = homePackageQuery.pickUpMethod;
                                    homePackageInsert.pickUpMethodCode = homePackageQuery.pickUpMethodCode;
                                    homePackageInsert.pickUpMethodCustom = homePackageQuery.pickUpMethodCustom;
                                    homePackageInsert.status = homePackageQuery.status;
                                    homePackageInsert.userName = homePackageQuery.userName;
                                    homePackageInsert.failReason = homePackageQuery.failReason;
                                    homePackageInsert.picKeys = homePackageQuery.picKeys;
                                    homePackageInsert.scanOssKeys = homePackageQuery.scanOssKeys;
                                    homePackageInsert.extendInfo = homePackageQuery.extendInfo;
                                    homePackageInsert.timestamp = homePackageQuery.timestamp;
                                    homePackageInsert.time = homePackageQuery.time;
                                    // A stored familyId replaces the incoming one only when it is
                                    // non-null. Otherwise the server's familyId stays.
                                    if (homePackageQuery.familyId !=null) {
                                        homePackageInsert.familyId = homePackageQuery.familyId;
                                    }
                                }
                            }
                        }
                        TLogWrapper.logi(TAG, "OfflineDatabase", " insertOnlineData 插入 size = "+homePackages.size());
                        return this.getHomePackageDao().insertHomePackages(homePackages);
                    }else {
                        TLogWrapper.logi(TAG, "OfflineDatabase", " insertOnlineData 没找到数据，需要插入 size = "+homePackages.size());
                        return this.getHomePackageDao().insertHomePackages(homePackages);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(()-> {
                    TLogWrapper.logi(TAG, "OfflineDatabase", " insertOnlineData 插入online数据成功");
                    // Logs the row count on success. Failure is only logged, with no retry.
                    getDBCount();
                }, error-> {
                    TLogWrapper.logi(TAG, "OfflineDatabase", "插入online数据失败");
                });
    }

    /**
     * Maps the DTO to rows by serializing it to JSON and parsing that into HomePackageDBDTO, so
     * fields carry over only where the JSON names match.
     */
    private List<HomePackage> dto2DBType(SignUpOfflineDataDTO signUpOfflineDataDTO) {
        String orderListJSON = JSON.toJSONString(signUpOfflineDataDTO);
        HomePackageDBDTO dto = JSON.parseObject(orderListJSON, HomePackageDBDTO.class);

        // Logging only. Callers have already checked that orderList is non-empty.
        if (dto.orderList!=null) {
            TLogWrapper.logi(TAG, "OfflineDatabase", " HomePackageDBDTO SIZE =  "+dto.orderList.size());
            
        }

        // Station and extFeature-derived fields are filled in place, and the same list is
        // returned.
        fillHomePackage(dto.orderList);
        return dto.orderList;
    }

    /**
     * Turns one family's packages into rows with the family's id and time. Unlike
     * signUpContinuouslyUser2dbType, it does not copy the family pick-up method, and it does not
     * skip null entries.
     */
    private List<HomePackage> family2DBType(SignUpContinuouslyFamily  signUpContinuouslyFamily) {
        List<HomePackage> result = new ArrayList<>();
        // A null or empty package list gives an empty list. Callers treat that as nothing to
        // write.
        if (null == signUpContinuouslyFamily.list || signUpContinuouslyFamily.list.isEmpty()) {
            return result;
        }

        for (int i = 0; i<signUpContinuouslyFamily.list.size(); i++) {
           //遍历插入

            String orderListJSON = JSON.toJSONString(signUpContinuouslyFamily.list.get(i));
            HomePackage homePackage = JSON.parseObject(orderListJSON, HomePackage.class);
            homePackage.setFamilyId(signUpContinuouslyFamily.id);
            homePackage.setTime(signUpContinuouslyFamily.time);
            TLogWrapper.loge(TAG, "", " family2DBType mailNO = "+homePackage.mailNo +" status = "+homePackage.status);
            result.add(homePackage);
        }
        TLogWrapper.logi(TAG, "OfflineDatabase", "setStorage family2DBType size = "+result.size());

        // Fills stationId and the extFeature fields before the merge and insert.
        fillHomePackage(result);
        return result;
    }

/**
 * Waits delayTime ms, then claims the write flag. If another page write holds it, the method
 * reschedules itself every 300 ms until it gets the flag, with no upper bound on attempts.
 */
private void handleSetJSStorage(final List<HomePackage>  homePackageFills, final WVCallBackContext wvCallBackContext, long delayTime){
    TLogWrapper.logi(TAG,"OfflineDatabase", "start handleSetJSStorage");
    Observable.timer(delayTime,TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    // tryStartSetting is the only place that sets the flag, so at most one handler
                    // passes here at a time.
                    if (!tryStartSetting()) {
                        handleSetJSStorage(homePackageFills,wvCallBackContext,300L);
                    }else {
                        try {
                            // From here insertOfflineData's callbacks clear the flag and answer
                            // wvCallBackContext.
                            insertOfflineData(homePackageFills,wvCallBackContext,false);
                        }catch (Exception e) {
                            // A synchronous throw before the Rx chain subscribes would otherwise
                            // leave the flag set and stall every later read and write. The
                            // callback gets no answer in this case.
                            isSettingData = false;
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                 TLogWrapper.logi(TAG, "OfflineDatabase", "handleSetJSStorage error");
                }

                @Override
                public void onComplete() {

                }
            });
}

/**
 * Same claim-and-retry loop as handleSetJSStorage, for Weex callbacks or any other object. Retries
 * every 300 ms until the flag is free.
 */
private void handleSetStorage(final List<HomePackage>  homePackageFills, final Object o, long delayTime){
    if (homePackageFills!=null) {
        // Logging only. homePackageFills is not null on the path from setStorage.
        TLogWrapper.logi(TAG, "OfflineDatabase", "handleSetStorage size =  "+homePackageFills.size());
    }
    Observable.timer(delayTime, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    if (!tryStartSetting()) {
                        handleSetStorage(homePackageFills, o,300L);
                    }else {
                        try {
                            // insertOfflineData answers o and clears the flag once the write ends.
                            insertOfflineData(homePackageFills,o,false);
                        }catch (Exception e) {
                            // Clears the flag if insertOfflineData throws before subscribing. o
                            // gets no answer.
                            isSettingData = false;
                        }
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    TLogWrapper.logi(TAG, "OfflineDatabase", "handleSetStorage error");

                }

                @Override
                public void onComplete() {

                }
            });
}
    /**
     * Writes one family from a Weex page. A null family, or one with no packages, returns without
     * calling o back.
     */
    public void setStorage(SignUpContinuouslyFamily signUpContinuouslyFamily, Object o) {

        if (null == signUpContinuouslyFamily) {
            return;
        }
        List<HomePackage>  homePackageFills = this.family2DBType(signUpContinuouslyFamily);
        TLogWrapper.logi(TAG, "OfflineDatabase", "setStorage size = "+homePackageFills.size());

        if (homePackageFills.isEmpty()) {
            return;
        }

        // Delay 0 makes the first claim attempt right away on an io thread.
        handleSetStorage(homePackageFills, o, 0);

    }

    /**
     * Writes several families from a WindVane page as one list, so one flag claim and one callback
     * cover them all. A null or empty list, or one whose families hold no packages, returns
     * without answering wvCallBackContext.
     */
    public void setJSStorage(List<SignUpContinuouslyFamily> signUpContinuouslyFamilies,WVCallBackContext wvCallBackContext) {

        if (signUpContinuouslyFamilies == null || signUpContinuouslyFamilies.isEmpty()) {
            return;
        }
        List<HomePackage> homePackageFills = new ArrayList<>();
        for(int i = 0;i<signUpContinuouslyFamilies.size();i++) {
            // Families with a null or empty list add nothing.
            List<HomePackage>  homePackageFill = this.family2DBType(signUpContinuouslyFamilies.get(i));
            homePackageFills.addAll(homePackageFill);
        }
        if (homePackageFills.isEmpty()) {
            return;
        }

        handleSetJSStorage(homePackageFills,wvCallBackContext,0);
    }

    public void getJSStorage(WVCallBackContext wvCallBackContext) {
        // Delay 0: the read starts at once unless a page write holds the flag.
        handleGetJSStorage(wvCallBackContext,0);
    }

    public void getStorage(Object o) {
      // Delay 0. The poll repeats every 300 ms while isSettingData is true.
      handleGetStorage(o,0);
    }

    /**
     * Converts the stored user object into rows. Each package takes its family's id, time, pick-up
     * method and code, replacing any values it had. Null packages are skipped. A family with a
     * null or empty list is skipped, and later families are still converted.
     */
    public List<HomePackage> signUpContinuouslyUser2dbType(SignUpContinuouslyUser signUpContinuouslyUser) {
        // Precondition: signUpContinuouslyUser is not null, since families is read without a
        // check.
        List<HomePackage> result = new ArrayList<>();
        if (null == signUpContinuouslyUser.families || signUpContinuouslyUser.families.isEmpty()) {
            return result;
        }

        for (int i = 0; i<signUpContinuouslyUser.families.size(); i++) {
            SignUpContinuouslyFamily signUpContinuouslyFamily = signUpContinuouslyUser.families.get(i);
            if (null == signUpContinuouslyFamily.list || signUpContinuouslyFamily.list.isEmpty()) {
                continue;
            }

            for (int j = 0; j<signUpContinuouslyFamily.list.size(); j++) {
                SignUpContinuouslyPackage signUpContinuouslyPackage = signUpContinuouslyFamily.list.get(j);
                if (signUpContinuouslyPackage == null) {
                    continue;
                }
                String orderListJSON = JSON.toJSONString(signUpContinuouslyPackage);
                // JSON round trip maps the package bean to a row by field name. The family values
                // set below override whatever the package had.
                HomePackage homePackage = JSON.parseObject(orderListJSON, HomePackage.class);
                homePackage.familyId = signUpContinuouslyFamily.id;
                homePackage.time = signUpContinuouslyFamily.time;
                homePackage.pickUpMethod = signUpContinuouslyFamily.pickUpMethod;
                homePackage.pickUpMethodCode = signUpContinuouslyFamily.pickUpMethodCode;
                result.add(homePackage);
            }
        }
        return result;
    }

    /**
     * Looks up a package by mail number and lists the other packages of the same receiver. The
     * first stage keeps the model of the last matching row. The second stage queries by the first
     * row's mobileKey and today's date. Only JSCallback and MUSCallback receive a result, and a
     * query error gets the same success=false answer as a miss.
     */
    public void queryOrderByMailNo(String s, Object o) {
        // Shared by both stages. The first stage fills it, and onSuccess reads it to build the
        // answer.
        OrderBasicInfo orderBasicInfo = new OrderBasicInfo();
        this.getHomePackageDao().queryStoragePackageByMailNo(s)
                .subscribeOn(Schedulers.io())
                .flatMap( new Function<List<HomePackage>, SingleSource<List<HomePackage>>>() {
                            @Override
                            public SingleSource<List<HomePackage>> apply(@NonNull List<HomePackage> homePackages) throws Exception {
                                TLogWrapper.logi(TAG, "OfflineDatabase", " queryOrderByMailNo first query size = "+homePackages.size()+" mailNo = "+s + " stationId = "+MilavanRuntime.getInstance().getStationId());
                                // No row for this mail number: a FAILED business event is reported
                                // and the second query is skipped with an empty list.
                                if (homePackages.isEmpty()) {
                                    Map<String, Object> dataSpm = new HashMap<>();
                                    dataSpm.put("mailNo",s);
                                    dataSpm.put("stationId", MilavanRuntime.getInstance().getStationId());
                                    XoneBLM.blmEvent2("CHAIN_SEND_HOME", "NODE_SEND_HOME_QUERY_BY_MAIL", "FAILED", dataSpm);

                                    return Single.just(Collections.emptyList());
                                }else {
                                    for (HomePackage homePackage:homePackages){
                                        String homePackageJson = JSON.toJSONString(homePackage);
                                        TLogWrapper.logi(TAG, "OfflineDatabase", " queryOrderByMailNo homePackageJson = "+homePackageJson);
                                        // Each row is mapped by JSON field names into the answer
                                        // model. Each pass replaces the previous data.
                                        QueryBasicInfoModel queryBasicInfoModel = JSON.parseObject(homePackageJson, QueryBasicInfoModel.class);
                                        QueryBasicInfoData queryBasicInfoData = new QueryBasicInfoData();
                                        queryBasicInfoData.setModel(queryBasicInfoModel);
                                        orderBasicInfo.setData(queryBasicInfoData);
                                    }
                                    // Today's date limits the second query to today's packages.
                                    String timeString = TimestampModule.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd");

                                    // Queries by the first row's mobileKey, even though the model
                                    // kept is from the last row. The literal arguments are passed
                                    // through unchanged to the DAO.
                                    return getHomePackageDao().queryStoragePackageBymobileKey(homePackages.get(0).mobileKey,12,"success",timeString);

                                }
                            }
                        }
                )
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<HomePackage>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<HomePackage> homePackages) {
                        TLogWrapper.logi(TAG, "OfflineDatabase", " queryOrderByMailNo second query size = "+homePackages.size());

                        // No model means the first stage matched nothing, or onError cleared the
                        // data.
                        if (orderBasicInfo.getData() == null ||
                                orderBasicInfo.getData().getModel() == null) {
                            QueryBasicInfoModel queryBasicInfoModel = new QueryBasicInfoModel();
                            queryBasicInfoModel.setSuccess(false);
                            QueryBasicInfoData queryBasicInfoData = new QueryBasicInfoData();
                            queryBasicInfoData.setModel(queryBasicInfoModel);
                            orderBasicInfo.setData(queryBasicInfoData);

                            String result = JSON.toJSONString(orderBasicInfo);
                            TLogWrapper.logi(TAG, "OfflineDatabase", " queryOrderByMailNo null result = "+result);

                            // A null o or any other callback type gets no answer.
                            if (o!=null) {
                                if (o instanceof  JSCallback) {
                                    ((JSCallback)o).invoke(JSON.parseObject(result));
                                }else if (o instanceof  MUSCallback) {
                                    ((MUSCallback)o).invoke(JSON.parseObject(result));
                                }
                            }
                            return;
                        }
                        List<QueryBasicInfoUserOrder> queryBasicInfoUserOrders = new ArrayList<>();
                        for (HomePackage homePackage:homePackages) {
                            // Leaves out the package that was looked up. For example, if the
                            // model's mailNo is A and the second query returns A, B and C,
                            // userOrders holds B and C.
                            if (homePackage.getMailNo().equals(orderBasicInfo.getData().getModel().getMailNo())) {
                                continue;
                            }
                            QueryBasicInfoUserOrder queryBasicInfoUserOrder = new QueryBasicInfoUserOrder();
                            queryBasicInfoUserOrder.setTao(homePackage.getTao());
                            queryBasicInfoUserOrder.setMailNo(homePackage.getMailNo());
                            queryBasicInfoUserOrders.add(queryBasicInfoUserOrder);
                        }
                        orderBasicInfo.getData().getModel().setUserOrders(queryBasicInfoUserOrders);
                        String result = JSON.toJSONString(orderBasicInfo);
                        TLogWrapper.logi(TAG, "OfflineDatabase", " queryOrderByMailNo second result = "+result);
                        if (o!=null) {
                            if (o instanceof  JSCallback) {
                                ((JSCallback)o).invoke(JSON.parseObject(result));
                            }else if (o instanceof  MUSCallback) {
                                ((MUSCallback)o).invoke(JSON.parseObject(result));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Clearing the data sends onSuccess down its not-found branch, so the
                        // caller receives success=false.
                        orderBasicInfo.setData(null);
                        onSuccess(Collections.emptyList());
                    }
                });
    }
    /**
     * Answers with today's rows for the current station, wrapped with success true, an empty
     * downStatus, code 10000 and the begin and end dates held by OfflinePackageManager. A query
     * error is only logged, and o is not called back.
     */
    public void getAllStorage(Object o) {
        String timeString = TimestampModule.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd");
        this.getHomePackageDao().loadAllPackages(MilavanRuntime.getInstance().getStationId(),timeString)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<HomePackage>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<HomePackage> homePackages) {

                        // Only JSCallback and MUSCallback are answered. Null and other types are
                        // skipped.
                        if (o!=null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success",true);
                            jsonObject.put("downStatus","");
                            jsonObject.put("data",homePackages);
                            jsonObject.put("beginDate",OfflinePackageManager.getInstance().getBeginDate());
                            jsonObject.put("endDate",OfflinePackageManager.getInstance().getEndDate());
                            jsonObject.put("code",10000);

                            if (o instanceof  JSCallback) {
                                ((JSCallback)o).invoke(jsonObject);
                            }else if (o instanceof MUSCallback) {
                                ((MUSCallback)o).invoke(jsonObject);
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        TLogWrapper.loge(TAG, "OfflineDatabase", " loadAllPackages error !!");

                    }
                });
    }

    /**
     * 入库的字段填充
     * @param homePackageFills
     */
    private void fillHomePackage(List<HomePackage> homePackageFills){
        // Fills each row in place. The list itself must be non-null.
        for (int i = 0;i<homePackageFills.size();i++) {
           fillHomeSinglePackage(homePackageFills.get(i));
        }
    }
    /**
     * 入库的字段填充 单个
     * @param homePackage
     */
    private void fillHomeSinglePackage(HomePackage homePackage){
        // stationId is overwritten with the current station on every call, even when extFeature is
        // empty.
        homePackage.stationId = MilavanRuntime.getInstance().getStationId();
        String extFeature = homePackage.extFeature;

        // The expected form is one wrapper character at each end, then key:value pairs split by
        // ';'. For example "{unit:2;tao:true}" gives unit "2" and tao true. A one-character value
        // makes substring throw.
        if (extFeature!=null && !extFeature.isEmpty()){
            String extFeatureReal = extFeature.substring(1,extFeature.length()-1);
            String[] extFeatures = extFeatureReal.split(";");
            Map<String,String> result = new HashMap<>();
            for (String s:extFeatures){
                // Limit -1 keeps an empty value, so "unit:" maps unit to "". Only the part after
                // the first ':' is kept, so "a:b:c" gives "b". An entry with no ':' throws
                // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
                String[] keyValue = s.split(":", -1);
                result.put(keyValue[0],keyValue[1]);

            }

            // A missing or empty building name is replaced with a fixed placeholder label, so
            // grouping never sees an empty building.
            if (result.get("buildingName")!=null && !result.get("buildingName").isEmpty()) {
                homePackage.buildingName = result.get("buildingName");
            }else{
                homePackage.buildingName = "无楼栋";
            }

            // A missing or empty unit is likewise replaced with a fixed placeholder label.
            if (result.get("unit")!=null && !result.get("unit").isEmpty()) {
                 homePackage.unit = result.get("unit");
            }else{
                 homePackage.unit = "无单元";
            }
            String tao = result.get("tao");
            // Boolean.valueOf is true only for "true" in any case. A missing key gives false.
            homePackage.tao = Boolean.valueOf(tao);
            homePackage.estateType = result.get("estateType");
            homePackage.estateName = result.get("estateName");
            // modifyTime is stamped only when extFeature was parsed. Rows without it keep their
            // previous value.
            String timeString = TimestampModule.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            homePackage.houseNumber = result.get("houseNumber");
            homePackage.gmtCreate = result.get("gmtCreate");
            homePackage.shelfNo = result.get("shelfNo");
            homePackage.buildingId = result.get("buildingId");
            homePackage.modifyTime = timeString;
        }
    };


    /**
     * Once no write is in progress, reads back the packages with status wait or failed for the
     * current station; otherwise it polls every 300 ms. The answer is the grouped user object as
     * JSON, and an empty string yields an empty object. A conversion error answers through
     * wvCallBackContext.error, and so does a DAO error.
     */
    public void handleGetJSStorage(final WVCallBackContext wvCallBackContext,long delayTime) {
        // Each run, whether first or retry, logs this line before the timer starts.
        TLogWrapper.logi(TAG,"OfflineDatabase","start handleGetJSStorage");
        Observable.timer(delayTime,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // A write in progress defers the read by 300 ms, so the page does not read
                        // rows halfway through a merge.
                        if (isSettingData == true) {
                            handleGetJSStorage(wvCallBackContext,300L);
                        }else {
                            // Only packages with status wait or failed are returned for the page
                            // to continue working on.
                            List<String> statusList = new ArrayList<>();
                            statusList.add("wait");
                            statusList.add("failed");
                            try {
                                getHomePackageDao().loadStoragePackages(statusList,MilavanRuntime.getInstance().getStationId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new SingleObserver<List<HomePackage>>() {
                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {

                                            }

                                            @Override
                                            public void onSuccess(@NonNull List<HomePackage> homePackages) {
                                                WVResult result = new WVResult();
                                                try {
                                                    // Groups the rows by family into the user JSON. With
                                                    // no rows, this is a user with an empty families
                                                    // list.
                                                    String jsonResult = dbType2SignUpContinuouslyUserJson(homePackages);

                                                    if (wvCallBackContext!=null) {
                                                        if (null == jsonResult || jsonResult.isEmpty()) {
                                                            result.setData(new org.json.JSONObject());
                                                        } else {
                                                            // The fastjson text is parsed into org.json form
                                                            // because that is what result.setData receives here.
                                                            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonResult);
                                                            result.setData(jsonObject);
                                                        }
                                                        wvCallBackContext.success(result);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    TLogWrapper.loge(TAG, " js getStorage: ", "e: " + e.getMessage());
                                                    // A conversion or parse failure answers with the
                                                    // same WVResult, which may be empty.
                                                    wvCallBackContext.error(result);
                                                }
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {
                                                if (wvCallBackContext!=null) {
                                                    wvCallBackContext.error(new WVResult());
                                                }
                                            }
                                        });
                            }catch (Exception e) {
                                // Catches synchronous failures while building or subscribing to
                                // the query.
                                if (wvCallBackContext!=null) {
                                    wvCallBackContext.error(new WVResult());
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        TLogWrapper.logi(TAG, "OfflineDatabase", "handleGetJSStorage error");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same poll-then-read flow as handleGetJSStorage for Weex callbacks. The JSON answer is parsed
     * back into a fastjson object before it is passed on.
     */
    public void handleGetStorage(final Object o,long delayTime) {
        TLogWrapper.logi(TAG,"OfflineDatabase","start handleGetStorage");
        Observable.timer(delayTime,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Polls every 300 ms while a write holds the flag, with no upper bound.
                        if (isSettingData == true) {
                            handleGetStorage(o,300L);
                        }else {
                            List<String> statusList = new ArrayList<>();
                            statusList.add("wait");
                            statusList.add("failed");
                            try {
                                getHomePackageDao().loadStoragePackages(statusList,MilavanRuntime.getInstance().getStationId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new SingleObserver<List<HomePackage>>() {
                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {

                                            }

                                            @Override
                                            public void onSuccess(@NonNull List<HomePackage> homePackages) {
                                                // No rows gives a user with an empty families list,
                                                // not a failure.
                                                String result = dbType2SignUpContinuouslyUserJson(homePackages);

                                                // Only JSCallback and MUSCallback get the data. Any
                                                // other o receives nothing.
                                                if (o instanceof JSCallback ) {
                                                    ((JSCallback)o).invoke(JSON.parseObject(result));
                                                }else if (o instanceof MUSCallback) {
                                                    ((MUSCallback)o).invoke(JSON.parseObject(result));
                                                }
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {
                                                // DAO errors and synchronous failures both answer
                                                // success=false through invokeFailure.
                                                invokeFailure(o);
                                            }
                                        });
                            }catch (Exception e) {
                                invokeFailure(o);
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        TLogWrapper.logi(TAG, "OfflineDatabase", " handleGetStorage error");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Groups rows into families keyed by familyId. The first row of each family sets the family's
     * id, time, pick-up method and code, and later rows are only appended. For example, rows with
     * familyIds F1, F2, F1 give F1 holding rows 1 and 3 and F2 holding row 2. A null or empty list
     * returns null.
     */
    public  SignUpContinuouslyUser dbType2SignUpContinuouslyUser(List<HomePackage> homePackages) {
        if (homePackages==null || homePackages.isEmpty()){
            return null;
        }

        HashMap<String,SignUpContinuouslyFamily> familyMap = new HashMap<>();
        for(int i = 0;i<homePackages.size();i++) {
            HomePackage singlePackage = homePackages.get(i);

            String signUpContinuouslyPackageJson = JSON.toJSONString(singlePackage);
            // Each row is mapped to a package bean through JSON, by field name.
            SignUpContinuouslyPackage repairDelivery = JSON.parseObject(signUpContinuouslyPackageJson, SignUpContinuouslyPackage.class);

            // HashMap accepts a null key, so rows with a null familyId are grouped together under
            // it.
            if (familyMap.get(singlePackage.familyId) != null) {
                familyMap.get(singlePackage.familyId).list.add(repairDelivery);
            }else{
                SignUpContinuouslyFamily signUpContinuouslyFamily = new SignUpContinuouslyFamily();
                signUpContinuouslyFamily.id = singlePackage.familyId ;
                signUpContinuouslyFamily.time =  singlePackage.time;
                signUpContinuouslyFamily.list = new ArrayList<>();
                signUpContinuouslyFamily.list.add(repairDelivery);
                signUpContinuouslyFamily.pickUpMethod = singlePackage.pickUpMethod;
                signUpContinuouslyFamily.pickUpMethodCode = singlePackage.pickUpMethodCode;
                familyMap.put(signUpContinuouslyFamily.id,signUpContinuouslyFamily);
            }
        }
        //user构造对象，并存入familys
        SignUpContinuouslyUser signUpContinuouslyUser = new SignUpContinuouslyUser();
        signUpContinuouslyUser.families = new ArrayList<>();

        //以下遍历MAP 生成list集合
        for (String familyId : familyMap.keySet()) {

            SignUpContinuouslyFamily signUpContinuouslyFamily = familyMap.get(familyId);
            signUpContinuouslyUser.families.add(signUpContinuouslyFamily);

        }

        return signUpContinuouslyUser;
    }

    /**
     * Null or empty input becomes a user with an empty families list, so the returned JSON is
     * never for a null user.
     */
    private  String dbType2SignUpContinuouslyUserJson(List<HomePackage> homePackages) {
        SignUpContinuouslyUser signUpContinuouslyUser;
        if (homePackages!=null && !homePackages.isEmpty()){
            signUpContinuouslyUser  = dbType2SignUpContinuouslyUser(homePackages);
        }else {
            signUpContinuouslyUser = new SignUpContinuouslyUser();
            signUpContinuouslyUser.families = new ArrayList<>();
        }

        try {
            // Collects a reduced copy of each wait-status package purely for the log line below.
            // The returned JSON is not affected.
            List<SignUpContinuouslyPackage> signUpContinuouslyFailedPackages = new ArrayList<SignUpContinuouslyPackage>();
            if (null != signUpContinuouslyUser) {
                //仅取待揽件数据用于日志
                if (null != signUpContinuouslyUser && null != signUpContinuouslyUser.families) {
                    for (SignUpContinuouslyFamily family : signUpContinuouslyUser.families) {
                        if (family.list != null) {
                            for (SignUpContinuouslyPackage data : family.list) {
                                if ("wait".equals(data.status)) {
                                    SignUpContinuouslyPackage signUpContinuouslyPackage = new SignUpContinuouslyPackage();
                                    signUpContinuouslyPackage.status = data.status;
                                    signUpContinuouslyPackage.mailNo = data.mailNo;
                                    signUpContinuouslyPackage.pickUpMethod = data.pickUpMethod;
                                    signUpContinuouslyPackage.pickUpMethodCode = data.pickUpMethodCode;
                                    signUpContinuouslyPackage.picKeys = data.picKeys;
                                    signUpContinuouslyPackage.scanOssKeys = data.scanOssKeys;
                                    signUpContinuouslyPackage.failCode = data.failCode;
                                    signUpContinuouslyPackage.failReason = data.failReason;
                                    signUpContinuouslyPackage.mobile = data.mobile;
                                    signUpContinuouslyPackage.receiverPhone = data.receiverPhone;
                                    signUpContinuouslyPackage.timestamp = data.timestamp;
                                    signUpContinuouslyPackage.time = data.time;
                                    signUpContinuouslyFailedPackages.add(signUpContinuouslyPackage);
                                }
                            }
                        }
                    }
                }
            }
                // Any exception while building the log is swallowed, so the JSON is still
                // returned.
                TLogWrapper.logi(TAG, "-Failed-", JSON.toJSONString(signUpContinuouslyFailedPackages));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return JSON.toJSONString(signUpContinuouslyUser);
    }


    /**
     * param is a JSON object with mailNo and an optional Boolean ASC, which defaults to true. The
     * answer lists today's orders in the building holding that mail number, grouped by unit. Only
     * JSCallback and MUSCallback receive it, and any exception or stream error gets a failure
     * result.
     */
    public void queryAggregatedByMailNo(String param,Object o) {
        TLogWrapper.logi(TAG, "OfflineDatabase", "queryAggregatedByMailNo 1 params = "+param);

        try {
            // Malformed JSON throws here, and the outer catch answers with a failure.
            JSONObject jsonObject = JSON.parseObject(param);
            String mailNo = jsonObject.getString("mailNo");
            Boolean isAsc = jsonObject.getBoolean("ASC");
            if (null == isAsc) {
                isAsc = true;
            }

            AggregatedDataResponse aggregatedDataResponse = new AggregatedDataResponse();
            AggregatedData aggregatedData = new AggregatedData();
            aggregatedDataResponse.setData(aggregatedData);
            AggregatedModel aggregatedModel = new AggregatedModel();
            aggregatedData.setModel(aggregatedModel);
            aggregatedModel.setList(new ArrayList<>());
            // AtomicReference holders let the anonymous stages share the last non-empty estate and
            // building names. The first stage writes them, and the second reads them.
            AtomicReference<String> estateName = new AtomicReference<>("");
            AtomicReference<String> buildingName = new AtomicReference<>("");
            Boolean finalIsAsc = isAsc;
            // Two chained queries: first the rows for the mail number, then today's orders for the
            // building and its units.
            this.getHomePackageDao().queryStoragePackageByMailNo(mailNo)
                    .flatMap(new Function<List<HomePackage>, SingleSource<List<AggregatedUnitBeanDB>>>() {
                        @Override
                        public SingleSource<List<AggregatedUnitBeanDB>> apply(@NonNull List<HomePackage> homePackages) throws Exception {
                            // Keeps one bean per distinct non-empty unit, the first seen. That
                            // bean's estate and building come from its own row, and they stay
                            // unset if that row lacks them.
                            if (homePackages!=null && !homePackages.isEmpty()) {
                                //transform to dbaggregatedUnitBean
                                Map<String,AggregatedUnitBeanDB> unitBeanDBMap = new HashMap<>();
                                List<AggregatedUnitBeanDB> aggregatedUnitBeans = new ArrayList<>();
                                for (HomePackage homePackage:homePackages) {
                                    AggregatedUnitBeanDB aggregatedUnitBean = new AggregatedUnitBeanDB();
                                    if (homePackage.unit!=null && !homePackage.unit.isEmpty()) {
                                        aggregatedUnitBean.setUnit(homePackage.unit);
                                        //根据UNIT去重
                                        if (!unitBeanDBMap.containsKey(homePackage.unit)) {
                                            unitBeanDBMap.put(homePackage.unit,aggregatedUnitBean);
                                            aggregatedUnitBeans.add(aggregatedUnitBean);
                                        }
                                    }
                                    if (homePackage.estateName!=null && !homePackage.estateName.isEmpty()) {
                                        aggregatedUnitBean.setEstateName(homePackage.estateName);
                                        estateName.set(homePackage.estateName);
                                    }
                                    if (homePackage.buildingName!=null && !homePackage.buildingName.isEmpty()) {
                                        aggregatedUnitBean.setBuildingName(homePackage.buildingName);
                                        buildingName.set(homePackage.buildingName);
                                    }
                                    TLogWrapper.logi(TAG, "OfflineDatabase", " aggregatedUnitBean  unit = "+aggregatedUnitBean.unit+" estateName = "+aggregatedUnitBean.estateName+" buildingName = "+aggregatedUnitBean.buildingName);
                                }
                                // With no unit on any row, the building's units are asked of the
                                // DAO if both names are known. Otherwise an empty list goes to the
                                // next stage.
                                if (aggregatedUnitBeans.isEmpty()) {
                                    if (!estateName.get().isEmpty() && !buildingName.get().isEmpty()) {
                                        return getHomePackageDao().queryUnitByBuilding(estateName.get(),buildingName.get(),MilavanRuntime.getInstance().getStationId());
                                    }else {
                                        List<AggregatedUnitBeanDB> aggregatedUnitBeanDBS = Collections.emptyList();
                                        return Single.just(aggregatedUnitBeanDBS);
                                    }
                                }else {
                                    return Single.just(aggregatedUnitBeans);
                                }


                            }else {
                                return Single.just(Collections.emptyList());
                            }
                        }
                    })
                    .flatMap(new Function<List<AggregatedUnitBeanDB>, SingleSource<List<AggregatedOrderDataDB>>>() {
                        @Override
                        public SingleSource<List<AggregatedOrderDataDB>> apply(@NonNull List<AggregatedUnitBeanDB> aggregatedUnitBeanDBS) throws Exception {
                            List<String> estateNames = new ArrayList<>();
                            List<String> buildingNames = new ArrayList<>();
                            List<String> units = new ArrayList<>();
                            if (aggregatedUnitBeanDBS!=null && !aggregatedUnitBeanDBS.isEmpty()) {
                                for (AggregatedUnitBeanDB aggregatedUnitBean: aggregatedUnitBeanDBS) {
                                    TLogWrapper.logi(TAG, "OfflineDatabase", "second aggregatedUnitBean  unit = "+aggregatedUnitBean.unit+" estateName = "+aggregatedUnitBean.estateName+" buildingName = "+aggregatedUnitBean.buildingName+" count = "+aggregatedUnitBean.count);
                                    // Rewritten on every bean, so the last bean decides
                                    // buildingNo, formatted as estate-building, for example "E-B".
                                    aggregatedModel.setBuildingNo(aggregatedUnitBean.estateName+"-"+aggregatedUnitBean.buildingName);
                                    estateNames.add(aggregatedUnitBean.estateName);
                                    buildingNames.add(aggregatedUnitBean.buildingName);
                                    units.add(aggregatedUnitBean.unit);
                                }
                            }else {
                                estateNames.add(estateName.get());
                                buildingNames.add(buildingName.get());
                            }
                            String currentTime = TimestampModule.stampToDate(System.currentTimeMillis(),"yyyy-MM-dd");

                            // ASC absent or true selects the ascending query. Only an explicit
                            // false selects descending.
                            if (finalIsAsc == true) {
                                return getHomePackageDao().queryAggregatedOrderDataASC(estateNames,buildingNames,units,MilavanRuntime.getInstance().getStationId(),12,currentTime);

                            }else {
                                return getHomePackageDao().queryAggregatedOrderDataDESC(estateNames,buildingNames,units,MilavanRuntime.getInstance().getStationId(),12,currentTime);

                            }


                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleObserver<List<AggregatedOrderDataDB>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(List<AggregatedOrderDataDB> aggregatedOrderDataDBS) {
                            // Orders are grouped by unit. Each non-empty group becomes one
                            // AggregatedUnitData whose unitHouseNumber is the unit key, in HashMap
                            // order.
                            Map<String,List<AggregatedOrderData>> map = transformAggregatedOrderDataDB2Arrary(aggregatedOrderDataDBS);
                            Set<String> keys = map.keySet();
                            for (String key:keys) {
                                List<AggregatedOrderData> aggregatedOrderDataList = map.get(key);
                                if (aggregatedOrderDataList!=null && !aggregatedOrderDataList.isEmpty()) {
                                    AggregatedUnitData aggregatedUnitData = new AggregatedUnitData();
                                    aggregatedUnitData.setOrdersByReceiver(aggregatedOrderDataList);
                                    aggregatedUnitData.setUnitHouseNumber(key);
                                    aggregatedModel.getList().add(aggregatedUnitData);
                                }
                            }
                            JSON.toJSONString(aggregatedDataResponse);
                            // The serialized response is logged and then parsed back into a
                            // fastjson object for the callback.
                            String result = JSON.toJSONString(aggregatedDataResponse);
                            TLogWrapper.logi(TAG, "OfflineDatabase", " aggregatedDataResponse result = "+result);
                            // An exception thrown by the callback is swallowed, so it does not
                            // reach onError and cause a second answer.
                            try {
                                if (o!=null) {
                                    if (o instanceof  JSCallback) {
                                        ((JSCallback)o).invoke(JSON.parseObject(result));
                                    }else if (o instanceof  MUSCallback) {
                                        ((MUSCallback)o).invoke(JSON.parseObject(result));
                                    }
                                }

                            }catch (Exception e) {
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A query error in either stage answers success=false.
                            invokeFailure(o);
                        }
                    });
        }catch (Exception e) {
            // Catches parse errors and other synchronous failures before the chain subscribes.
            invokeFailure(o);
        }

    }

    /**
     * Turns DAO rows into orders grouped by unit. A row's comma-separated mail numbers become a
     * list, for example "A,B" gives A and B. Rows with a null or empty mailNoList are dropped.
     */
    private Map<String,List<AggregatedOrderData>> transformAggregatedOrderDataDB2Arrary(List<AggregatedOrderDataDB> aggregatedOrderDataDBS) {
        Map<String,List<AggregatedOrderData>> map = new HashMap<>();
        for (AggregatedOrderDataDB aggregatedOrderDataDB:aggregatedOrderDataDBS) {
            String mailNoStr = aggregatedOrderDataDB.mailNoList;
            if (mailNoStr!=null && !mailNoStr.isEmpty()) {
                List<String> mailNoList = Arrays.asList(mailNoStr.split(","));
                AggregatedOrderData aggregatedOrderData = new AggregatedOrderData();
                if (aggregatedOrderDataDB.receiverName!=null && !aggregatedOrderDataDB.receiverName.isEmpty()) {
                    aggregatedOrderData.receiverName = aggregatedOrderDataDB.receiverName;
                }else {
                    // An empty or missing receiver name is shown as "/".
                    aggregatedOrderData.receiverName = "/";
                }
                aggregatedOrderData.houseNumber = aggregatedOrderDataDB.houseNumber;
                aggregatedOrderData.receiverCount = aggregatedOrderDataDB.receiverCount;
                aggregatedOrderData.mailNoList = mailNoList;
                // A null unit is allowed as a key, so such rows still form one group.
                if (map.get(aggregatedOrderDataDB.unit)!=null) {
                    map.get(aggregatedOrderDataDB.unit).add(aggregatedOrderData);
                }else {
                    List<AggregatedOrderData> aggregatedOrderDataList = new ArrayList<>();
                    aggregatedOrderDataList.add(aggregatedOrderData);
                    map.put(aggregatedOrderDataDB.unit,aggregatedOrderDataList);
                }


            }

        }
        return map;
    }

    /**
     * Synchronized so the check and the set happen as one step, and two write handlers can never
     * both claim the flag. Readers only read the volatile field and do not take this lock.
     */
    private synchronized boolean tryStartSetting() {
        if (isSettingData) {
            return false;
        }
        isSettingData = true;
        return true;
    }

    /**
     * Sends success=false to a JSCallback or a MUSCallback. WVCallBackContext, null and any other
     * object get nothing here.
     */
    private void invokeFailure(Object o) {
        WeexResultDTO weexResultDTO = new WeexResultDTO();
        weexResultDTO.success = false;
        if (o instanceof JSCallback) {
            ((JSCallback)o).invoke(JSON.toJSON(weexResultDTO));
        } else if (o instanceof MUSCallback) {
            ((MUSCallback)o).invoke(JSON.toJSON(weexResultDTO));
        }
    }
}
