/*
 * Starts a waybill lookup when a scan or setText inserts two or more characters at once. Only the
 * inserted characters are parsed with parseMailNo; the parsed number is then queried after the
 * usual 500 ms debounce.
 */
package com.milavan.station.ui.activity;

class WayBillTextWatcher extends CabinetNewCommonWareHouseActivity.ScanTextWatcher {
    final CabinetNewCommonWareHouseActivity activity;

    WayBillTextWatcher(CabinetNewCommonWareHouseActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (count >= 2) {
                // For example, a scanner dropping 12 characters at start 0 gives the substring
                // from 0 to 12.
                CharSequence subSequence = s.subSequence(start, start + count);
                String realWayBillStr = activity.mStationUtils.parseMailNo(subSequence
                    .toString());
                activity.new WayBillQueryTask(realWayBillStr).schedule();
            }
            // The super call keeps the focus move and the confirm check; exceptions from parsing
            // or scheduling are caught and only logged.
            super.onTextChanged(s, start, before, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
