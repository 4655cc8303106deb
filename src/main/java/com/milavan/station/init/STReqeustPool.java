/*
 * Keeps static state for mtop requests: a map of pending native requests keyed by request id, and
 * a list of failed requests waiting to be retried. addNativeFailRequest moves one entry from the
 * map to the list. retryAllRequest resends each queued entry with fresh headers and empties the
 * list, while failAllRequest instead completes each entry with an error response. Each method
 * holds one shared ReentrantLock while it works on the failure list.
 */
package com.milavan.station.init;

import android.support.annotation.Nullable;

import com.milavan.station.MilavanApplication;
import com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class STReqeustPool {

    private static final Lock lock = new ReentrantLock();

    private static List<STMtopRequest> mFailMtopBusinessList = new ArrayList<STMtopRequest>();

    private static Map<String, STMtopRequest> mNativeBusinessMap = new ConcurrentHashMap<String, STMtopRequest>();

    /**
     * A second request under the same id replaces the first.
     */
    public static void addToNativeRequestList(String requestId, STMtopRequest request) {
        lock.lock();
        try {
            if(mNativeBusinessMap == null) {
                mNativeBusinessMap = new HashMap<String, STMtopRequest>();
            }

            mNativeBusinessMap.put(requestId, request);
        } finally {
            lock.unlock();
        }
    }

    public static void addNativeFailRequest(String requestId) {
        lock.lock();
        try {
            if(mNativeBusinessMap == null) {
                mNativeBusinessMap = new ConcurrentHashMap<String, STMtopRequest>();
            }
            // An unknown id yields null, and that null is still appended to the failure list; the
            // retry and fail loops skip null entries.
            STMtopRequest request = mNativeBusinessMap.get(requestId);
            mNativeBusinessMap.remove(requestId);
            if(mFailMtopBusinessList == null) {
                mFailMtopBusinessList = new ArrayList<STMtopRequest>();
            }
            mFailMtopBusinessList.add(request);

            // Drop pending requests older than 10 seconds
            for(String requestIdKey : mNativeBusinessMap.keySet()) {
                if(System.currentTimeMillis() - mNativeBusinessMap.get(requestIdKey).addTime >= 10000) {
                    mNativeBusinessMap.remove(requestIdKey);
                }
            }

        } finally {
            lock.unlock();
        }
    }

    public static void removeRequestFromMap(String requestId) {
        lock.lock();
        try {
            if(mNativeBusinessMap == null) {
                mNativeBusinessMap = new ConcurrentHashMap<String, STMtopRequest>();
            }
            mNativeBusinessMap.remove(requestId);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Null is accepted and queued, and the later loops skip it.
     */
    public static void addToRetryRequest(@Nullable STMtopRequest stMtopRequest) {
        lock.lock();
        try {
            if(mFailMtopBusinessList == null) {
                mFailMtopBusinessList = new ArrayList<STMtopRequest>();
            }
            mFailMtopBusinessList.add(stMtopRequest);

        } finally {
            lock.unlock();
        }
    }

    public static void retryAllRequest() {
        lock.lock();
        try {
            if (mFailMtopBusinessList != null) {
                for(STMtopRequest stMtopRequest : mFailMtopBusinessList) {
                    // Each retry gets a newly generated request id, and the headers are rebuilt
                    // with it from the application context before sending.
                    String requestId = MtopHeaderUtils.getRequestId(true);
                    if (stMtopRequest != null) {
                        stMtopRequest.mtopBusiness.headers(MtopHeaderUtils.getHeader(MilavanApplication.getInstance().getApplicationContext(), requestId));
                        // With a response class, the typed startRequest(requestType,
                        // responseClass) overload is used; otherwise the no-argument one is used.
                        if (stMtopRequest.responseClass != null && stMtopRequest.mtopBusiness != null) {
                            stMtopRequest.mtopBusiness.startRequest(Integer.valueOf(stMtopRequest.requestType).intValue(),
                                    stMtopRequest.responseClass);
                        } else {
                            stMtopRequest.mtopBusiness.startRequest();
                        }
                    }
                }
            }
        } finally {
            // Clearing in finally empties the list even if a resend throws, so entries after the
            // failing one are dropped rather than kept for a later retry.
            mFailMtopBusinessList.clear();
            lock.unlock();
        }
    }

    /**
     * The failure list is left intact, so a later retryAllRequest would still resend these
     * requests.
     */
    public static void failAllRequest(String errCode, String errInfo){
        lock.lock();
        try {
            if (mFailMtopBusinessList == null) {
                return;
            }
            MtopResponse mtopResponse = null;
            for(STMtopRequest stMtopRequest : mFailMtopBusinessList) {
                if (stMtopRequest == null) {
                    continue;
                }
                // The error response carries the request's API name and version when the request
                // object exists; otherwise it holds only the code and message.
                if(stMtopRequest.mtopBusiness.request != null) {
                    mtopResponse = new MtopResponse(stMtopRequest.mtopBusiness.request.getApiName(), stMtopRequest.mtopBusiness.request.getVersion(), errCode, errInfo);
                } else {
                    mtopResponse = new MtopResponse(errCode, errInfo);
                }
                stMtopRequest.mtopBusiness.doFinish(mtopResponse, (BaseOutDo)null);
            }
        } finally {
            lock.unlock();
        }    }

    /**
     * Discards both the queued failures and the pending native requests without notifying their
     * callers.
     */
    public static void removeAllRequest() {
        lock.lock();
        try {
            if (mFailMtopBusinessList == null) {
                return;
            }
            mFailMtopBusinessList.clear();
            mFailMtopBusinessList.removeAll(mFailMtopBusinessList);



        } finally {
            lock.unlock();
        }
        mNativeBusinessMap.clear();
    }

}
