package com.milavan.station.ui.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the basic station's user-tag notice: the form is cleared and the choice reset.
 */
class WareHousingResetDialogListener implements DialogInterface.OnClickListener {
    final WareHousingActivity owner;

    WareHousingResetDialogListener(WareHousingActivity host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        owner.mOrderInfoEditableFragment.resetAll();
        owner.mChoiceNum = 0;
    }
}
