/*
 * Keeps cached replies in a ConcurrentHashMap keyed by requestId, with cleanup by age and by
 * earliest respTime. The map is created only in open, so open must be called before any other
 * method.
 */
package com.milavan.cabinet.push;

import com.milavan.cabinet.mqtt.MqttRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushMemoryPersistence implements PushPersistence {

    /**
     * Null until open is called.
     */
    private Map<String, MqttRequest> data;

    @Override
    public void clear() {
        data.clear();
    }

    @Override
    public void clearBefore(long keepTime) {
        // An entry is removed when now minus its respTime is at least keepTime. For example, with
        // keepTime 1000, an entry made 1500 ms ago is removed.
        final long currentTime = System.currentTimeMillis();
        final Map<String, MqttRequest> mapCopy = data;
        // mapCopy refers to the same map, not a copy. Removing entries while iterating is allowed
        // because the map is concurrent.
        for (Map.Entry<String, MqttRequest> entry : mapCopy.entrySet()) {
            final long time = currentTime - entry.getValue().getRespTime();
            if (time >= keepTime) {
                data.remove(entry.getKey());
            }
        }
    }

    @Override
    public void clearEarliest(int count) {
        // Sorts a snapshot of the entries by respTime, oldest first, then removes the first count
        // of them. For example, count 300 with 120 entries removes all 120.
        List<Map.Entry<String, MqttRequest>> list = new ArrayList<>(data.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, MqttRequest>>() {
            @Override
            public int compare(Map.Entry<String, MqttRequest> e1, Map.Entry<String, MqttRequest> e2) {
                return Long.compare(e1.getValue().getRespTime(), e2.getValue().getRespTime());
            }
        });

        final int size = Math.min(count, list.size());
        for (int i = 0; i < size; ++i) {
            data.remove(list.get(i).getKey());
        }
    }

    @Override
    public void close() throws PushPersistenceException {
        // Empties the map but keeps it, so the store stays usable after close.
        data.clear();
    }

    @Override
    public boolean containsKey(String requestId) {
        if (requestId == null) {
            return false;
        }
        return data.containsKey(requestId);
    }

    @Override
    public MqttRequest get(String requestId) {
        // A null or empty id never matches an entry.
        if (requestId == null || requestId.isEmpty()) {
            return null;
        }
        return data.get(requestId);
    }

    @Override
    public Set<String> keys() {
        // Returns the map's live key view, not a copy.
        return data.keySet();
    }

    @Override
    public void open() throws PushPersistenceException {
        // Each call to open starts a new empty map, discarding any earlier entries.
        data = new ConcurrentHashMap<>();
    }

    @Override
    public MqttRequest put(String requestId, MqttRequest response) {
        // Invalid input returns null, the same result as when no previous entry existed.
        if (requestId == null || requestId.isEmpty() || response == null) {
            return null;
        }
        return data.put(requestId, response);
    }

    @Override
    public MqttRequest putIfAbsent(String requestId, MqttRequest response) {
        if (requestId == null || requestId.isEmpty() || response == null) {
            return null;
        }
        // The cast holds because open always creates a ConcurrentHashMap. When the id is already
        // taken, the existing entry is returned and left in place.
        return ((ConcurrentHashMap<String, MqttRequest>) data).putIfAbsent(requestId, response);
    }

    @Override
    public void remove(String requestId) {
        if (requestId == null || requestId.isEmpty()) {
            return;
        }
        data.remove(requestId);
    }

    @Override
    public int size() {
        return data.size();
    }
}
