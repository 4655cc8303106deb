/*
 * Collects order read statuses keyed by list position in a lazily created singleton and uploads
 * them in batches. The first add starts a Handler timer. Each tick sends every collected status to
 * the dispatch update-read-status API and re-arms itself after five minutes. A tick that finds
 * nothing collected stops the timer. A successful response clears the whole collection.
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
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryReadStatusManager {
	public static final String TAG = "DeliveryReadStatusManager";

	/**
	 * 300 * 1000 ms is five minutes, used both for the first upload after start and between later
	 * uploads.
	 */
	public static final long DEFAULT_DELAY_TIME = 300 * 1000L;

	private static DeliveryReadStatusManager instance;

	/**
	 * Keyed by list position, so a second status added at the same position replaces the first.
	 */
	private HashMap<Integer, OrderReadStatus> mList;
	private boolean isStart = false;

	/**
	 * new Handler() binds to the looper of the thread that creates the singleton, so uploads run
	 * on that thread.
	 */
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

	private DeliveryReadStatusManager() {
		mList = new HashMap<Integer, OrderReadStatus>();
	}

	/**
	 * Created on the first call without any locking.
	 */
	public static DeliveryReadStatusManager getInstance() {
		if (instance == null) {
			instance = new DeliveryReadStatusManager();
		}
		return instance;
	}

	public void add(OrderReadStatus status, int position) {
		// containsValue compares with equals across all positions. Example: after add(a, 3),
		// add(a, 5) is ignored, while add(b, 3) replaces a at position 3.
		if (!mList.containsValue(status)) {
			mList.put(position, status);
		}

		if (!isStart()) {
			// Only the first add after a stop schedules the timer; later adds join the pending
			// batch.
			start(DEFAULT_DELAY_TIME);
		}
	}

	public void start(long delayMillis) {
		isStart = true;
		// Each call posts another callback, while stop removes every pending one.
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
		CPJsonObjectRequest.RequestHandler handler = new CPJsonObjectRequest.RequestHandler() {
			@Override
			public void onResponseSuccess(JSONObject response) {
				Log.e(TAG, response.toString());
				// Success clears everything, including statuses added while the request was in
				// flight.
				remove();
			}

			@Override
			public void onResponseFailed(SimpleMsg errorMsg) {
				Log.e(TAG, errorMsg.toString());
			}
		};
		JsonObjectRequest request = CPJsonObjectRequest
				.generatorLKJsonObjectRequest("milavan_yima_dispatch_updatereadstatus_response",
						getUpdateOrderReadStatusParam(), handler);
		// Turns off Volley's response cache so each upload reaches the server.
		request.setShouldCache(false);
		CourierSDK.instance().requestQueue().add(request);
	}

	private TreeMap<String, String> getUpdateOrderReadStatusParam() {
		TreeMap<String, String> param = new TreeMap<String, String>();
		param.put("method", "milavan.yima.dispatch.updatereadstatus");
		param.put("user_id", 
				CourierSDK.instance().accountService().session().getCnUserID());
		Set<OrderReadStatus> tempList = getReadStatusSet();
		// With nothing collected, param_list is stored as null, which a TreeMap accepts as a
		// value.
		param.put("param_list",
				CommonUtils.isEmpty(tempList) ? null : JSON.toJSONString(tempList));

		return param;
	}

	private Set<OrderReadStatus> getReadStatusSet() {
		Set<OrderReadStatus> tempList = new HashSet<OrderReadStatus>();
		// Returns null rather than an empty set when nothing is collected.
		if (mList.size() == 0 || mList == null)
			return null;
		// keys are list positions, not 0..size-1
		for (OrderReadStatus orderReadStatus : mList.values()) {
			if(orderReadStatus != null) {
				tempList.add(orderReadStatus);
			}
		}
		return tempList;
	}

	private String outOfBoundsMsg(int index) {
	    return "Index: "+index+", Size: "+mList.size();
	}
}
