/*
 * Runnable that only asks the stored horizontal list view for a new layout pass, so that work can
 * be posted to run later.
 */
package com.milavan.station.customview.view;

import com.taobao.verify.Verifier;

class ListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    ListLayoutRunnable(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listView.requestLayout();
    }
}
