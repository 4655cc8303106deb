package com.milavan.cabinet.asm;

import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.ddd.AppComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Publishes monitored events as app components: publishEvent records a component of the given
 * category and name and returns its uid; updateEvent checks a new status against it.
 */
public enum AsmEventPublisher {
    INSTANCE;

    private static final String TAG = "AsmEventPublisher";

    private final Map<String, AppComponent> components = new ConcurrentHashMap<>();

    public String publishEvent(String category, String name, AppEffect status, List<String> subIds,
                               Map<String, String> ext) {
        AppEffect effect = status == null ? AppEffect.UNAVAILABLE : status;
        AppComponent component = new AppComponent(category, name, effect.name(), effect, subIds,
                ext == null ? new HashMap<String, String>() : new HashMap<>(ext),
                AsmClient.INSTANCE.getAppVersion());
        components.put(component.id(), component);
        AsmLogger.debug(TAG, "publish " + category + "/" + name + ": " + effect + " -> " + component.id());
        return component.id();
    }

    /** False when no component has the uid. */
    public boolean updateEvent(String uid, String status, Map<String, String> ext) {
        AppComponent component = uid == null ? null : components.get(uid);
        if (component == null) {
            AsmLogger.debug(TAG, "update: no event " + uid);
            return false;
        }
        component.check(status, ext == null ? new HashMap<String, String>() : new HashMap<>(ext));
        return true;
    }
}
