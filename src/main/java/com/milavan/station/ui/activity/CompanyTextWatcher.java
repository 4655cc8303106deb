/*
 * After each company text change, hides the express section when the lookup result says no express
 * is needed, or else reloads the express list for the current companyId. onTextChanged is
 * inherited, so scans still move focus and re-check confirm.
 */
package com.milavan.station.ui.activity;

import android.text.Editable;

class CompanyTextWatcher extends CabinetNewCommonWareHouseActivity.ScanTextWatcher {
    final CabinetNewCommonWareHouseActivity activity;

    CompanyTextWatcher(CabinetNewCommonWareHouseActivity activity) {
        // ScanTextWatcher is an inner class, so the qualified super call binds it to this
        // activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.currentMailQueryData != null && !activity.currentMailQueryData.isNeedExpress()) {
            activity.showExpressView(false);
        } else {
            activity.loadExpress();
        }
    }
}
