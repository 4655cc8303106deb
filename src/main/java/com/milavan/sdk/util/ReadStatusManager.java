/*
 * Batches order read statuses by list position and uploads them on a one-minute Handler timer,
 * with one set of statuses per position. The first add starts the timer, and each tick sends the
 * union of all sets to the dispatch update-read-status API and re-arms itself. A tick that finds
 * the map empty stops the timer. A successful response removes only the statuses that were sent,
 * dropping positions whose sets become empty, so the timer stops once everything has been
 * acknowledged.
 */
package com.milavan.sdk.util;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.module.OrderReadStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class ReadStatusManager {
    public static final String TAG = "ReadStatusManager";
    /**
     * 60 * 1000 ms is one minute, used for the first upload and between later ones.
     */
    public static final long DEFAULT_DELAY_TIME = 60 * 1000;

    private static ReadStatusManager instance;

    /**
     * Each list position maps to a set, so several statuses at one position accumulate instead of
     * replacing each other.
     */
    private HashMap<Integer, HashSet<OrderReadStatus>> mList;
    private boolean isStart = false;

    private Handler handler = new Handler();
    private Runnable uploadRunnable = new Runnable() {

        @Override
        public void run() {
            if (mList.size() == 0 || mList == null) {
                stop();
                return;
            }
            uploadReadStatus();
            handler.postDelayed(uploadRunnable, DEFAULT_DELAY_TIME);
        }

    };

    private ReadStatusManager() {
        mList = new HashMap<Integer, HashSet<OrderReadStatus>>();
    }

    public static ReadStatusManager getInstance() {
        if (instance == null) {
            instance = new ReadStatusManager();
        }
        return instance;
    }

    /**
     * Example: add(a, 2) and then add(b, 2) leave position 2 holding both a and b, and the timer
     * is started once.
     */
    public void add(OrderReadStatus status, int position) {
        HashSet<OrderReadStatus> tempList = mList.get(position);
        if (tempList == null) {
            tempList = new HashSet<>();
            if (!mList.containsValue(status)) {
                mList.put(position, tempList);
            }
        }

        // The HashSet ignores a status equal to one already stored at this position.
        tempList.add(status);

        if (!isStart()) {
            start(DEFAULT_DELAY_TIME);
        }
    }

    public void start(long delayMillis) {
        isStart = true;
        handler.postDelayed(uploadRunnable, delayMillis);
    }

    public void remove() {
        mList.clear();
    }

    public void stop() {
        isStart = false;
        handler.removeCallbacks(uploadRunnable);
    }

    public boolean isStart() {
        return isStart;
    }

    private void uploadReadStatus() {
        // The snapshot is taken before the request is built so the success callback knows exactly
        // which statuses went out. The parameter builder reads the map again right afterwards, so
        // both reads see the same contents.
        final Set<OrderReadStatus> sent = getReadStatusSet();
        CPJsonObjectRequest.RequestHandler handler = new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                Log.e(TAG, response.toString());
                // Success clears only the statuses that were sent; statuses added while the request
                // was in flight stay for the next upload.
                if (sent != null) {
                    Iterator<Map.Entry<Integer, HashSet<OrderReadStatus>>> it = mList.entrySet().iterator();
                    while (it.hasNext()) {
                        HashSet<OrderReadStatus> set = it.next().getValue();
                        // Example: position 2 holds {a, b} and position 4 holds {a}, with sent =
                        // {a}. Position 2 keeps {b}, and position 4 becomes empty and is dropped
                        // through the iterator, which avoids ConcurrentModificationException.
                        set.removeAll(sent);
                        if (set.isEmpty()) {
                            it.remove();
                        }
                    }
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                // Nothing is removed on failure, so the same statuses are sent again on the next
                // tick.
                Log.e(TAG, errorMsg.toString());
            }
        };
        JsonObjectRequest request = CPJsonObjectRequest
                .generatorLKJsonObjectRequest("milavan_yima_dispatch_updatereadstatus_response",
                        getUpdateOrderReadStatusParam(), handler);
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getUpdateOrderReadStatusParam() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("method", "milavan.yima.dispatch.updatereadstatus");
        map.put("user_id", CourierSDK.instance().accountService().session().getCnUserID());
        Set<OrderReadStatus> tempList = getReadStatusSet();
        // With nothing collected, param_list is left out of the request instead of being sent as
        // null.
        if (!CommonUtils.isEmpty(tempList)) {
            map.put("param_list", JSON.toJSONString(tempList));
        }

        return map;
    }

    private Set<OrderReadStatus> getReadStatusSet() {
        Set<OrderReadStatus> tempList = new HashSet<OrderReadStatus>();
        // Returns null rather than an empty set when the map is empty.
        if (mList.size() == 0 || mList == null)
            return null;
        // keys are list positions, not 0..size-1
        for (Set<OrderReadStatus> set : mList.values()) {
            // Empty sets at a position add nothing to the union.
            if (!CommonUtils.isEmpty(set)) {
                tempList.addAll(set);
            }
        }
        return tempList;
    }

    private String outOfBoundsMsg(int index) {
        return "Index: " + index + ", Size: " + mList.size();
    }
}
