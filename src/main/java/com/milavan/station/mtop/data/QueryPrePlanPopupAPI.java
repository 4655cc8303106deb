/*
 * Fetches pre-plan popup data for a source and posts it as a PrePlanPopupEvent, using a throttle
 * that drops repeated calls. The static isQuerying flag is set when a request starts. It is
 * cleared when the response handler runs or when a task fires three seconds later, whichever comes
 * first. A call made while the flag is set returns without sending anything. Only replies that
 * carry a model produce an event.
 */
package com.milavan.station.mtop.data;

import android.os.Handler;
import android.util.Log;

import com.milavan.station.bus.event.PrePlanPopupEvent;
import com.milavan.station.mtop.api.impl.mtop.IQueryPrePlanPopupAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPrePlanPopupGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPrePlanPopupResponse;

/**
 * 预案弹窗信息查询
 */
public class QueryPrePlanPopupAPI extends BaseAPI implements IQueryPrePlanPopupAPI {

    private static final String TAG = "QueryPrePlanPopupAPI";
    private PrePlanPopupEvent mPrePlanPopupEvent;
    // 请求限流3秒（发起请求后这3秒内视为正在请求中），防止频繁请求
    private static final long QUERY_MAX_TIME = 3 * 1000L;
    private static long showPrePlanPopup;

    /**
     * This task is posted with a delay for each request, so the throttle is released even if no
     * response arrives.
     */
    private Runnable isQueryTask = new Runnable() {
        @Override
        public void run() {
            isQuerying = false;
        }
    };

    protected static QueryPrePlanPopupAPI instance;

    // 标识是否正在请求，防止连续发起请求
    protected static boolean isQuerying;

    public static QueryPrePlanPopupAPI getInstance() {
        if (null == instance) {
            instance = new QueryPrePlanPopupAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return 0;
    }

    @Override
    public void getPrePlanPopupInfo(String sourceFrom) {
        Log.d(TAG, "开始请求预案信息");
        // For example, a call at 0 s sends, a second call at 1 s is dropped, and a call at 3.5 s
        // sends again because the delayed task has cleared the flag by then.
        if (isQuerying) {
            // 正在查询中
            Log.d(TAG, "正在查询中");
            return;
        }
        isQuerying = true;

        // 3s后释放查询限流
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so the release task runs on that
        // thread.
        handler.postDelayed(isQueryTask, QUERY_MAX_TIME);

        MtopMilavanStationPrePlanPopupGetRequest mRequest =
                new MtopMilavanStationPrePlanPopupGetRequest();
        mRequest.setSourceFrom(sourceFrom);


        mMtopUtil.request(mRequest, getRequestType(), MtopMilavanStationPrePlanPopupResponse.class);
    }

    public void onEvent(MtopMilavanStationPrePlanPopupResponse response) {
        Log.d(TAG, "预案信息返回");
        // The flag is cleared before the null checks, so even a reply without data lets the next
        // call through.
        isQuerying = false;
        if (response != null && response.getData() != null && response.getData().getModel() != null) {
            Log.d(TAG, "有预案信息：" + response.getData().getModel().toString());

            // A new event object is built for each reply that has a model and is kept in
            // mPrePlanPopupEvent before it is posted.
            mPrePlanPopupEvent = new PrePlanPopupEvent(true);
            mPrePlanPopupEvent.setPrePlanPopupData(response.getData().getModel());
            mEventBus.post(mPrePlanPopupEvent);
        }
    }

}
