/*
 * Stores and reloads report requests through a singleton that opens the shared "wenger-data.db"
 * database when the class loads. Requests arrive as ReportRequest objects and are copied field by
 * field into RequestData rows. queryAll converts the stored rows back into new ReportRequest
 * objects. Each DAO call logs its exception instead of throwing, including the
 * NullPointerException raised when init failed and left requestDataDao null.
 */
package com.milavan.wenger_base.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.model.ReportRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestDataService {

    public static final String TAG = "Operation|RequestDataService";

    private RequestDataDao requestDataDao;

    /**
     * Built during class initialization, so WBasic must provide its context before getInstance is
     * first used.
     */
    private static final RequestDataService ourInstance = new RequestDataService();

    private RequestDataService () {
        Context context = WBasic.getContext();
        init(context);
    }

    public static RequestDataService getInstance() {
        return ourInstance;
    }

    private void init(Context context){
        try {
            SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(context, "wenger-data.db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            requestDataDao = daoSession.getRequestDataDao();
        } catch (Exception e){
            WLog.e(TAG, "Init e: " + e.getMessage());
        }

    }

    public void add(ReportRequest reportRequest) {
        // Fields are passed in the constructor's order: requestId, reportCode, apiName,
        // reportTime, reportDesc, partCode.
        RequestData requestData = new RequestData(
                reportRequest.requestId, reportRequest.reportCode,
                reportRequest. apiName, reportRequest.reportTime,
                reportRequest.reportDesc, reportRequest.partCode);
        add(requestData);
    }

    public void deleteAll() {
        try {
            requestDataDao.deleteAll();
        } catch (Exception e){
            WLog.e(TAG, "deleteAll e: " + e.getMessage());
        }
    }

    /**
     * Returns null only after a logged failure. queryAll turns that into an empty list.
     */
    public List<RequestData> query() {
        try {
            return requestDataDao.loadAll();
        } catch (Exception e){
            WLog.e(TAG, "queryAll e: " + e.getMessage());
        }
        return null;
    }

    /**
     * Never returns null. A failed load and an empty table both give an empty list, so callers
     * cannot tell the two apart.
     */
    public List<ReportRequest> queryAll() {
        List<ReportRequest> reportRequests = new ArrayList<ReportRequest>();
        List<RequestData> requestDatas = query();
        if (requestDatas == null || requestDatas.size() == 0) {
            return reportRequests;
        }
        for (RequestData requestData : requestDatas) {
            // Each stored row becomes a fresh ReportRequest with all six fields copied, so
            // changing the result does not touch the stored entities.
            ReportRequest reportRequest = new ReportRequest();
            reportRequest.apiName = requestData.getApiName();
            reportRequest.partCode = requestData.getPartCode();
            reportRequest.reportTime = requestData.getReportTime();
            reportRequest. reportDesc = requestData.getReportDesc();
            reportRequest.reportCode = requestData.getReportCode();
            reportRequest.requestId = requestData.getRequestId();
            reportRequests.add(reportRequest);
        }
        return reportRequests;
    }

    public void add(RequestData requestData) {
        try {
            // Plain insert rather than insertOrReplace: a second request with an existing
            // requestId breaks the primary key, and the error is logged while the stored row stays
            // unchanged.
            requestDataDao.insert(requestData);
        } catch (Exception e){
            WLog.e(TAG, "Add e: " + e.getMessage());
        }
    }

}
