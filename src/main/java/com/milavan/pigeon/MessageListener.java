package com.milavan.pigeon;

/**
 * Receives the messages a MessageDispatcher dispatches on its topic.
 */
public interface MessageListener {
    void onMessage(Message message);
}
