package com.milavan.station.ui.activity;

import android.view.View;

/**
 * Dismiss button of the unified-sending help mask: the mask is hidden.
 */
class WareHousingHelpMaskCloseListener implements View.OnClickListener {
    final WareHousingActivity owner;

    WareHousingHelpMaskCloseListener(WareHousingActivity host) {
        owner = host;
    }

    @Override
    public void onClick(View v) {
        owner.layoutHelpMask.setVisibility(View.GONE);
    }
}
