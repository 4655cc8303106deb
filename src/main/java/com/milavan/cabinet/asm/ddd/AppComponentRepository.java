/*
 * In-memory store of DAppComponent snapshots keyed by component id, kept in first-insert order.
 * Every method locks the enum instance, and findAll returns a copy, so callers can iterate it
 * while saves go on.
 */
package com.milavan.cabinet.asm.ddd;

import com.milavan.cabinet.asm.db.DAppComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the latest stored state of each app component, by id.
 */
public enum AppComponentRepository {
    INSTANCE;

    private final Map<String, DAppComponent> records = new LinkedHashMap<>();

    public synchronized void save(AppComponent component) {
        if (component == null || component.id() == null) {
            return;
        }
        // A second save with the same id replaces the snapshot but keeps the entry's original
        // position.
        records.put(component.id(), DAppComponent.from(component));
    }

    public synchronized DAppComponent findById(String id) {
        return records.get(id);
    }

    public synchronized List<DAppComponent> findAll() {
        return new ArrayList<>(records.values());
    }

    public synchronized void remove(String id) {
        records.remove(id);
    }
}
