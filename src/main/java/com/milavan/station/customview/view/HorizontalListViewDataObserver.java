/*
 * Adapter observer for a HorizontalListView: a data change sets mDataChanged while holding the
 * view's lock, invalidation resets the view, and both then request redraw and relayout.
 */
package com.milavan.station.customview.view;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView listView){
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        synchronized(listView) {
            listView.mDataChanged = true;
        }

        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
