/*
 * Sends one gateway call whose api name, version, json type, encode and session flags and response
 * class come from the subclass. request() resolves a Context, picks a named Mtop instance from the
 * final api name, fills an mtopsdk request with the params as its data string, then configures an
 * MtopBusiness and starts it, with the outcome going to the given listener. The custom domain
 * callback and the timeouts are stored on this object, so they must be set before request() and
 * then apply to every later call.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalsania.milavan.request.core.RequestHeaderProvider;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * A gateway call described by the subclass (api, version, json type, signing, session, response
 * class), sent with the station's headers through the named Mtop instance of its API; the raw
 * outcome goes to an IRemoteBaseListener.
 */
public abstract class MtopRequest {
    private final boolean useCache;
    private final RequestHeaderProvider headerProvider;
    private BusinessCallback customDomainSetting;
    /**
     * -1 marks a timeout as unset; request() then leaves the business's own value alone.
     */
    private int socketTimeoutMilliSecond = -1;
    private int connectionTimeoutMilliSecond = -1;

    public MtopRequest(boolean useCache, RequestHeaderProvider headerProvider) {
        this.useCache = useCache;
        this.headerProvider = headerProvider;
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected abstract String getJsonType();

    protected abstract boolean getNeedEcode();

    protected abstract boolean getNeedSession();

    protected abstract Class<?> getResponseClazz();

    public void setICustomDomainSetting(BusinessCallback customDomainSetting) {
        this.customDomainSetting = customDomainSetting;
    }

    public void setTimeout(int socketTimeoutMilliSecond, int connectionTimeoutMilliSecond) {
        this.socketTimeoutMilliSecond = socketTimeoutMilliSecond;
        this.connectionTimeoutMilliSecond = connectionTimeoutMilliSecond;
    }

    public void request(MethodEnum method, Map<String, String> params, IRemoteBaseListener listener) {
        // When the app environment has no Context yet, the SDK's global context is used instead.
        Context context = AppEnvironment2.getInstance().getContext();
        if (context == null) {
            context = SDKConfig.getInstance().getGlobalContext();
        }
        // The converted name is the one sent and the one that picks the instance, while the domain
        // callback and the headers get getApiName() as written.
        String apiName = ApiNameUtils.toFinalApiName(getApiName());
        // forceMainInstance takes precedence. Otherwise names for which isMilavan is true get the
        // second id, and all others get the SDK's default instance.
        String instanceId = ApiNameUtils.forceMainInstance ? "milavan"
                : ApiNameUtils.isMilavan(apiName) ? "cainao" : Mtop.DEFAULT_INSTANCE_ID;
        Mtop mtop = Mtop.instance(instanceId, context, headerProvider.getTTID(context));

        mtopsdk.mtop.domain.MtopRequest request = new mtopsdk.mtop.domain.MtopRequest();
        request.setApiName(apiName);
        request.setVersion(getApiVersion());
        request.setNeedEcode(getNeedEcode());
        request.setNeedSession(getNeedSession());
        request.setData(ReflectUtil.convertMapToDataStr(params));

        MtopBusiness business = MtopBusiness.build(mtop, request);
        // Runs with the built business before the method, json type, cache, timeouts, headers and
        // listener are applied.
        if (customDomainSetting != null) {
            customDomainSetting.onResponse(business, getApiName());
        }
        business.reqMethod(method);
        // Matches each enum's json type string case-insensitively. If none matches, the business
        // keeps its default type.
        if (!TextUtils.isEmpty(getJsonType())) {
            for (JsonTypeEnum type : JsonTypeEnum.values()) {
                if (type.getJsonType().equalsIgnoreCase(getJsonType())) {
                    business.setJsonType(type);
                }
            }
        }
        if (useCache) {
            business.useCache();
        }
        if (socketTimeoutMilliSecond != -1) {
            business.setSocketTimeoutMilliSecond(socketTimeoutMilliSecond);
        }
        if (connectionTimeoutMilliSecond != -1) {
            business.setConnectionTimeoutMilliSecond(connectionTimeoutMilliSecond);
        }
        // Headers are built per call from the context, a request id fetched at this point and the
        // subclass's api name.
        business.headers(headerProvider.getHeader(context, headerProvider.getRequestId(false), getApiName()));
        // The listener is registered before startRequest, and the answer is parsed into
        // getResponseClazz().
        business.registerListener(listener);
        business.startRequest(getResponseClazz());
    }
}
