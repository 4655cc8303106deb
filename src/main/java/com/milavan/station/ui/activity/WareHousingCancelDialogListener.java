package com.milavan.station.ui.activity;

import android.content.DialogInterface;

/**
 * Negative button of the user-tag choice dialog: the dialog closes and the choice is reset.
 */
class WareHousingCancelDialogListener implements DialogInterface.OnClickListener {
    final WareHousingActivity owner;

    WareHousingCancelDialogListener(WareHousingActivity host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        owner.mChoiceNum = 0;
    }
}
