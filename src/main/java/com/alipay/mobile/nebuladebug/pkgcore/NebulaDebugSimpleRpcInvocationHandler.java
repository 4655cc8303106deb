/*
 * Intercepts RPC calls made through this proxy handler for two groups of operation types when
 * canHandle allows it. Permission-check operations are answered locally with a JSON string whose
 * result.pass is true, without reaching the server. App-info download operations are renamed to
 * the nologin variant and sent to a fixed gateway URL. All other operations, and every call when
 * canHandle is false, go to the base handler unchanged.
 */
package com.alipay.mobile.nebuladebug.pkgcore;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcInvoker;

import java.lang.reflect.Method;

public class NebulaDebugSimpleRpcInvocationHandler extends BaseNebulaInvocationHandler {

    private static final String TAG = "NebulaDebugSimpleRpcInvocationHandler";
    public static final String DEBUG_APP_INFO_RPC_NAME = "alipay.openservice.pkgcore.developpackage.download";
    public static final String HPMWEB_DEBUG_APP_INFO_RPC_NAME = "com.alipay.hpmweb.app";
    private static final String DEBUG_AUTH_RPC_NAME = "alipay.openservice.pkgcore.packagepermission.check";
    private static final String HPMWEB_DEBUG_AUTH_RPC_NAME = "com.alipay.hpmweb.validMember";


    public NebulaDebugSimpleRpcInvocationHandler(Config config, Class<?> serviceClass, RpcInvoker rpcInvoker) {
        super(config, serviceClass, rpcInvoker);
    }

    public NebulaDebugSimpleRpcInvocationHandler(Config config, Class<?> serviceClass, RpcInvoker rpcInvoker, boolean skipCookie) {
        super(config, serviceClass, rpcInvoker, skipCookie);
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) {
        if (!canHandle()) {
            return super.invoke(o, method, args);
        }

        // The first argument is taken as the operation type. The hpmweb and pkgcore names of each
        // kind share one branch.
        String operationType = (String) args[0];
        switch (operationType) {
            case HPMWEB_DEBUG_AUTH_RPC_NAME:
            case DEBUG_AUTH_RPC_NAME: {
                JSONObject jsonObject = new JSONObject();
                JSONObject result = new JSONObject();
                result.put("pass", true);
                jsonObject.put("result", result);
                // The returned string is {"result":{"pass":true}}.
                return jsonObject.toJSONString();
            }
            case HPMWEB_DEBUG_APP_INFO_RPC_NAME:
            case DEBUG_APP_INFO_RPC_NAME: {
                // 切换到不带登录态的 nologin 接口，并指定网关地址
                args[0] = DEBUG_APP_INFO_RPC_NAME + ".nologin";
                // The gateway override is set on the invoke context before delegating, so the
                // super.invoke call below sends through it.
                getRpcInvokeContext().setGwUrl("http://mobilegw.stable.example/mgw.htm");

                LoggerFactory.getTraceLogger().debug(TAG, "currentGWUrl: " + getRpcInvokeContext().getGwUrl() + ", change operationType: " + operationType + " to " + args[0]);
                return super.invoke(o, method, args);
            }
        }
        return super.invoke(o, method, args);
    }
}
