/*
 * Click listener that closes the courier-list popup it was built with; onClick ignores the clicked
 * view and only calls dismiss on that stored popup window.
 */
package com.milavan.station.customview.view;

import android.view.View;

import com.taobao.verify.Verifier;

class CourierPopupDismissListener implements View.OnClickListener {
    final PopupWindowCourierList popupWindow;

    CourierPopupDismissListener(PopupWindowCourierList popupWindowCourierList) {
        this.popupWindow = popupWindowCourierList;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.popupWindow.dismiss();
    }
}
