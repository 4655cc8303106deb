/*
 * H5 plugin that takes over "httpRequest" and "request" bridge events for mini apps in the
 * request-proxy config and sends them through a gateway RPC. onPrepare registers both actions,
 * interceptEvent passes them to proxyRequest, and proxyRequest returns false for apps that are not
 * listed. For listed apps, proxyRequest starts a task on the "RPC" executor and returns true. The
 * task reads the data parameter as a JSON object or as form-encoded text, calls the proxy service,
 * and answers through sendBridgeResult with status and data or with error fields.
 */
package com.alipay.android.phone.wallet.aompnetwork.request.intercepter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.EntryStringString;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.MapStringString;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.MiniappProxyRequestPB;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.MiniappProxyResultPB;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.openapi.MiniappControlService;
import com.alipay.mobile.nebulaappproxy.utils.H5TinyAppUtils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Set;

public class TinyAppRequestProxyPlugin extends H5SimplePlugin {

    /**
     * Returns whether the event was taken over. For a listed app, it returns true before the proxy
     * call has run.
     */
    private boolean proxyRequest(final H5Event event, final H5BridgeContext context){

        // A null or empty set means no app is proxied and every event goes on as usual.
        Set<String> appSet = TinyAppConfig.getInstance().getRequestProxySet();
        if(appSet==null || appSet.isEmpty()){
            return false;
        }
        // The app id comes from the event itself, not from a passed-in app object.
        final String appId = H5TinyAppUtils.getAppId(event);
        if(!appSet.contains(appId)){
            return false;
        }
        //需要代理的app网络
        H5Utils.getExecutor("RPC").execute(new Runnable() {
            @Override
            public void run() {
                // With no event and a context present, the task answers with error 22 and does not
                // call the service.
                if (event == null && context != null) {
                    JSONObject result = new JSONObject();
                    result.put("error", 22);
                    result.put("errorMessage","请求异常");
                    result.put("signature", "N28022001");
                    context.sendBridgeResult(result);
                    return;
                }
                try {
                    JSONObject param = event.getParam();
                    String url = H5Utils.getString(param,"url");
                    // Both url and data are read as strings; the two parsers below work on this
                    // data string.
                    String dataStr = H5Utils.getString(param,"data");
                    MiniappControlService miniappControlService = ((RpcService) H5Utils.findServiceByInterface(RpcService.class.getName())).getRpcProxy(MiniappControlService.class);
                    MiniappProxyRequestPB request = new MiniappProxyRequestPB();
                    request.appId = appId;
                    request.url = url;
                    try {
                        // getString turns nested values into JSON text, so {"a":{"b":1}} sends
                        // a="{\"b\":1}". Input that is not a JSON object goes to the form parser
                        // instead.
                        JSONObject jsonObject = JSONObject.parseObject(dataStr);
                        MapStringString data = new MapStringString();
                        data.entries = new ArrayList<>();
                        Set<String> keys = jsonObject.keySet();
                        for(String key :keys){
                            EntryStringString entry = new EntryStringString();
                            entry.key = key;
                            entry.value = jsonObject.getString(key);
                            data.entries.add(entry);
                        }
                        request.data = data;
                    }catch(Throwable e){
                        H5Log.e("TinyAppRequestProxyPlugin","requestProxy...parseJson error: "+dataStr);
                        try {
                            //不是JSON时按key=value&key=value格式解析
                            String[] paramList = dataStr.split("&");
                            MapStringString data = new MapStringString();
                            data.entries = new ArrayList<>();

                            for(String p :paramList){
                                if(!TextUtils.isEmpty(p)){
                                    String[] kv = p.split("=", 2);
                                    EntryStringString entry = new EntryStringString();
                                    entry.key = URLDecoder.decode(kv[0], "utf-8");
                                    entry.value = kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "";
                                    data.entries.add(entry);
                                }
                            }
                            request.data = data;
                        }catch (Throwable e1){
                            H5Log.e("TinyAppRequestProxyPlugin","requestProxy..data e: "+e1);
                        }
                    }
                    // Blocking gateway call on the executor thread.
                    MiniappProxyResultPB miniappProxyResultPB = miniappControlService.miniappProxy(request);
                    if(miniappProxyResultPB==null && context!=null){
                        JSONObject result = new JSONObject();
                        result.put("error", 22);
                        result.put("errorMessage","请求异常");
                        result.put("signature", "N28022001");
                        context.sendBridgeResult(result);
                        return;
                    }
                    JSONObject result = new JSONObject();
                    // A null status code is sent as 0.
                    result.put("status",miniappProxyResultPB.statusCode==null?0:miniappProxyResultPB.statusCode);
                    result.put("data",miniappProxyResultPB.data);

                    // A null isSuccess takes the error branch.
                    if(miniappProxyResultPB.isSuccess!=null && miniappProxyResultPB.isSuccess) {
                        JSONObject headers = new JSONObject();
                        // This counts characters of the data string, not bytes.
                        headers.put("Content-Length", TextUtils.isEmpty(miniappProxyResultPB.data) ? "0" : "" + miniappProxyResultPB.data.length());
                        result.put("headers", headers);
                    }else {
                        // The reply uses 23 when the gateway's errorCode cannot be parsed as an
                        // int.
                        int errorCode = 23;
                        try{
                            errorCode = Integer.parseInt(miniappProxyResultPB.errorCode);
                        }catch(Throwable e){
                            H5Log.e("TinyAppRequestProxyPlugin","requestProxy...parseInt :"+e);
                        }
                        result.put("error", errorCode);
                        result.put("errorMessage","代理请求失败");
                        result.put("signature", "N28023001");
                    }
                    if(context!=null){
                        context.sendBridgeResult(result);
                    }

                }catch(Throwable e){
                    if(context!=null){
                        JSONObject result = new JSONObject();
                        result.put("error", 22);
                        result.put("errorMessage","请求异常");
                        result.put("signature", "N28022001");
                        context.sendBridgeResult(result);
                    }
                    H5Log.e("TinyAppRequestProxyPlugin","requestProxy...e:",e);
                }
            }
        });
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Only these two action names are proxied, and proxyRequest's result becomes the intercept
        // decision. All other events go to the base class.
        if ("httpRequest".equals(event.getAction()) ||"request".equals(event.getAction()) ) {
            return proxyRequest(event, context);
        }
        return super.interceptEvent(event, context);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Registers the two actions that interceptEvent checks for, after the base class's own
        // preparation.
        filter.addAction("httpRequest");
        filter.addAction("request");
    }
}
