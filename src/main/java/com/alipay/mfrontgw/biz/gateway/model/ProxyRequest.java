/*
 * Sends one HTTP request through the gateway's RPC proxy instead of making it directly.
 * delegateRequest copies the call parameters into a MiniappHttpProxyRequestPB and turns the header
 * map into URL-encoded entries. It can also append user-related entries. It then looks up the
 * RpcService, calls MiniappProxyService.httpRequestProxy, and returns that response, or null on
 * any exception.
 */
package com.alipay.mfrontgw.biz.gateway.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mfrontgw.biz.service.rpc.MiniappProxyService;
import com.alipay.mobile.common.transport.utils.ZURLEncodedUtil;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class ProxyRequest {
    private static final String TAG = "ProxyRequest";

    /**
     * headerInfo must be non-null, because its key set is iterated. requestJSObject may be null,
     * which leaves dataString unset.
     */
    public MiniappHttpProxyResponsePB delegateRequest(String appId, String method, String uri,
                                                      int timeout, JSONObject requestJSObject,
                                                      Map<String, String> headerInfo,
                                                      boolean isNeedUserInfo) {
        MiniappHttpProxyRequestPB proxyRequestPB = new MiniappHttpProxyRequestPB();

        // 赋值requestPB的属性
        proxyRequestPB.appId = appId;
        proxyRequestPB.method = method;
        proxyRequestPB.url = uri;
        // The int is boxed, so the message always carries a timeout, even when it is 0.
        proxyRequestPB.timeout = timeout;
        if (requestJSObject != null) {
            proxyRequestPB.dataString = requestJSObject.toJSONString();
        }

        // 赋值header
        MapStringString mapStringString = new MapStringString();
        List<EntryStringString> accountTypeEntryList = new ArrayList<EntryStringString>();
        for (String key : headerInfo.keySet()) {
            // Only the values are URL-encoded; the keys go in as given.
            String temp = ZURLEncodedUtil.urlEncode(headerInfo.get(key));
            EntryStringString entry = new EntryStringString();
            entry.key = key;
            entry.value = temp;
            accountTypeEntryList.add(entry);
        }

        // UserInfo
        if (isNeedUserInfo) {
            String userId = "";
            H5LoginProvider user = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class
                .getName());
            if (user != null) {
                userId = user.getUserId();
            }
            if (!TextUtils.isEmpty(userId)) {
                EntryStringString entry = new EntryStringString();
                entry.key = "su584userid";
                entry.value = userId;
                accountTypeEntryList.add(entry);
            }
            EntryStringString entry = new EntryStringString();
            entry.key = "su584channelapplet";
            entry.value = "Y";
            accountTypeEntryList.add(entry);
        }

        mapStringString.fillTagValue(MapStringString.TAG_ENTRIES, accountTypeEntryList);

        proxyRequestPB.headers = mapStringString;

        // 发起请求
        try {
            // Both lookups run inside the try, so a missing service or a failed RPC is logged and
            // turned into a null return. Callers must check for null.
            RpcService rpcService = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniappProxyService proxyService = rpcService
                .getRpcProxy(MiniappProxyService.class);

            return proxyService
                .httpRequestProxy(proxyRequestPB);
        } catch (Exception e) {
            H5Log.e(TAG, "delegateRequest", e);
            return null;
        }
    }

}
