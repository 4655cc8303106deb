/*
 * Keeps the registered DeliveryTabPresenter objects and passes each tab click and each set of
 * order counts on to every one of them. onTabClick notifies the optional listener first, then
 * tells each presenter which index is now selected, so all presenters agree on one selection.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

public class TabChangeManager {

    private ArrayList<DeliveryTabPresenter> deliveryTabPresenterArrayList;
    private TabChangeListener mTabChangeListener;

    public TabChangeManager(){
        deliveryTabPresenterArrayList = new ArrayList<DeliveryTabPresenter>();
    }

    public void addPresenter(DeliveryTabPresenter AT){
        deliveryTabPresenterArrayList.add(AT);
        // Gives the presenter a back-reference, so the presenter holds this manager as well as
        // being held by it.
        AT.setTabChangeManager(this);
    }

    public void onTabClick(int index){

        if(mTabChangeListener != null){
            mTabChangeListener.onTabChanged(index);
        }

        int size = deliveryTabPresenterArrayList.size();

        for(int i=0;i<size;i++){
            deliveryTabPresenterArrayList.get(i).setTabSelected(index);
        }
    }


    public void setTabChangeListener(TabChangeListener listener){
        mTabChangeListener = listener;
    }

    /**
     * All four counts go unchanged to every presenter, in the order the presenters were added.
     */
    public void setOrderCount(int wantTaskCount, int taskCount, int finishTaskCount, int selfFetchTaskCount) {

        int size = deliveryTabPresenterArrayList.size();

        for(int i=0;i<size;i++){
            deliveryTabPresenterArrayList.get(i).setOrderCount(wantTaskCount,taskCount,finishTaskCount,selfFetchTaskCount);
        }

    }



    public interface TabChangeListener{
        public void onTabChanged(int index);
    }
}
