package com.milavan.station.ui.activity;

import android.content.DialogInterface;

/**
 * Items of the user-tag choice dialog: the picked index is kept, and a real pick (index 0 or
 * more) enables the positive button.
 */
class WareHousingChoiceListener implements DialogInterface.OnClickListener {
    final WareHousingActivity owner;

    WareHousingChoiceListener(WareHousingActivity host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.mChoiceNum = which;
        if (which > -1) {
            owner.isEnablePositiveButton = true;
            owner.onChooseConfigChange(true);
        }
    }
}
