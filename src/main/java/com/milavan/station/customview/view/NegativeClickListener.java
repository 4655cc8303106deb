/*
 * Click handler that forwards a view click to the builder's negative-button listener, passing the
 * dialog and BUTTON_NEGATIVE as a DialogInterface callback would.
 */
package com.milavan.station.customview.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CustomDialog.Builder builder;

    final CustomDialog dialog;

    NegativeClickListener(CustomDialog.Builder builder,CustomDialog dialog){
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The builder's negativeButtonClickListener must be set before a click, or this line
        // throws NullPointerException.
        builder.negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
