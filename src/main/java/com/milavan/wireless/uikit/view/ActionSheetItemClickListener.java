/*
 * Item-tap handler that reads the owning ActionSheetPopupWindow's package-private fields directly.
 * Taps on disabled entries are ignored and leave the sheet open. Any other tap dismisses the
 * dialog, then reports the position and then, when items is set, the item text.
 */
package com.milavan.wireless.uikit.view;

import android.view.View;
import android.widget.AdapterView;

class ActionSheetItemClickListener implements AdapterView.OnItemClickListener {

    final ActionSheetPopupWindow owner;

    ActionSheetItemClickListener(ActionSheetPopupWindow window) {
        this.owner = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Disabled entries are matched by string equality, so every item whose text appears in
        // disabledItems is blocked.
        if (owner.disabledItems != null && owner.disabledItems.size() > 0 &&
                owner.disabledItems.contains(owner.items.get(position))) {
            return;
        }
        // The dialog is dismissed before the listener runs, so a callback that opens another sheet
        // is not covered by this one.
        owner.dialog.dismiss();
        if (owner.listener != null) {
            owner.listener.onIndexSelected(position);
            if (owner.items != null) {
                owner.listener.onItemSelected(owner.items.get(position));
            }
        }
    }
}
