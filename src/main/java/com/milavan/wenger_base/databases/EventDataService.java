/*
 * Gives one shared access point for recorded events in the EVENT_DATA table. The single instance
 * is created when the class loads. Its constructor opens the database file named in Constants
 * through DaoMaster.DevOpenHelper and keeps only the session's EventDataDao. Each method queries
 * through that DAO and catches and logs any exception. add stores nothing on failure, deletes
 * stop, and counts return what they had reached, which is 0 unless the failure comes after
 * counting. Counts load the matching rows and take the list size instead of running a count query.
 */
package com.milavan.wenger_base.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDataService {

    public static final String              TAG             = "Operation|EventDataService";

    private EventDataDao eventDataDAO;

    /**
     * Built eagerly, so WBasic must already hold a Context when this class is first used.
     */
    private static final EventDataService   ourInstance     = new EventDataService();

    public static EventDataService getInstance() {
        return ourInstance;
    }

    private EventDataService() {
        init(WBasic.getContext());
    }

    private void init(Context context) {

        try {

            SQLiteDatabase db;

            // The null third argument means the default cursor factory.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, Constants.DATABASES_NAME, null);
            db = helper.getWritableDatabase();

            // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
            DaoMaster daoMaster = new DaoMaster(db);
            // The session's other DAOs are not kept; only event access goes through this service.
            DaoSession daoSession = daoMaster.newSession();
            eventDataDAO = daoSession.getEventDataDao();

        } catch (Exception e) {
            // On failure the DAO field stays unset, and each later call ends in its own catch
            // block and logs there.
            WLog.e(TAG, "Init e: " + e.getMessage());
        }

    }

    public void add(EventData eventData) {

        try {
            // The insert also writes the new row id into eventData.eventId through
            // EventDataDao.updateKeyAfterInsert.
            eventDataDAO.insert(eventData);
        } catch (Exception e) {
            WLog.e(TAG, "Add e: " + e.getMessage());
        }

    }

    public void deleteBefore(Long endTime) {

        // This line runs before the try block and unboxes endTime to build the Date, so a null
        // endTime throws to the caller instead of being logged.
        WLog.i("Monitor", "deleteBefore endTime: " + DateUtils.getParseDateToStr(new Date(endTime)));

        try {

            // lt keeps only events whose time is strictly earlier than endTime. An event at
            // exactly endTime stays, and rows whose time is NULL never match.
            List<EventData> eventList = eventDataDAO.queryBuilder()
                    .where(EventDataDao.Properties.EventTime.lt(endTime))
                    .list();

            if (null != eventList && eventList.size() > 0) {
                WLog.d(TAG, "deleteBefore Count: " + eventList.size());
                // The matched entities are deleted in one transaction, so the batch is removed as
                // a whole or the exception is caught and logged.
                eventDataDAO.deleteInTx(eventList);
            }

        } catch (Exception e) {
            WLog.e(TAG, "DeleteBefore e: " + e.getMessage());
        }
    }

    public void deleteRecoveryEvent(String code) {

        try {

            // Selects every event with exactly this report code, whatever its device or time.
            List<EventData> eventList = eventDataDAO.queryBuilder()
                    .where(EventDataDao.Properties.ReportCode.eq(code))
                    .list();

            if (null != eventList && eventList.size() > 0) {
                WLog.d(TAG, "deleteRecoveryEvent : " + code + " Count: " + eventList.size());
                eventDataDAO.deleteInTx(eventList);
            }

        } catch (Exception e) {
            WLog.e(TAG, "DeleteRecoveryEvent e: " + e.getMessage());
        }

    }

    /**
     * Counts events whose time is strictly later than endTime. The count is narrowed to deviceId
     * only when deviceId is non-empty. For example, code "A" with deviceId "" takes the second
     * branch and counts all "A" events after endTime. An empty code leaves the list empty, so 0 is
     * returned without any query.
     */
    public long reportCount(String code, String deviceId, Long endTime) {

        long count = 0;

        try {

            List<EventData> eventList = new ArrayList<>();
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(deviceId)) {

                eventList = eventDataDAO.queryBuilder()
                        .where(EventDataDao.Properties.ReportCode.eq(code),
                               EventDataDao.Properties.DeviceId.eq(deviceId),
                               EventDataDao.Properties.EventTime.gt(endTime))
                        .list();

            } else if (!TextUtils.isEmpty(code)) {

                eventList = eventDataDAO.queryBuilder()
                        .where(EventDataDao.Properties.ReportCode.eq(code),
                               EventDataDao.Properties.EventTime.gt(endTime))
                        .list();
            }

            if (null != eventList && eventList.size() > 0) {
                count = eventList.size();
            }

            // The returned count is logged with endTime shown as the start of the window.
            WLog.i(TAG, "reportCount reportCode: " + code + " beginTime: " + DateUtils.getParseDateToStr(new Date(endTime)) +  " Count: " + count);

        } catch (Exception e) {
            WLog.e(TAG, "ReportCount e: " + e.getMessage());
            // Any failure, including one in the log line after counting, resets the result to 0.
            count = 0;
        }

        return count;
    }

    public long totalCount() {

        long count = 0;

        try {

            // Loads every row to take its size, so the cost grows with the table.
            List<EventData> list = eventDataDAO.loadAll();

            if (null != list) {
                count = list.size();
            }

        } catch (Exception e) {
            WLog.e(TAG, "TotalCount e: " + e.getMessage());
        }

        return count;
    }

    /**
     * Matches both report code and description exactly. An empty code returns 0 without querying,
     * and no time bound applies.
     */
    public long reportCount(String code, String desc) {

        long count = 0;

        try {

            List<EventData> eventList = new ArrayList<>();
            if (!TextUtils.isEmpty(code)) {

                eventList = eventDataDAO.queryBuilder()
                        .where(EventDataDao.Properties.ReportCode.eq(code),
                                EventDataDao.Properties.Desc.eq(desc))
                        .list();

            }

            if (null != eventList && eventList.size() > 0) {
                count = eventList.size();
            }

            WLog.i(TAG, "reportCount reportCode: " + code);

        } catch (Exception e) {
            WLog.e(TAG, "ReportCount e: " + e.getMessage());
        }

        return count;
    }

    /**
     * Counts all stored events with this report code, across every device and time. An empty code
     * returns 0 without querying.
     */
    public long reportCount(String code) {

        long count = 0;

        try {

            List<EventData> eventList = new ArrayList<>();
            if (!TextUtils.isEmpty(code)) {

                eventList = eventDataDAO.queryBuilder()
                        .where(EventDataDao.Properties.ReportCode.eq(code))
                        .list();

            }

            if (null != eventList && eventList.size() > 0) {
                count = eventList.size();
            }

            WLog.i(TAG, "reportCount reportCode: " + code);

        } catch (Exception e) {
            WLog.e(TAG, "ReportCount e: " + e.getMessage());
        }

        return count;
    }

}
