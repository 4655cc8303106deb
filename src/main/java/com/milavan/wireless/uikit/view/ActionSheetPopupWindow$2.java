/*
 * Reacts to a tap on an action sheet row: rows whose item is in the window's selected items are
 * ignored, otherwise the dialog is dismissed and the window's listener is notified.
 */
package com.milavan.wireless.uikit.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * ActionSheet item listener
 */
class ActionSheetPopupWindow$2 implements AdapterView.OnItemClickListener {
    final ActionSheetPopupWindow window;

    ActionSheetPopupWindow$2(ActionSheetPopupWindow window) {
        this.window = window;
    }

    /**
     * called when item is selected
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * do nothing if it is a selected option
         */
        if(window.selectedItems!=null && window.selectedItems.size()>0 && window.selectedItems.contains(window.items.get(position))){
            return;
        }
        window.dialog.dismiss();
        if(window.listener !=null) {
            // Each accepted tap calls the listener twice: first with the position, then with the
            // item when items is non-null.
            window.listener.onClick(position);
            if(null != window.items){
                window.listener.onClick(window.items.get(position));
            }
        }
    }
}
