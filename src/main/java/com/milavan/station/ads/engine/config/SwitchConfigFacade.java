/*
 * Process-wide singleton that decides for each scene id whether the ADX path is used, and lazily
 * keeps one SwitchConfigImpl per scene id in a map.
 */
package com.milavan.station.ads.engine.config;

import java.util.HashMap;
import java.util.Map;

public class SwitchConfigFacade {
    public static final String SCENEID_TICKET = "ticketAdSearch";
    public static final String SCENEID_GPY = "gpyAdSearch";
    public static final String SCENEID_GPY_IDLE = "gpyIdleAdSearch";
    private Map<String, SwitchConfigImpl> configMgrMap = new HashMap<>();
    private static final SwitchConfigFacade sInstance = new SwitchConfigFacade();

    public static SwitchConfigFacade getInstance() {
        return sInstance;
    }

    /**
     * Only the three scene constants return true and any other id returns false; a null id throws
     * NullPointerException, because a String switch calls hashCode.
     */
    public synchronized boolean useAdx(String sceneId) {
        switch (sceneId) {
            case SCENEID_GPY:
            case SCENEID_GPY_IDLE:
            case SCENEID_TICKET:
                return true;
            default:
                return false;
        }
    }

    /**
     * Creates a scene's SwitchConfigImpl on the first request and caches it, so later calls with
     * the same id return the same instance.
     */
    private SwitchConfigImpl ensureConfigMgr(String sceneId) {
        SwitchConfigImpl switchConfig = configMgrMap.get(sceneId);
        if (switchConfig == null) {
            switchConfig = new SwitchConfigImpl(sceneId);
            configMgrMap.put(sceneId, switchConfig);
        }
        return switchConfig;
    }
}
