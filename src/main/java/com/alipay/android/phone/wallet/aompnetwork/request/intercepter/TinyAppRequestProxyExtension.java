/*
 * Sends the network requests of mini apps listed in the request-proxy config through a gateway RPC
 * instead of sending them directly. For an app that is not listed, shouldInterceptRequest returns
 * false and the request goes ahead normally. For a listed app it returns true at once, and a task
 * on the "RPC" executor builds the proxy request, calls the service and answers through the
 * callback. The request data becomes key/value entries, read first as a JSON object and otherwise
 * as form-encoded text. The RPC result is mapped to a JSON reply with status and data, plus either
 * a Content-Length header or error fields.
 */
package com.alipay.android.phone.wallet.aompnetwork.request.intercepter;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.EntryStringString;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.MapStringString;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.MiniappProxyRequestPB;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.MiniappProxyResultPB;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.openapi.MiniappControlService;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Set;

public class TinyAppRequestProxyExtension implements TinyAppRequestPoint {
    private static String TAG = "TinyAppRequestProxyExtension";
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Boolean shouldInterceptRequest(final App app, final JSONObject params, final BridgeCallback callback) {
        // A null or empty set turns off proxying for every app.
        Set<String> appSet = TinyAppConfig.getInstance().getRequestProxySet();
        if(appSet==null || appSet.isEmpty()){
            return false;
        }
        final String appId = app.getAppId();
        if(!appSet.contains(appId)){
            return false;
        }

        //需要代理的app网络
        H5Utils.getExecutor("RPC").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = H5Utils.getString(params,"url");
                    String dataStr;
                    // The data may arrive as bytes or as text. Bytes are decoded with the platform
                    // default charset; any other type fails the cast and ends in the outer catch
                    // with error 22.
                    Object rawData = params.get("data");
                    if(rawData instanceof byte[]){
                        dataStr = new String((byte[])rawData);
                    }else {
                        dataStr= (String)rawData;
                    }

                    // The service proxy is looked up again for every request.
                    MiniappControlService miniappControlService = ((RpcService) H5Utils.findServiceByInterface(RpcService.class.getName())).getRpcProxy(MiniappControlService.class);
                    MiniappProxyRequestPB request = new MiniappProxyRequestPB();
                    request.appId = appId;
                    request.url = url;
                    try {
                        // Values go through getString, so nested objects are sent as their JSON
                        // text: {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}". Text that is
                        // not a JSON object throws here and falls through to the form parser.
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
                        H5Log.e(TAG,"requestProxy...parseJson error: "+dataStr);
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
                            // If both parsers fail, request.data stays unset and the RPC is still
                            // made.
                            H5Log.e(TAG,"requestProxy..data e: "+e1);
                        }
                    }
                    // Blocks this executor thread until the gateway answers; the caller has
                    // already received true.
                    MiniappProxyResultPB miniappProxyResultPB = miniappControlService.miniappProxy(request);
                    if(miniappProxyResultPB==null && callback!=null){
                        JSONObject result = new JSONObject();
                        result.put("error", 22);
                        result.put("errorMessage","请求异常");
                        result.put("signature", "N28022001");
                        callback.sendJSONResponse(result);
                        return;
                    }
                    JSONObject result = new JSONObject();
                    // A missing status code is reported as 0.
                    result.put("status",miniappProxyResultPB.statusCode==null?0:miniappProxyResultPB.statusCode);
                    result.put("data",miniappProxyResultPB.data);

                    // isSuccess is a Boolean, and null counts as failure.
                    if(miniappProxyResultPB.isSuccess!=null && miniappProxyResultPB.isSuccess) {
                        JSONObject headers = new JSONObject();
                        // Content-Length is the character count of the data string, not its byte
                        // length; for example, "héllo" gives 5.
                        headers.put("Content-Length", TextUtils.isEmpty(miniappProxyResultPB.data) ? "0" : "" + miniappProxyResultPB.data.length());
                        result.put("headers", headers);
                    }else {
                        // Error 23 is kept when errorCode is null or is not a number.
                        int errorCode = 23;
                        try{
                            errorCode = Integer.parseInt(miniappProxyResultPB.errorCode);
                        }catch(Throwable e){
                            H5Log.e(TAG,"requestProxy...parseInt :"+e);
                        }
                        result.put("error", errorCode);
                        result.put("errorMessage","代理请求失败");
                        result.put("signature", "N28023001");
                    }
                    if(callback!=null){
                        callback.sendJSONResponse(result);
                    }

                }catch(Throwable e){
                    // Any throwable in the task, including a failed service lookup, gets the same
                    // error-22 reply as a null RPC result.
                    if(callback!=null){
                        JSONObject result = new JSONObject();
                        result.put("error", 22);
                        result.put("errorMessage","请求异常");
                        result.put("signature", "N28022001");
                        callback.sendJSONResponse(result);
                    }
                    H5Log.e(TAG,"requestProxy...e:",e);
                }
            }
        });
        // True tells the caller that the request is handled; the reply comes later through the
        // callback.
        return true;
    }

}
