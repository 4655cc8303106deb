/*
 * Posts item lists as an ItemListEvent on the inherited event bus, and forwards non-empty lists
 * received in onEventMainThread to the ItemListener.
 */
package app.util;

import com.milavan.station.ui.presenter.BasePresenter;
import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ItemListDispatcher extends BasePresenter {

    private ItemListener listener;

    public void publishItems(ArrayList<ListItem> items) {
        ItemListEvent event = new ItemListEvent();
        event.items = items;
        mEventBus.post(event);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void onEventMainThread(@NonNull ItemListEvent event) {
        // Null or empty lists are dropped. setListener must run first, because listener is used
        // without a null check.
        if (event.items != null && event.items.size() > 0) {
            listener.showBuckets(event.items);
        }
    }

    public static class ItemListEvent {
        ArrayList<ListItem> items;
    }

}
