/*
 * Supplies the SDK's customizable settings as overridable defaults and also implements the device
 * and token callbacks, so one subclass configures an app. Most methods return null or an empty map
 * until overridden. vipServerUri builds the lookup URI from vipParams, the stored uid and vhost.
 * The default vhost reads application meta-data through the Context given to the one-argument
 * constructor. The two no-ack maps are rebuilt on each call.
 */
package com.selrovel.protocol.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.http.DNS;
import com.selrovel.protocol.util.LocalStore;
import com.selrovel.protocol.util.PubKeys;
import com.selrovel.protocol.util.StringUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端扩展接口，所有对开发者可见的定制化参数皆在此处声明，<br>
 * 开发者可根据使用定制自己的扩展实现，如{@link Extension}<br>
 */
public abstract class Extension implements DeviceListener, TokenListener {
    /**
     * Only set by the one-argument constructor; getMetaData, and so the default vhost, reads
     * through it.
     */
    private Context context;

    public Extension(Context context) {
        this.context = context;
    }

    public Extension() {
    }

    /**
     * 获取vip-server的 URI。
     * 覆盖此方法动态生成vip地址。
     *
     * @return vipserver地址
     */
    public URI vipServerUri() {
        // Collects the extra query pairs, each followed by '&'. A uid key is skipped because uid
        // is filled from LocalStore instead. Example: vipParams {a=1, uid=7} adds only a=1&.
        final StringBuilder sb = new StringBuilder();
        if (this.vipParams() != null && !this.vipParams().isEmpty()) {
            for (Map.Entry<String, String> e : this.vipParams().entrySet()) {
                if (!"uid".equalsIgnoreCase(e.getKey())) {
                    sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
                }
            }
        }
        String uid = LocalStore.getUid();
        if (StringUtils.isNotEmpty(uid)) {
            try {
                // If encoding throws, the exception is swallowed and the uid stays as it was
                // stored.
                uid = URLEncoder.encode(uid, "UTF-8");
            } catch (Exception e) {
            }
        }

        // A null vhost becomes an empty string. The extra pairs are appended last, so the query
        // ends with '&' whenever any were added.
        return URI.create(String.format("http://vipserver.example/lws?sdkver=%s&vhost=%s&os=android&uid=%s&%s", Config.SDK_VERSION, (vhost() == null ? "" : vhost()), uid, sb.toString()));
    }

    public Map<String, String> vipParams() {
        return Collections.emptyMap();
    }

    /**
     * 固定的服务器地址
     *
     * @return 服务器地址URI
     */
    public URI fixedServerURI() {
        return null;
    }

    /**
     * 兜底的服务器地址
     *
     * @return 服务器地址URI
     */
    public URI defaultServerURI() {
        return null;
    }

    /**
     * 认证地址
     */
    @Override
    public String authUri() {
        return "/reg";
    }

    public Map<String, String> authHeaders() {
        return Collections.emptyMap();
    }

    public String vhost() {
        return getMetaData("lwp.vhost");
    }

    /**
     * sdk的TokenListener实现类 可用这个方法返回 Token
     *
     * @return token
     */
    @Override
    public String token() {
        return null;
    }

    /**
     * sdk的DeviceListener实现类
     * 可用这个方法返回 应用Secret
     */
    @Override
    public String appSecret() {
        return null;
    }

    @Override
    public void deviceAuthResult(DeviceAuthResult result) {
    }

    public Map<String, byte[]> pubkeys() {
        return PubKeys.keys;
    }

    /**
     * @return 返回用户自定义http cache header参数
     */
    public Map<String, String> cacheHeaders() {
        return null;
    }

    /**
     * @return HTTP使用的DNS
     */
    public DNS getDNSForHttp() {
        return null;
    }

    /**
     * Looks the key up in this package's manifest meta-data; a missing package or an absent
     * meta-data bundle yields null.
     */
    private String getMetaData(String key) {
        String metaData = null;
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                metaData = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return metaData;
    }

    public Map<String, Integer> noAckRpcUri() {
        // A new map is built on each call, so a caller may change it without affecting later
        // calls.
        Map<String, Integer> noAckMap = new HashMap<String, Integer>();
        noAckMap.put("/r/Typing/send", 1);
        return noAckMap;
    }

    public Map<Integer, String> noAckPushUri() {
        Map<Integer, String> noAckMap = new HashMap<Integer, String>();
        noAckMap.put(2, "/s/typing");
        return noAckMap;
    }

}
