/*
 * Starts MTOP requests through RemoteBusiness with the shared CNMtopListener registered, so
 * asynchronous results reach callers as EventBus posts rather than return values. It also offers a
 * blocking call that returns the response's model field as a string. The context from the first
 * getInstance call is kept for every later request and for the TTID lookup.
 */
package com.milavan.station.api.impl.mtop.common;

import android.content.Context;
import android.support.annotation.Nullable;

import com.milavan.station.utils.AppUtils;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public class CNMtopUtil {

    @Nullable
    private static CNMtopUtil instance = null;

    private Context mContext;

    private CNMtopListener mMtopListener;

    private CNMtopUtil(Context context) {
        mMtopListener = CNMtopListener.getInstance();
        mContext = context;
    }


    private String getTTID() {
        return AppUtils.getTTID(mContext);
    }


    /**
     * Later calls ignore their context argument, because only the first one is stored.
     */
    @Nullable
    public static CNMtopUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (CNMtopUtil.class) {
                if (instance == null) {
                    instance = new CNMtopUtil(context);
                }
            }
        }
        return instance;
    }

    public void request(@Nullable IMTOPDataObject mtopRequest, int requestType, @Nullable Class<?> clazz) {
        // Invalid input is dropped silently: nothing is sent and no event is posted, so
        // subscribers never hear back.
        if (mtopRequest == null || requestType < 0 || clazz == null) return;

        if (mContext == null || mMtopListener == null) return;
        RemoteBusiness business = RemoteBusiness.build(mContext, mtopRequest, getTTID()).registeListener(mMtopListener);
        business.reqContext(mContext);
        business.startRequest(requestType, clazz);
    }

    /**
     * Returns null when the request is null; otherwise it blocks on syncRequest on the calling
     * thread.
     */
    @Nullable
    public Object requestSync(@Nullable IMTOPDataObject mtopRequest) throws Exception {
        Object result = null;
        if (mtopRequest != null && mContext != null && mMtopListener != null) {
            RemoteBusiness business = RemoteBusiness.build(mContext, mtopRequest, getTTID());
            business.reqContext(mContext);
            MtopResponse s = business.syncRequest();
            // optString returns an empty string when the JSON has no model key.
            result = s.getDataJsonObject().optString("model");
        }
        return result;
    }

}
