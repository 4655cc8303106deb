/*
 * Dismiss callback that holds the week popup and, when notified of a dismissal, calls dismiss on
 * that popup's PopupWindow.
 */
package com.milavan.station.widgets.weekchoose;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final SelectWeekPopupWindow window;

    PopupDismissListener(SelectWeekPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        this.window.popupWindow.dismiss();
    }
}
