/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.service;

/** Bridge usage reports, raised through WVEventService. */
public class EventService {
    private static final EventService sInstance = new EventService();

    public static EventService getInstance() {
        return sInstance;
    }

    public void onEvent(int id, Object... params) {
        WVEventService.getInstance().onEvent(id, params);
    }
}
