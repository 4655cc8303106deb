package com.alipay.android.phone.inside.ext.test.common;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.Map;

public class ExtBehaviorLogger {


    /**
     * log an event
     *
     * @param bizType biz type
     * @param eventId event id
     */
    public static void logEvent(String bizType, String eventId) {
        // Leaves behaviorPro, domain and ituSet unset and passes no extra params.
        logBehavior(bizType, eventId, null, null, null, BehaviorType.EVENT);
    }


    /**
     * log behavior
     *
     * @param bizType      biz type
     * @param eventId      event id
     * @param behaviourPro behaviorPro
     * @param domain       domain
     * @param ituSet       ituSet
     * @param behaviorType behavior type
     */
    public static void logBehavior(String bizType, String eventId, String behaviourPro,
                                   String domain, String ituSet,
                                   BehaviorType behaviorType) {

        // Building never sets the behavior type, so it is assigned here before logging.
        Behavior behavior = buildBehavior(bizType, eventId, behaviourPro,
                domain, ituSet, (Map<String, String>) null);
        behavior.b = behaviorType;
        LoggerFactory.d().a(behavior);
    }


    /**
     * build behavior
     *
     * @param bizType      bizType
     * @param eventId      eventId
     * @param behaviorPro  behaviorPro
     * @param domain       domain
     * @param ituSet       ituSet
     * @param extParam     extParam
     * @return behavior
     */
    public static Behavior buildBehavior(String bizType, String eventId, String behaviorPro, String domain,
                                         String ituSet, Map<String, String> extParam) {
        Behavior behavior = new Behavior();
        behavior.a = bizType;
        behavior.c = eventId;
        // Empty optional fields are skipped rather than written, so the Behavior keeps whatever it
        // starts with.
        if (!TextUtils.isEmpty(behaviorPro)) {
            behavior.g = behaviorPro;
        }
        if (!TextUtils.isEmpty(domain)) {
            behavior.h = domain;
        }
        if (!TextUtils.isEmpty(ituSet)) {
            behavior.i = ituSet;
        }
        // A null map adds nothing. Otherwise each entry is added one key at a time.
        if (extParam != null) {
            for (String key : extParam.keySet()) {
                behavior.a(key, extParam.get(key));
            }
        }
        return behavior;
    }


}
