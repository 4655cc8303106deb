// Stand-in for the older Mtop business entry point (same behaviour as MtopBusiness, built from a
// context and a request).
package com.taobao.tao.remotebusiness;

import android.content.Context;

import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(Mtop mtop, IMTOPDataObject input, String ttid) {
        super(mtop, input, ttid);
    }

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    private static Mtop mtop(Context context) {
        return Mtop.instance(context != null ? context : SDKConfig.getInstance().getGlobalContext());
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject input, String ttid) {
        return new RemoteBusiness(mtop(context), input, ttid);
    }

    public static RemoteBusiness build(Context context, MtopRequest request, String ttid) {
        return new RemoteBusiness(mtop(context), request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject input, String ttid) {
        return new RemoteBusiness(mtop(null), input, ttid);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(mtop(null), request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject input) {
        return build(input, null);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return build(request, null);
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        super.registerListener(listener);
        return this;
    }

    @Override
    public RemoteBusiness registerListener(MtopListener listener) { super.registerListener(listener); return this; }

    @Override
    public RemoteBusiness showLoginUI(boolean show) { super.showLoginUI(show); return this; }

    @Override
    public RemoteBusiness reqContext(Object context) { super.reqContext(context); return this; }

    @Override
    public RemoteBusiness reqMethod(MethodEnum method) { super.reqMethod(method); return this; }

    @Override
    public RemoteBusiness headers(Map<String, String> headers) { super.headers(headers); return this; }

    @Override
    public RemoteBusiness setConnectionTimeoutMilliSecond(int timeout) { super.setConnectionTimeoutMilliSecond(timeout); return this; }

    @Override
    public RemoteBusiness protocol(ProtocolEnum protocol) { super.protocol(protocol); return this; }

    @Override
    public RemoteBusiness setJsonType(JsonTypeEnum jsonType) { super.setJsonType(jsonType); return this; }

    @Override
    public RemoteBusiness useWua() { super.useWua(); return this; }

    /** The stand-in has no device security token; a negative version asks for none. */
    public RemoteBusiness useWua(int wuaVersion) {
        if (wuaVersion >= 0) super.useWua();
        return this;
    }

    @Override
    public RemoteBusiness useCache() { super.useCache(); return this; }
}
