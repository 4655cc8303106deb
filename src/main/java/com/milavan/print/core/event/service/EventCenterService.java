/*
 * Holds listeners and hands each published event to every one in registration order, through the
 * shared static instance or a separate one. The copy-on-write list lets listeners register or
 * remove themselves during publish without breaking the running loop.
 */
package com.milavan.print.core.event.service;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件中心: 注册监听器并向所有监听器发布事件
 *
 */
public class EventCenterService {

	public static final EventCenterService GLOBAL_EVENT_CENTER = new EventCenterService();

	public static void globalPublish(EventObject obj) {
		GLOBAL_EVENT_CENTER.publish(obj);
	}

	public static void globalRegister(EventListener listener) {
		GLOBAL_EVENT_CENTER.register(listener);
	}

	final List<EventListener> listeners = new CopyOnWriteArrayList<>();

	public void publish(EventObject eventObject) {
		for (EventListener listener : listeners) {
			listener.accept(eventObject);
		}
	}

	public void register(EventListener listener) {
		listeners.add(listener);
	}

	public void remove(EventListener listener) {
		listeners.remove(listener);
	}

}
