package com.milavan.station.ui.activity;

import android.content.DialogInterface;

/**
 * The "got it" button of the first-entry help dialog: it only closes the dialog.
 */
class WareHousingDismissListener implements DialogInterface.OnClickListener {
    final WareHousingActivity owner;

    WareHousingDismissListener(WareHousingActivity host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
