package com.milavan.station.ui.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the professional station's user-tag notice: the form is cleared and the
 * choice reset.
 */
class WareHousingClearDialogListener implements DialogInterface.OnClickListener {
    final WareHousingActivity owner;

    WareHousingClearDialogListener(WareHousingActivity host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        owner.mOrderInfoEditableFragment.resetAll();
        owner.mChoiceNum = 0;
    }
}
