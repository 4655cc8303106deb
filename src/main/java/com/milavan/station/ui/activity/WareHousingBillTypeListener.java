package com.milavan.station.ui.activity;

import android.content.DialogInterface;

/**
 * Positive button of the user-tag choice dialog: choice 0 checks the parcel in as bill type 1,
 * choice 1 as bill type 2, choice 2 drops it; the form is cleared each time.
 */
class WareHousingBillTypeListener implements DialogInterface.OnClickListener {
    final WareHousingActivity owner;

    WareHousingBillTypeListener(WareHousingActivity host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (owner.mChoiceNum == 2) {
            owner.mOrderInfoEditableFragment.resetAll();
            owner.mChoiceNum = 0;
        } else if (owner.mChoiceNum == 0) {
            owner.newBillType = 1;
            owner.onConfirmClick();
            owner.mOrderInfoEditableFragment.resetAll();
            owner.mChoiceNum = 0;
        } else if (owner.mChoiceNum == 1) {
            owner.newBillType = 2;
            owner.onConfirmClick();
            owner.mOrderInfoEditableFragment.resetAll();
            owner.mChoiceNum = 0;
        }
    }
}
