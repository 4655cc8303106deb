package com.milavan.cabinet.push;

import com.milavan.cabinet.mqtt.MqttRequest;

import java.util.Set;

/**
 * Store of replies keyed by requestId, used to answer redelivered push messages without processing
 * them again.
 */
public interface PushPersistence {

    void clear();

    /**
     * keepTime is a maximum age in milliseconds, measured from each reply's response time.
     */
    void clearBefore(long keepTime);

    void clearEarliest(int count);

    void open() throws PushPersistenceException;

    void close() throws PushPersistenceException;

    boolean containsKey(String requestId);

    MqttRequest get(String requestId);

    Set<String> keys();

    /**
     * Stores a reply under its requestId.
     *
     * @param requestId The reply's requestId.
     * @param response  The {@link MqttRequest} to persist.
     */
    MqttRequest put(String requestId, MqttRequest response);

    MqttRequest putIfAbsent(String requestId, MqttRequest response);

    /**
     * Removes the reply stored under the given requestId.
     *
     * @param requestId The {@link com.milavan.cabinet.mqtt.MqttRequest}'s requestId.
     */
    void remove(String requestId);

    int size();
}
