/*
 * Tracks upward requests through their life cycle for the current user. Data rows for a topic are
 * saved as requests with status 1; getWaitUpwardRequest later reads those status-1 requests back
 * grouped by topic; upwardRequestSuccess deletes those the server reported as successful. Every
 * stored value goes through the UpwardRequestSqliteDAO singleton, and user ids come from
 * CDSSContext.userId at the moment of each call.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.data.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.response.UpwardRequestResponseDataRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpwardRequestManager {

    /**
     * Creates the shared manager lazily on first use, rechecking inside the lock so only one
     * instance is built.
     */
    public static UpwardRequestManager getInstance() {
        if(instance == null ) {
            synchronized (UpwardRequestManager.class) {
                if(instance == null) {
                    instance = new UpwardRequestManager();
                }
            }
        }
        return instance;
    }

    private static UpwardRequestManager instance = null;

    /**
     * An empty topic or an empty or null row list skips the DAO and returns an empty map, never
     * null.
     */
    public Map<UpwardRequestDO,String> saveUpwardRequest(String topic,List<DataRowDO> dataRowDOList){
        Map<UpwardRequestDO,String> resultMap = new HashMap<>();
        if(!TextUtils.isEmpty(topic) && dataRowDOList != null
                && !dataRowDOList.isEmpty()) {
            List<UpwardRequestDO> upwardRequestList = new ArrayList<>();
            UpwardRequestDO upwardRequest;
            for(DataRowDO row:dataRowDOList) {
                upwardRequest = new UpwardRequestDO();
                upwardRequest.topic = topic;
                // Status 1 is the value getWaitUpwardRequest queries for, so saved rows count as
                // waiting until they are deleted.
                upwardRequest.status = 1;
                upwardRequest.userId = CDSSContext.userId;
                // The time is read once per row and copied to gmtModified, so a new request has
                // equal create and modify times.
                upwardRequest.gmtCreate = System.currentTimeMillis();
                upwardRequest.gmtModified = upwardRequest.gmtCreate;
                upwardRequest.uuid = row.uuid;
                upwardRequest.localId = row.localId;
                upwardRequest.data = row.data;
                upwardRequest.method = row.method;
                upwardRequestList.add(upwardRequest);
            }
            resultMap = UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(upwardRequestList);
        }
        return resultMap;
    }

    /**
     * Only rows flagged isSuccess are removed, matched by response topic, current user id and the
     * row's localId; failed rows stay at status 1 and are returned again by getWaitUpwardRequest.
     */
    public void upwardRequestSuccess(UpwardRequestResponse response) {
        if(response != null && !TextUtils.isEmpty(response.topic)
                && !response.getDataRows().isEmpty()) {
            List<UpwardRequestOption> requestOptionList = new ArrayList<>();
            UpwardRequestOption requestOption;
            for(UpwardRequestResponseDataRow row : response.getDataRows() ) {
                if( row.isSuccess) {//记录状态为请求成功
                    requestOption = new UpwardRequestOption();
                    requestOption.topic = response.topic;
                    requestOption.userId = CDSSContext.userId;
                    requestOption.localId = row.localId;
                    requestOptionList.add(requestOption);
                }
            }
            // Called even when no row succeeded, in which case the DAO receives an empty list.
            UpwardRequestSqliteDAO.getInstance().deleteUpwardRequests(requestOptionList);
        }
    }

    /**
     * Returns topic to request list, or an empty map when nothing waits; for instance requests
     * r1(A), r2(B), r3(A) give {A:[r1,r3], B:[r2]}, keeping query order within each topic.
     */
    public Map<String,List<UpwardRequestDO>> getWaitUpwardRequest() {
        Map<String,List<UpwardRequestDO>> result = new HashMap<>();
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = CDSSContext.userId;
        option.status = 1;
        List<UpwardRequestDO> upwardRequestDOList = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(option);
        if(upwardRequestDOList != null && upwardRequestDOList.size() >0 ) {
          // Group the waiting requests by topic
          for (UpwardRequestDO any : upwardRequestDOList) {
              List<UpwardRequestDO> upwardRequests = result.get(any.topic);
              if( upwardRequests == null) {
                  upwardRequests = new ArrayList<>();
                  result.put(any.topic,upwardRequests);
              }
              upwardRequests.add(any);
          }
        }
        return result;
    }
}
