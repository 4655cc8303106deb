/*
 * Routes MTOP request callbacks onto the default EventBus through one shared listener. Successful
 * responses post their decoded data object. Business errors post an MtopErrorEvent carrying the
 * return code and message, and system errors post an MtopErrorEvent built with the true flag. A
 * business error whose code equals NEED_LOGIN also calls the runtime's autoLogin before its error
 * event is posted. Cache callbacks are only logged, so subscribers get results by event type
 * rather than from the caller that started the request.
 */
package com.milavan.station.api.impl.mtop.common;

import android.support.annotation.Nullable;
import android.util.Log;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CNMtopListener implements IRemoteBaseListener, IRemoteCacheListener {

    private static final String NEED_LOGIN = "FAIL_BIZ_MB_EXCEPTION_LOGIN";

    private EventBus mEventBus;

    /**
     * Shared listener, created on the first getInstance call and reused afterwards.
     */
    private static CNMtopListener instance = null;

    private CNMtopListener() {
        mEventBus = EventBus.getDefault();
    }

    public static CNMtopListener getInstance() {
        if (instance == null) {
            synchronized (CNMtopListener.class) {
                if (instance == null) {
                    instance = new CNMtopListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object params) {
        Log.e("DEBUG", "onSuccess:" + response);
        // Only the decoded data object is posted, not the response, so its runtime type decides
        // which subscribers receive it.
        mEventBus.post(data);
    }

    @Override
    public void onError(int requestType, @Nullable MtopResponse response, Object params) {
        Log.e("DEBUG", "onError:" + response);
        // Empty defaults let a null response still yield an error event and keep the NEED_LOGIN
        // comparison false.
        String retCode = "";
        String retMsg = "";
        if (response != null) {
            retCode = response.getRetCode();
            retMsg = response.getRetMsg();
        }
        if (NEED_LOGIN.equals(retCode)) {
            MilavanRuntime.getInstance().autoLogin(null, retCode);
        }

        MtopErrorEvent event = new MtopErrorEvent(requestType);
        event.setRetCode(retCode);
        event.setRetMsg(retMsg);
        mEventBus.post(event);
    }

    @Override
    public void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo data, Object params) {
        Log.e("DEBUG", "onCached:");

    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object params) {
        Log.e("DEBUG", "onSystemError:" + response);
        mEventBus.post(new MtopErrorEvent(requestType, true));
    }
}
