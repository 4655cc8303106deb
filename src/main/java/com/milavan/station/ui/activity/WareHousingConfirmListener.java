package com.milavan.station.ui.activity;

import android.view.View;

/**
 * Title bar back button of the check-in screen: same outcome as the hardware back key, the screen
 * ends with RESULT_OK.
 */
class WareHousingConfirmListener implements View.OnClickListener {
    final WareHousingActivity owner;

    WareHousingConfirmListener(WareHousingActivity host) {
        owner = host;
    }

    @Override
    public void onClick(View view) {
        owner.mStationUtils.hideSoftKeyBoard(owner);
        owner.setResult(WareHousingActivity.RESULT_OK);
        owner.finish();
    }
}
