package com.alipay.mobile.beehive.utils.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 事件总线，按事件类型分发给注册的监听
 */
public class BeeEventBus {

    public interface IEventListener {
        // 消费事件
        boolean consumeEvent(PlayerEvent event);
    }

    // 存放监听list的map
    private Map<String, List<IEventListener>> mListenerMap = new HashMap<>();

    /**
     * 注册全局消息
     * @param list 需要监听的事件id集合
     * @param listener 事件监听
     */
    public void register(List<String> list, IEventListener listener) {
        // With a non-empty id list, the listener joins each named id and the method returns; a
        // null or empty list falls through to the catch-all registration.
        if (list != null && list.size() != 0 || listener == null) {
            for (String eventId : list) {
                if (listener != null && !TextUtils.isEmpty(eventId)) {
                    List<IEventListener> listenerList = getListenerList(eventId);
                    // The contains check turns a repeated registration for the same id into a
                    // no-op, so the listener is called once per event.
                    if (listenerList != null && !listenerList.contains(listener)) {
                        listenerList.add(listener);
                    }
                }
            }
            return;
        }

        // 如果list为空，则注册监听全部id
        List<IEventListener> listenerList = getListenerList("beebus://all");
        if (listenerList != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    /**
     * 事件分发
     * @param eventId 事件id
     */
    public void postEvent(String eventId) {
        postEvent(new PlayerEvent(eventId));
    }

    public void postEvent(PlayerEvent event) {
        // By default, delivery goes to every matching listener, even after one of them consumes
        // the event.
        postEvent(event, false);
    }

    /**
     * 事件分发
     * @param event 事件
     * @param stopIfConsume 事件被消费后是否停止分发
     */
    public void postEvent(PlayerEvent event, boolean stopIfConsume) {

        if (mListenerMap.size() > 0) {
            Set<String> listenerIds = mListenerMap.keySet();
            if (listenerIds != null && listenerIds.size() > 0) {
                for (String id : listenerIds) {
                    // Keys are unique, so at most one exact list matches, plus the catch-all list;
                    // an empty event type reaches no listener.
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(event.type)) {

                        // map中存在该事件id的直接分发事件
                        if (id.equals(event.type) || "beebus://all".equals(id)) {
                            List<IEventListener> temp = mListenerMap.get(id);
                            // stopIfConsume ends delivery only within this one list; HashMap order
                            // is unspecified, so the exact-id list and the catch-all list run in
                            // either order, and both still get the event.
                            postEventToList(temp, event, stopIfConsume);
                        }
                    }
                }
            }
        }
    }

    private void postEventToList(List<IEventListener> listenerList, PlayerEvent event, boolean stopIfConsume) {
        if (listenerList != null && listenerList.size() > 0) {
            for (IEventListener listener : listenerList) {
                if (listener != null) {
                    boolean consume = listener.consumeEvent(event);
                    // Example: with listeners A, B and C, where B returns true and stopIfConsume
                    // is set, A and B run and C is skipped.
                    if (stopIfConsume && consume) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * 根据事件id获取对应list，若没有则新建一个list
     * @param type 事件id
     * @return 对应的监听list，id为空时返回null
     */
    private List<IEventListener> getListenerList(String type) {

        if (!TextUtils.isEmpty(type) && mListenerMap != null) {
            List<IEventListener> listD = mListenerMap.get(type);
            // The first request for an id stores a new empty list, so later lookups and
            // registrations share the same list instance.
            if (listD == null) {
                listD = new ArrayList<>();
                mListenerMap.put(type, listD);
            }
            return listD;
        }

        return null;
    }
}
