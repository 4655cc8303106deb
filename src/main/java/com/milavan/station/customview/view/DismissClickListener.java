/*
 * Click handler that dismisses the CustomDialog it was built with, whichever view was clicked.
 */
package com.milavan.station.customview.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CustomDialog.Builder builder;

    final CustomDialog dialog;

    DismissClickListener(CustomDialog.Builder builder,CustomDialog dialog){
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
