/*
 * Tracks requests sent over the persistent connection so that replies can be matched and missing
 * replies detected. The eagerly built singleton starts a main-looper Handler that scans pending
 * requests every DELAY_MILLIS. Each request past StatusManager.timeoutMillis is dropped, the
 * connection is marked unused, and the request may be resent through UpwardSync. sendRequest
 * registers outgoing data, and filterData removes the matching entry when a reply arrives. All
 * three methods synchronize on the instance, so the scan and the other calls never touch the maps
 * at once.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milavan.wireless.cdss.core.ProcotolBuilder;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.channel.StatusManager;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveChannelRequestManager {

    public static final int DELAY_MILLIS = 1000; //超时检测的循环间隔为1 s

    private static final String TAG = KeepAliveChannelRequestManager.class.getSimpleName();

    private static final KeepAliveChannelRequestManager INSTANCE = new KeepAliveChannelRequestManager();

    private Handler mTimeoutHandler;

    /**
     * Pending requests keyed by requestId; an entry lives until its reply arrives or the timeout
     * scan removes it.
     */
    private Map<String, RequestWrapper> mRequestMap;

    /**
     * Ids here are only ever added, so their replies always pass the filter and they never time
     * out.
     */
    private Set<String> mRequestWhiteList; //发送数据不小于1M的请求放到白名单里

    public static KeepAliveChannelRequestManager getInstance() {
        return INSTANCE;
    }

    //单例模式
    private KeepAliveChannelRequestManager() {
        mRequestMap = new HashMap<String, RequestWrapper>();
        mRequestWhiteList = new HashSet<String>();
        initTimeoutHandler();
    }

    //初始化超时检测Handler
    private void initTimeoutHandler() {
        mTimeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleTimeoutRequest();  // 处理超时请求
                // Rescheduling after each pass keeps the check repeating about once a second;
                // without it the scan would run only once.
                sendEmptyMessageDelayed(1, DELAY_MILLIS);  // 延时DELAY_MILLIS后再次发送消息到事件处理队列
            }
        };

        mTimeoutHandler.sendEmptyMessageDelayed(1, DELAY_MILLIS);
    }

    //处理请求超时
    private synchronized void handleTimeoutRequest() {
        if (mRequestMap == null || mRequestMap.size() <= 0) {
            return;
        }
        // Removing through the iterator lets the map shrink mid-scan without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, RequestWrapper>> it = mRequestMap.entrySet().iterator();
        while (it.hasNext()) {
            RequestWrapper wrapper = it.next().getValue();
            if (timeout(wrapper)) {
                CDSSLogger.i(TAG, "Request timeout: {}", wrapper.toString());
                StatusManager.useKeepAliveConnection = false;
                it.remove();
                // The data is rewritten by ProcotolBuilder.resetRequestId and resent only when
                // StatusManager.degradeChannel() returns true; otherwise the request is simply
                // dropped.
                String data = ProcotolBuilder.resetRequestId(wrapper.data);
                if (StatusManager.degradeChannel()) {
                    UpwardSync.sendData(data, wrapper.requestKey, wrapper.topics);
                }
            }
        }
    }

    private boolean timeout(RequestWrapper requestWrapper) {
        // The comparison is strictly greater: with a timeoutMillis of 5000, a request sent at t
        // has not expired at t+5000 but is caught by the first scan after that, so detection can
        // lag by up to one DELAY_MILLIS.
        return System.currentTimeMillis() - requestWrapper.requestTimestamp > StatusManager.timeoutMillis;
    }

    /**
     * 保存请求数据
     */
    public synchronized void sendRequest(String data, String[] topics, String requestKey) {

        RequestWrapper requestWrapper = new RequestWrapper(data);
        requestWrapper.topics = topics;
        requestWrapper.requestKey = requestKey;

        // Requests of type 5 are neither tracked nor whitelisted, so filterData drops their
        // replies unless they arrive with source 1.
        if (!checkCondition(requestWrapper)) {
            return;
        }
        // The threshold counts characters, not bytes: 1048576 is 1024 × 1024, and data this long
        // or longer is whitelisted instead of timed.
        if (data.length() >= 1048576) {
            mRequestWhiteList.add(requestWrapper.requestId);
        } else {
            mRequestMap.put(requestWrapper.requestId, requestWrapper);
        }
    }

    //判断是否满足条件
    private boolean checkCondition(RequestWrapper requestWrapper) {
        return requestWrapper.requestType != 5;
    }

    /**
     * 收到下行消息时过滤重复数据
     *
     * @param requestId 收到的下行数据的requestId
     * @param source    消息源，为1时不过滤
     * @return true代表此数据需要过滤掉，false代表此数据不应过滤
     */
    public synchronized boolean filterData(String requestId, int source) {
        boolean shouldFilter = false;
        if (mRequestMap == null) {
            return shouldFilter;
        }
        // A reply with a tracked id passes and removes its entry, so a second reply with the same
        // id is filtered, as is a late reply after the timeout scan has removed it.
        if (source != 1) {
            if (!mRequestWhiteList.contains(requestId)) {
                if (!mRequestMap.containsKey(requestId)) {
                    shouldFilter = true;
                } else {
                    mRequestMap.remove(requestId);
                }
            }
        }
        return shouldFilter;
    }

    //请求信息封装
    class RequestWrapper implements Serializable {
        public String[] topics;
        public String requestKey; //发送数据的key

        public String data;
        public int source;
        public String requestId;
        public int requestType;
        public long requestTimestamp;

        public RequestWrapper(String data) {
            this.data = data;
            parseRequest(data);
            // The timeout clock starts when the wrapper is built inside sendRequest.
            this.requestTimestamp = System.currentTimeMillis();
        }

        private void parseRequest(String request) {
            try {
                JSONObject totalJson = new JSONObject(request);
                if (totalJson.has("content")) {
                    JSONObject contentJson = totalJson.getJSONObject("content");
                    // Falls back to the request_id key; if neither key exists or the JSON is
                    // invalid, requestId stays null and requestType and source stay 0.
                    requestId = contentJson.optString("requestId", null);
                    if (requestId == null) {
                        requestId = contentJson.optString("request_id", null);
                    }
                    requestType = contentJson.optInt("request_type", 0);
                }
                source = totalJson.optInt("source", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "RequestWrapper{" +
                    "requestId='" + requestId + '\'' +
                    ", requestType=" + requestType +
                    ", requestTimestamp=" + requestTimestamp +
                    ", source=" + source +
                    '}';
        }
    }
}
