/*
 * Runs one background HandlerThread that handles, in order, periodic ad refreshes, offline
 * exposure uploads and exposure-table writes and deletes. The public methods post messages, and
 * handleMessage carries out the work on that single thread, so database work from this class never
 * runs in parallel. Refresh tasks live in mTaskMap keyed by adPlaceId. Each UPDATE_SIGNAL
 * re-queries and schedules the next one, so a loop keeps running until removeTaskById removes its
 * entry. Stored exposures are uploaded at most five per pass, one pass per minute.
 */
package com.milavan.station.ads.engine.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.milavan.station.ads.engine.config.SwitchConfigFacade;
import com.milavan.station.ads.engine.db.AdsDisplayRecord;
import com.milavan.station.ads.engine.db.DBHelper;
import com.milavan.station.ads.engine.log.AdsLog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DataSourceCenter {

    private static final String TAG = "DataSourceCenter";

    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * A concurrent map, because callers write it from their own threads while the handler thread
     * reads it.
     */
    private ConcurrentHashMap<String, RequestOj> mTaskMap;

    private static final int UPDATE_SIGNAL = 1;

    private static final int EXPOSURE_RECORD = 2;

    private static final int SAVE_RECORD = 3;

    private static final int UPDATE_RECORD = 4;

    /**
     * 60000 ms: the delay before an exposure upload and between upload passes.
     */
    private static final int INTERVAL = 60 * 1000; // 1min

    public static DataSourceCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads stored exposures and sends at most five. With 12 records it sends the first 5 and
     * schedules another pass in a minute; that pass queries the database again instead of keeping
     * an offset. With five or fewer, including none, it sends them (an empty list sends nothing)
     * and the chain stops.
     */
    private void reportExposureDataOffline() {
        List<AdsDisplayRecord> adsDisplayRecordList = DBHelper.getInstance().queryExposureData(0);
        if (adsDisplayRecordList.size() <= 5) {
            AdsServiceImp.getInstance().reportExposure(adsDisplayRecordList);
        } else {
            List<AdsDisplayRecord> subList = adsDisplayRecordList.subList(0, 5);
            AdsServiceImp.getInstance().reportExposure(subList);
            mHandler.sendEmptyMessageDelayed(EXPOSURE_RECORD, INTERVAL);
        }

    }

    /**
     * The message carries the adPlaceId as its key, so the handler looks up the current RequestOj
     * when the message fires rather than when it was posted.
     */
    private void sendDelayMessage(String adPlaceId, int interval) {
        Message message = Message.obtain();
        message.what = UPDATE_SIGNAL;
        message.obj = adPlaceId;
        mHandler.sendMessageDelayed(message, interval);
    }

    /**
     * The first refresh happens after requestOj.interval ms. Any pending message for this id will
     * use the RequestOj stored last.
     */
    public void delaySyncAd(String adPlaceId, RequestOj requestOj) {
        mTaskMap.put(adPlaceId, requestOj);
        sendDelayMessage(adPlaceId, requestOj.interval);
    }

    /**
     * A refresh message already queued still fires, finds no entry, logs it, and does not
     * reschedule, which ends the loop.
     */
    public void removeTaskById(String adPlaceId) {
        mTaskMap.remove(adPlaceId);
    }

    /**
     * At most one upload is queued at a time: if one is pending, this call does nothing. Otherwise
     * the upload runs one INTERVAL later, not at once.
     */
    public void reportExposure() {
        if (mHandler.hasMessages(EXPOSURE_RECORD)) {
            return;
        }
        mHandler.sendEmptyMessageDelayed(EXPOSURE_RECORD, INTERVAL);
    }

    /**
     * The write happens later on the handler thread, and it reads the list object that was passed
     * in.
     */
    public void saveRecords(List<AdsDisplayRecord> adsDisplayRecords) {
        Message message = Message.obtain();
        message.what = SAVE_RECORD;
        message.obj = adsDisplayRecords;
        mHandler.sendMessage(message);
    }

    /**
     * Removes the given records from the exposure table. It shares the queue with saveRecords, so
     * a save posted before it is applied first.
     */
    public void updateRecord(List<AdsDisplayRecord> adsDisplayRecords) {
        Message message = Message.obtain();
        message.what = UPDATE_RECORD;
        message.obj = adsDisplayRecords;
        mHandler.sendMessage(message);
    }

    /**
     * The thread must be started before getLooper is called, because the Handler is bound to that
     * thread's looper.
     */
    private DataSourceCenter() {
        mThread = new HandlerThread("ads_engine");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_SIGNAL: {
                        String key = (String)msg.obj;
                        RequestOj requestOj = mTaskMap.get(key);
                        if (requestOj != null) {
                            // When a scene id is set, useAdx is read again from the switch config
                            // before each refresh, so a changed switch takes effect on the next
                            // cycle. Without a scene id, the previous value stays.
                            if (!TextUtils.isEmpty(requestOj.adsInfoRequest.senceId)) {
                                requestOj.adsInfoRequest.useAdx = SwitchConfigFacade.getInstance().useAdx(requestOj.adsInfoRequest.senceId);
                            }
                            AdsServiceImp.getInstance().queryAdsInfoByID(requestOj);
                            // The next refresh is scheduled as soon as this request is sent, not
                            // when its response arrives.
                            sendDelayMessage(key, requestOj.interval);
                        } else {
                            AdsLog.d(TAG, "The " + key + " has been removed!");
                        }
                    }
                    break;
                    case EXPOSURE_RECORD: {
                        reportExposureDataOffline();
                    }
                    break;
                    case SAVE_RECORD: {
                        List<AdsDisplayRecord> adsDisplayRecords = (List<AdsDisplayRecord>) msg.obj;
                        DBHelper.getInstance().insertOrReplaceExposureData(adsDisplayRecords);
                    }
                    break;
                    case UPDATE_RECORD: {
                        List<AdsDisplayRecord> records = (List<AdsDisplayRecord>) msg.obj;
                        // 清除已经上报过的记录
                        DBHelper.getInstance().deleteExposureRecord(records);
                    }
                    break;
                }
            }
        };
        mTaskMap = new ConcurrentHashMap<>();
    }

    /**
     * Holder idiom: the thread and handler are created on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final DataSourceCenter INSTANCE = new DataSourceCenter();
    }
}
