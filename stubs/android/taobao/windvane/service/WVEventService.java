/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Broadcasts numbered WindVane events to the listeners added here. */
public class WVEventService {
    private static final WVEventService sInstance = new WVEventService();
    private final List<WVEventListener> mListeners = new CopyOnWriteArrayList<>();

    public static WVEventService getInstance() {
        return sInstance;
    }

    public void addEventListener(WVEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeEventListener(WVEventListener listener) {
        mListeners.remove(listener);
    }

    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        for (WVEventListener listener : mListeners) {
            WVEventResult result = listener.onEvent(id, context, params);
            if (result != null && result.isSuccess) {
                return result;
            }
        }
        return new WVEventResult(false);
    }

    public WVEventResult onEvent(int id, Object... params) {
        return onEvent(id, null, params);
    }

    public WVEventResult onInstantEvent(int id, Object... params) {
        return onEvent(id, null, params);
    }
}
