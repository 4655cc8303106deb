// Stand-in for the Mtop business layer: one gateway call whose answer is converted (fastjson) into
// the response class the caller names and handed to the registered listener on the main thread:
// onSuccess, onError for business errors, onSystemError for system
// errors (to onError when the listener has no onSystemError).
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

/**
 * Sends one call through MtopBuilder and passes its end to an IRemoteListener; unlike the Mtop
 * SDK's MtopBusiness, it never signs in or sends a call again, so showLoginUI is only stored.
 */
public class MtopBusiness extends MtopBuilder {
    private static final String TAG = "mtopsdk.MtopBusiness";

    public MtopListener listener;
    protected Class<?> clazz;
    protected int requestType;
    protected boolean showLoginUI = true;
    private volatile boolean cancelled;
    private volatile ApiID apiID;

    protected MtopBusiness(Mtop mtop, IMTOPDataObject input, String ttid) {
        super(mtop, input, ttid);
    }

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    private static Mtop defaultMtop() {
        return Mtop.instance(SDKConfig.getInstance().getGlobalContext());
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject input, String ttid) {
        return new MtopBusiness(mtop, input, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject input) {
        return new MtopBusiness(mtop, input, null);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(IMTOPDataObject input, String ttid) {
        return new MtopBusiness(defaultMtop(), input, ttid);
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return new MtopBusiness(defaultMtop(), request, ttid);
    }

    public static MtopBusiness build(IMTOPDataObject input) {
        return build(input, null);
    }

    public static MtopBusiness build(MtopRequest request) {
        return build(request, null);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) { this.showLoginUI = show; return this; }

    @Override
    public MtopBusiness reqContext(Object context) { super.reqContext(context); return this; }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) { super.reqMethod(method); return this; }

    @Override
    public MtopBusiness headers(Map<String, String> headers) { super.headers(headers); return this; }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int timeout) { super.setConnectionTimeoutMilliSecond(timeout); return this; }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int timeout) { super.setSocketTimeoutMilliSecond(timeout); return this; }

    @Override
    public MtopBusiness setCustomDomain(String online, String pre, String daily) { super.setCustomDomain(online, pre, daily); return this; }

    @Override
    public MtopBusiness setUserInfo(String userInfo) { super.setUserInfo(userInfo); return this; }

    @Override
    public MtopBusiness protocol(ProtocolEnum protocol) { super.protocol(protocol); return this; }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) { super.setJsonType(jsonType); return this; }

    @Override
    public MtopBusiness useWua() { super.useWua(); return this; }

    @Override
    public MtopBusiness useCache() { super.useCache(); return this; }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> clazz) {
        startRequest(0, clazz);
    }

    /** Sends the call on the SDK pool; the listener hears of its end as described above. */
    public void startRequest(int requestType, Class<?> clazz) {
        this.requestType = requestType;
        this.clazz = clazz;
        this.cancelled = false;
        apiID = asyncRequest();
    }

    @Override
    protected void onFinished(MtopResponse response) {
        super.onFinished(response);
        if (!cancelled) {
            doFinish(response);
        }
    }

    public void cancelRequest() {
        cancelled = true;
        if (apiID != null) {
            apiID.cancelApiCall();
        }
    }

    public int getRequestType() { return requestType; }

    /** Converts the answer and hands it to the listener. */
    public void doFinish(MtopResponse response) {
        doFinish(response, response != null && response.isApiSuccess() ? MtopConvert.mtopResponseToOutputDO(response, clazz) : null);
    }

    /** Hands response and its converted answer to the listener on the callback thread. */
    public void doFinish(final MtopResponse response, final BaseOutDo outDo) {
        new Handler(Looper.getMainLooper()).post(() -> dispatch(response, outDo));
    }

    private void dispatch(MtopResponse response, BaseOutDo outDo) {
        MtopListener l = listener;
        if (cancelled || !(l instanceof IRemoteListener)) {
            return;
        }
        IRemoteListener remote = (IRemoteListener) l;
        try {
            if (response != null && response.isApiSuccess()) {
                remote.onSuccess(requestType, response, outDo, requestContext);
            } else if (response == null || response.isSystemError() || response.isNetworkError() || response.isSessionInvalid()) {
                if (remote instanceof IRemoteBaseListener) {
                    ((IRemoteBaseListener) remote).onSystemError(requestType, response, requestContext);
                } else {
                    remote.onError(requestType, response, requestContext);
                }
            } else {
                remote.onError(requestType, response, requestContext);
            }
        } catch (Throwable t) {
            TBSdkLog.e(TAG, "[dispatch] listener failed for " + (response == null ? null : response.getApi()), t);
        }
    }
}
