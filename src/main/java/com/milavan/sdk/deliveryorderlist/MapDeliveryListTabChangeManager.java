/*
 * Keeps several tab presenters in step. When one presenter's tab is clicked, that presenter
 * highlights itself and calls onTabNClick. The manager then makes every other registered presenter
 * select the same tab, and tells the optional TabChangeListener the tab number 1, 2 or 3.
 * addPresenter links both directions, and setOrderCount sends the same counts and title to all
 * presenters.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

public class MapDeliveryListTabChangeManager {

    /**
     * Presenters in registration order; nothing prevents one being added twice.
     */
    private ArrayList<MapDeliveryListTabPresenter> mapDeliveryListTabPresenterArrayList;
    private TabChangeListener mTabChangeListener;

    public MapDeliveryListTabChangeManager() {
        mapDeliveryListTabPresenterArrayList = new ArrayList<>();
    }

    public void addPresenter(MapDeliveryListTabPresenter mapDeliveryListTabPresenter) {
        mapDeliveryListTabPresenterArrayList.add(mapDeliveryListTabPresenter);
        // Gives the presenter a back-reference so its tab clicks are routed to this manager.
        mapDeliveryListTabPresenter.setTabChangeManager(this);
    }

    public void onTab1Click(MapDeliveryListTabPresenter currentMapDeliveryListTabPresenter) {
        int count = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < count; i++) {
            MapDeliveryListTabPresenter mapDeliveryListTabPresenter = mapDeliveryListTabPresenterArrayList.get(i);
            // An identity comparison skips the caller, which already updated itself before calling
            // in. The listener below still fires even if no presenters are registered.
            if (mapDeliveryListTabPresenter != currentMapDeliveryListTabPresenter) {
                mapDeliveryListTabPresenter.onTab1Selected();
            }
        }
        if (mTabChangeListener != null) {
            // Tab numbers passed to the listener start at 1: dispatch is 1, complete is 2, message
            // packages is 3.
            mTabChangeListener.onTabChanged(1);
        }
    }

    public void onTab2Click(MapDeliveryListTabPresenter currentMapDeliveryListTabPresenter) {
        int count = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < count; i++) {
            MapDeliveryListTabPresenter mapDeliveryListTabPresenter = mapDeliveryListTabPresenterArrayList.get(i);
            if (mapDeliveryListTabPresenter != currentMapDeliveryListTabPresenter) {
                mapDeliveryListTabPresenter.onTab2Selected();
            }
        }
        if (mTabChangeListener != null) {
            mTabChangeListener.onTabChanged(2);
        }
    }

    public void onTab3Click(MapDeliveryListTabPresenter currentMapDeliveryListTabPresenter) {
        int count = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < count; i++) {
            MapDeliveryListTabPresenter mapDeliveryListTabPresenter = mapDeliveryListTabPresenterArrayList.get(i);
            if (mapDeliveryListTabPresenter != currentMapDeliveryListTabPresenter) {
                mapDeliveryListTabPresenter.onTab3Selected();
            }
        }
        if (mTabChangeListener != null) {
            mTabChangeListener.onTabChanged(3);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        mTabChangeListener = tabChangeListener;
    }

    /**
     * Each registered presenter gets the same counts and title, so all headers show identical
     * numbers.
     */
    public void setOrderCount(int dispatchCount, int completeCount, int messageCount, String title) {
        int count = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < count; i++) {
            MapDeliveryListTabPresenter mapDeliveryListTabPresenter = mapDeliveryListTabPresenterArrayList.get(i);
            mapDeliveryListTabPresenter.setOrderCount(dispatchCount, completeCount, messageCount, title);
        }
    }


    public interface TabChangeListener {
        void onTabChanged(int tabCount);
    }
}
