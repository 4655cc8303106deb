/*
 * Builds and sends MTOP requests for request-data objects. It rewrites the object's API name
 * field, picks an Mtop instance by that name, adds headers with a fresh request id, and starts the
 * call with the shared CNMtopListener, which later posts the result on the EventBus. GET calls go
 * through request, POST calls go through requestPost, and requestSync blocks and returns the
 * data's "model" string. The short send methods only forward to these with -1 timeouts, which
 * leave the SDK's timeouts unchanged.
 */
package com.milavan.station.mtop.api.impl.mtop.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.Nullable;

import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.utils.AppUtils;
import com.dalsania.milavan.request.interceptor.RequestInterceptor;
import com.dalsania.milavan.request.core.RequestFlags;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class CNMtopUtil {

    @Nullable
    private static volatile CNMtopUtil instance;
    /**
     * Holds the application context taken from the first getInstance caller; later calls ignore
     * their context argument.
     */
    private final Context mContext;
    private final CNMtopListener mMtopListener;
    private RequestInterceptor mInterceptor;

    private CNMtopUtil(Context context) {
        mMtopListener = CNMtopListener.getInstance();
        this.mContext = context.getApplicationContext();
    }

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

    /**
     * Milavan APIs use the "cainao" instance and all others use "INNER", both with the app TTID.
     */
    private Mtop getMtopInstance(String apiName) {
        return RequestFlags.isMilavan(apiName) ? Mtop.instance("cainao", mContext, getTTID()) :
                Mtop.instance("INNER", mContext, getTTID());
    }

    /**
     * Uses reflection to find a field named API_NAME or apiName on the request object. Each
     * non-null value goes through RequestFlags.toFinalApiName and is written back, so the object
     * carries the final name when the SDK builds the request.
     */
    public static String setFinalApiName(IMTOPDataObject requestData) {
        String finalApiName = "";
        try {
            Class clazz = requestData.getClass();
            Set<Field> fields = new HashSet<Field>();
            // getFields adds public fields, including inherited ones, and getDeclaredFields adds
            // this class's private ones; the Set keeps one copy of a public field declared here.
            fields.addAll(Arrays.asList(clazz.getFields()));
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            Iterator<Field> iter = fields.iterator();
            Field field;
            String name;
            while (iter.hasNext()) {
                field = iter.next();
                name = field.getName();
                field.setAccessible(true);

                if (name.equals("API_NAME")) {
                    Object value = field.get(requestData);
                    if (value != null) {
                        finalApiName = value.toString();
                        finalApiName = RequestFlags.toFinalApiName(finalApiName);
                        field.set(requestData, finalApiName);
                    }
                } else if (name.equals("apiName")) {
                    Object value = field.get(requestData);
                    if (value != null) {
                        finalApiName = value.toString();
                        finalApiName = RequestFlags.toFinalApiName(finalApiName);
                        field.set(requestData, finalApiName);
                    }
                }
            }

            // NEED_ECODE
            while (iter.hasNext()) {
                field = iter.next();
                name = field.getName();
                field.setAccessible(true);
                if (name.equals("NEED_ECODE")) {
                    Object value = field.get(requestData);
                    if (value != null) {
                        field.set(requestData, true);
                    }
                } else if (name.equals("NEED_ECODE")) {
                    Object value = field.get(requestData);
                    if (value != null) {
                        field.set(requestData, true);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns "" when no matching field has a value; if both fields have values, either may
        // supply the result because HashSet order is unspecified.
        return finalApiName;
    }

    private String getTTID() {
        return AppUtils.getTTID(this.mContext);
    }

    /**
     * Sends a GET. The timeouts come socket first and connection second, the reverse of
     * requestPost. It returns without sending when the data or class is null, actionType is
     * negative, or the context or listener is missing.
     */
    public void request(@Nullable IMTOPDataObject requestData, int actionType, @Nullable Class<?> clazz,
                        int socketTimeout, int connectionTimeout) {
        if (requestData == null || actionType < 0 || clazz == null || mContext == null ||
                mMtopListener == null) {
            return;
        }

        // On debuggable builds the SDK prints verbose logs to the console and turns off TLog
        // output.
        boolean isDebuggable = (0 != (mContext.getApplicationInfo().flags & ApplicationInfo
                .FLAG_DEBUGGABLE));

        if (isDebuggable) {
            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.VerboseEnable);
        }

        // Only this method passes the interceptor to the shared listener, so the callback hooks
        // start working once request has run with an interceptor set.
        if (mInterceptor != null) {
            mMtopListener.setMtopInterceptor(mInterceptor);
        }

        String apiName = setFinalApiName(requestData);
        // Makes the same instance choice as getMtopInstance.
        MtopBusiness mtopBusiness = MtopBusiness.build(RequestFlags.isMilavan(apiName) ? Mtop.instance("cainao", mContext, getTTID()) :
                Mtop.instance("INNER", mContext, getTTID()), requestData);
        // The application context is used as the request context here, so error events from GET
        // calls carry it.
        mtopBusiness.reqContext(mContext);
        BaseRequest.setCustomDomain(mtopBusiness, apiName);
        mtopBusiness.reqMethod(MethodEnum.GET);

        // -1 leaves the SDK's timeout unchanged.
        if (socketTimeout != -1) {
            mtopBusiness.setSocketTimeoutMilliSecond(socketTimeout);
        }

        if (connectionTimeout != -1) {
            mtopBusiness.setConnectionTimeoutMilliSecond(connectionTimeout);
        }

        // The same id goes into the request headers and to onRequestStart.
        String requestId = MtopHeaderUtils.getRequestId(false);

        Map<String, String> header = MtopHeaderUtils.getHeader(mContext, requestId, apiName);
        mtopBusiness.headers(header);
        mtopBusiness.registerListener(mMtopListener);
        // The result comes back later through the registered listener, tagged with actionType; the
        // output is parsed into clazz.
        mtopBusiness.startRequest(actionType, clazz);

        if (mInterceptor != null) {
            mInterceptor.onRequestStart(requestId, requestData, actionType, clazz);
        }

    }

    public void requestPost(@Nullable IMTOPDataObject requestData, int actionType, @Nullable Class<?> clazz) {
        this.requestPost(requestData, actionType, null, clazz);
    }

    @Nullable
    public Object requestSync(@Nullable IMTOPDataObject requestData) {
        if (requestData == null || mContext == null || mMtopListener == null) {
            return null;
        }
        String apiName = setFinalApiName(requestData);
        Mtop innerSyncMtop = getMtopInstance(apiName);
        String requestId = MtopHeaderUtils.getRequestId(false);
        MtopBusiness mtopBusiness = MtopBusiness.build(innerSyncMtop, requestData);
        mtopBusiness.reqContext(mContext);
        Map<String, String> header = MtopHeaderUtils.getHeader(mContext, requestId, apiName);
        mtopBusiness.headers(header);
        MtopResponse mtopResponse = mtopBusiness.syncRequest();
        if (mtopResponse == null || mtopResponse.getDataJsonObject() == null) {
            return null;
        }
        return mtopResponse.getDataJsonObject().optString("model");
    }

    public void setMtopInterceptor(RequestInterceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    /**
     * The caller's context object is given back in the listener's events as the request context.
     */
    public void requestPost(@Nullable IMTOPDataObject requestData, int actionType, Object context, @Nullable Class<?> clazz) {
        this.requestPost(requestData, actionType, context, clazz, -1, -1);
    }

    /**
     * The timeouts come connection first and socket second; -1 leaves either one unchanged.
     */
    public void requestPost(@Nullable IMTOPDataObject requestData, int actionType, Object context, @Nullable Class<?> clazz, int connectionTimeout, int socketTimeout) {
        if (requestData == null || actionType < 0 || clazz == null || mContext == null ||
                mMtopListener == null) {
            return;
        }

        String apiName = setFinalApiName(requestData);
        Mtop instance = getMtopInstance(apiName);

        MtopBusiness mtopBusiness = MtopBusiness.build(instance, requestData);
        BaseRequest.setCustomDomain(mtopBusiness, apiName);
        // The caller's object, not the Android context, becomes the request context, and it may be
        // null when the three-argument overload is used.
        mtopBusiness.reqContext(context);
        mtopBusiness.reqMethod(MethodEnum.POST);

        if (connectionTimeout != -1) {
            mtopBusiness.setConnectionTimeoutMilliSecond(connectionTimeout);
        }

        if (socketTimeout != -1) {
            mtopBusiness.setSocketTimeoutMilliSecond(socketTimeout);
        }

        String requestId = MtopHeaderUtils.getRequestId(false);
        Map<String, String> header = MtopHeaderUtils.getHeader(mContext, requestId, apiName);
        mtopBusiness.headers(header);
        mtopBusiness.registerListener(mMtopListener);
        mtopBusiness.startRequest(actionType, clazz);
    }

    public void request(@Nullable IMTOPDataObject requestData, int actionType, @Nullable Class<?> clazz) {
        request(requestData, actionType, clazz, -1, -1);
    }

    /** A query: the same as {@link #request(IMTOPDataObject, int, Class)}. */
    public void sendRequest(@Nullable IMTOPDataObject requestData, int actionType, @Nullable Class<?> clazz) {
        request(requestData, actionType, clazz);
    }

    /**
     * Forwards to the three-argument request, so it sends a GET with default timeouts.
     */
    public void d(@Nullable IMTOPDataObject requestData, int actionType, @Nullable Class<?> clazz) {
        request(requestData, actionType, clazz);
    }

    /** A change sent as POST: the same as {@link #requestPost(IMTOPDataObject, int, Class)}. */
    public void f(@Nullable IMTOPDataObject requestData, int actionType, @Nullable Class<?> clazz) {
        requestPost(requestData, actionType, clazz);
    }

    /**
     * Forwards to the POST path with a null request context and default timeouts.
     */
    public void sendActionRequest(@Nullable IMTOPDataObject requestData, int actionType, @Nullable Class<?> clazz) {
        requestPost(requestData, actionType, clazz);
    }

    /**
     * Also a POST with a null request context and default timeouts; it sends the single data
     * object it is given.
     */
    public void sendBatchRequest(@Nullable IMTOPDataObject requestData, int actionType, @Nullable Class<?> clazz) {
        requestPost(requestData, actionType, clazz);
    }

    /**
     * The arguments go to requestPost unchanged, in the same connection-then-socket order.
     */
    public void requestWithTimeout(@Nullable IMTOPDataObject requestData, int actionType, Object context, @Nullable Class<?> clazz,
                                   int connectionTimeout, int socketTimeout) {
        requestPost(requestData, actionType, context, clazz, connectionTimeout, socketTimeout);
    }
}
