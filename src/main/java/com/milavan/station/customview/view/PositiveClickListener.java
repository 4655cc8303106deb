/*
 * Click handler that forwards a view click to the builder's positive-button listener, passing the
 * dialog and BUTTON_POSITIVE as a DialogInterface callback would.
 */
package com.milavan.station.customview.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final CustomDialog.Builder builder;

    final CustomDialog dialog;

    PositiveClickListener(CustomDialog.Builder builder,CustomDialog dialog){
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The builder's positiveButtonClickListener must be set before a click, or this line
        // throws NullPointerException.
        builder.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
