/*
 * Base class for typed MTOP requests: subclasses supply the API name, version, encoding and
 * session flags and the response class, and request builds an MtopRequest from a string map, wraps
 * it in an MtopBusiness and starts it. Before starting, request picks an Mtop instance from
 * RequestFlags, attaches a request context, lets an optional domain callback adjust the business
 * object, then applies the method, any timeouts and headers from the RequestHeaderProvider.
 * Results go only to the ResponseHandler, which receives the caller's RequestCallback, so
 * setIResponseHandler, setTimeout and setICustomDomainSetting must be called before request to
 * take effect.
 */
package com.dalsania.milavan.request.base;

import android.content.Context;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

import app.util.AppEnvironment2;
import app.util.BusinessCallback;
import app.util.Marker3;
import app.util.RequestCallback;

import com.dalsania.milavan.request.core.RequestFlags;
import com.dalsania.milavan.request.core.RequestHeaderProvider;
import com.dalsania.milavan.request.core.ResponseHandler;

/**
 * mtop请求包装类
 * generateRequest返回一个包含请求信息的请求体
 */
public abstract class AbstractRequest<DTO> {

    /**
     * -1 means no override, so the library's own timeout applies.
     */
    private int mSocketTimeoutMilliSecond = -1;
    private int mConnectionTimeoutMilliSecond = -1;

    public AbstractRequest(RequestHeaderProvider headerHandler) {
        this.mIHeaderHandler = headerHandler;
        // The application context is captured once here and is used to obtain Mtop instances and
        // the TTID.
        this.mContext = AppEnvironment2.getInstance().getContext();
    }

    protected abstract boolean getNeedEcode();

    protected abstract boolean getNeedSession();

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected abstract Class<?> getResponseClazz();

    /**
     * The special url code sent in the request context; none unless a request names one.
     */
    protected String statisticsForStartRequest() {
        return null;
    }

    public MtopRequest generateRequest(Map<String, String> map) {
        String apiName = getFinalApiName();
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(getApiVersion());
        mtopRequest.setNeedEcode(getNeedEcode());
        mtopRequest.setNeedSession(getNeedSession());

        // The map is serialized by ReflectUtil into the request's data string.
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(map));
        return mtopRequest;
    }

    protected String getFinalApiName() {
        final String actualApiName = getApiName();
        // The outgoing name and the instance choice in request both go through
        // RequestFlags.toFinalApiName; headers and the domain callback instead receive the raw
        // getApiName value.
        return RequestFlags.toFinalApiName(actualApiName);
    }

    public void request(Map<String, String> map, RequestCallback<DTO> listener) {
        String specialUrlCode = statisticsForStartRequest();
        // Passing a null context makes the full overload fall back to the application context for
        // headers.
        request(null, specialUrlCode, MethodEnum.POST, map, listener);
    }
    private final Context mContext;
    private final RequestHeaderProvider mIHeaderHandler;
    public BusinessCallback mICustomDomainSetting;
    private ResponseHandler<DTO> mIResponseHandler;
    private Marker3 mInterceptor;

    public void setICustomDomainSetting(BusinessCallback businessCallback) {
        this.mICustomDomainSetting = businessCallback;
    }

    public void setIResponseHandler(ResponseHandler<DTO> responseHandler) {
        this.mIResponseHandler = responseHandler;
    }

    public void setInterceptor(Marker3 mInterceptor) {
    }

    public void setTimeout(int socketTimeoutMilliSecond, int connectionTimeoutMilliSecond) {
        mSocketTimeoutMilliSecond = socketTimeoutMilliSecond;
        mConnectionTimeoutMilliSecond = connectionTimeoutMilliSecond;
    }

    /**
     * 通用请求
     */
    public void request(Context context, Map<String, String> map, RequestCallback<DTO> listener) {
        String specialUrlCode = statisticsForStartRequest();
        request(context, specialUrlCode, MethodEnum.POST, map, listener);
    }


    /**
     * 通用请求
     */
    public void request(Context context, String specialUrlCode, MethodEnum method, Map<String, String> map, final RequestCallback<DTO> listener) {
        Mtop instance = null;
        // forceMainInstance takes precedence; otherwise the final API name decides between the two
        // named instances, with INNER as the default.
        if(RequestFlags.forceMainInstance) {
            instance  = Mtop.instance("milavan", mContext, mIHeaderHandler.getTTID(mContext));

        } else if(RequestFlags.isMilavan(getFinalApiName())) {
            instance = Mtop.instance("cainao", mContext, mIHeaderHandler.getTTID(mContext));
        } else {
            instance  = Mtop.instance("INNER", mContext, mIHeaderHandler.getTTID(mContext));
        }

        MtopRequest mtopRequest = this.generateRequest(map);
        MtopBusiness mtopBusiness = MtopBusiness.build(instance, mtopRequest);

        // A failure to build the context is printed and the request still proceeds; with a null
        // specialUrlCode, org.json put leaves the key out.
        try {
            JSONObject extData = new JSONObject();
            extData.put("specialUrlCode", specialUrlCode);
            mtopBusiness.reqContext(extData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs before method, timeouts and headers are applied; a request method it
        // sets is overwritten by reqMethod below.
        if (mICustomDomainSetting != null) {
            mICustomDomainSetting.onResponse(mtopBusiness, getApiName());
        }
        mtopBusiness.reqMethod(method);
        if (mSocketTimeoutMilliSecond != -1) {
            mtopBusiness.setSocketTimeoutMilliSecond(mSocketTimeoutMilliSecond);
        }
        if (mConnectionTimeoutMilliSecond != -1) {
            mtopBusiness.setConnectionTimeoutMilliSecond(mConnectionTimeoutMilliSecond);
        }
        // A request id is fetched for each call and passed to the header provider together with
        // the context and raw API name.
        final String requestId = mIHeaderHandler.getRequestId(false);
        if (context == null) {
            context = AppEnvironment2.getInstance().getContext();
        }
        mtopBusiness.headers(mIHeaderHandler.getHeader(context, requestId, getApiName()));

        // Each callback forwards to the ResponseHandler with the caller's listener; with no
        // handler set, the listener is never called.
        mtopBusiness.registerListener(new IRemoteBaseListener() {

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (mIResponseHandler != null) {
                    mIResponseHandler.onBusinessError(i, mtopResponse, o, listener);
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mIResponseHandler != null) {
                    mIResponseHandler.onSuccess(i, mtopResponse, baseOutDo, o, listener);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (mIResponseHandler != null) {
                    mIResponseHandler.onSystemError(i, mtopResponse, o, listener);
                }
            }
        });
        mtopBusiness.startRequest(getResponseClazz());
    }

}
