/*
 * Process-wide statistics forwarder. init stores app identity fields and an event sender. It also
 * registers a bridge with i.a() whose register, commit and sendEvent calls are forwarded to that
 * sender. sendStat adds the identity fields to a caller's map and passes it to the same sender.
 * Until init runs with a non-null sender, sendStat does nothing.
 */
package com.alipay.playerservice.statistics.proxy;

import android.text.TextUtils;

import com.youku.upsplayer.d.i;

import java.util.Map;
import java.util.Set;

/**
 * 统计代理，查看调用方法文档;
 */
public class UtProxy {

    private String ccode = "";

    private String appId = "";

    private String appVersion = "";

    /**
     * This and utdid keep their initial values unless init receives a non-empty replacement.
     */
    private String clientIp = "127.0.0.1";

    private String utdid = "VKSObXAfTVQDAEb5aMBUVHxC";
    /**
     * Sent, as text, as the event_id of every sendStat map.
     */
    private static int eventId = 19999;
    private UtEventSender eventSender;

    public interface UtEventSender {
        void sendEvent2(Map<String, String> param);

        void register2(Set<String> counterSet, Set<String> dimensionsSet);

        void commit2(Map<String, String> dimensions, Map<String, Double> measures);
    }

    /**
     * 获取单例对象;
     */
    public static UtProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance until the first getInstance, and JVM class
     * initialization makes that creation happen only once.
     */
    private static final class InstanceHolder {
        private static final UtProxy INSTANCE = new UtProxy();
    }

    private UtProxy() {
        super();
    }

    /**
     * 加载第三方统计Lib;
     */
    public final void init(String ccode, String appId, String appVersion, String clientIP, String utdid, UtEventSender eventSender) {
        // ccode, appId and appVersion are replaced even by null or empty values. The bridge is
        // registered only for a non-null eventSender, and it receives clientIP and utdid exactly
        // as passed.
        this.ccode = ccode;
        this.appId = appId;
        this.appVersion = appVersion;
        if (!TextUtils.isEmpty(clientIP)) {
            this.clientIp = clientIP;
        }
        if (!TextUtils.isEmpty(utdid)) {
            this.utdid = utdid;
        }

        this.eventSender = eventSender;
        if (this.eventSender != null) {
            i.a().a(ccode, appId, appVersion, clientIP, utdid, new i.a() {
                @Override
                public void register(final Set<String> dimensionsSet, final Set<String> counterSet) {
                    // Each forwarder re-reads eventSender when called, so a later init swaps the
                    // target or, with null, silences it.
                    if (UtProxy.this.eventSender != null) {
                        // Argument order is swapped here: the bridge gives dimensions first, while
                        // register2 takes counters first.
                        UtProxy.this.eventSender.register2(counterSet, dimensionsSet);
                    }
                }

                @Override
                public void commit(final Map<String, String> dimensions, final Map<String, Double> measures) {
                    if (UtProxy.this.eventSender != null) {
                        UtProxy.this.eventSender.commit2(dimensions, measures);
                    }
                }

                @Override
                public void sendEvent(final Map<String, String> param) {
                    if (UtProxy.this.eventSender != null) {
                        UtProxy.this.eventSender.sendEvent2(param);
                    }
                }
            });
        }

    }

    /**
     * 获取ut标识;
     */
    public final String getUtdid() {
        return utdid;
    }

    /**
     * 统计数据;
     */
    public final void sendStat(String pageName, final String arg1, final String arg2, Map<String, String> argsMap) {
        // The caller's map is changed in place and must accept null values, since app_key is put
        // as null. Existing keys are overwritten; for example, the utdid placed by
        // UpsService.fillUtParams is replaced by this proxy's utdid.
        if (eventSender != null) {
            argsMap.put("ccode", ccode);
            argsMap.put("app_id", appId);
            argsMap.put("app_version", appVersion);
            argsMap.put("client_ip", clientIp);
            argsMap.put("utdid", utdid);
            argsMap.put("app_key", null);
            argsMap.put("page_name", pageName);
            argsMap.put("event_id", String.valueOf(eventId));
            argsMap.put("event_name", arg1);
            argsMap.put("arg2", arg2);
            argsMap.put("arg3", "0");
            eventSender.sendEvent2(argsMap);
        }
    }
}
