/*
 * Confirm handler. With a lookup result it creates the order directly; without one it creates the
 * order only if the waybill field is not empty, and otherwise shows "运单号不能空!".
 */
package com.milavan.station.ui.activity;

import android.view.View;

import com.milavan.station.foundation.toast.ToastUtil;

import app.util.StringUtils2;

class ConfirmClickListener implements View.OnClickListener {
    final CabinetNewCommonWareHouseActivity activity;

    ConfirmClickListener(CabinetNewCommonWareHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentMailQueryData != null) {
            activity.orderCreate();
        } else {
            if (StringUtils2.isNotEmpty(activity.etWayBillNumber.getText().toString())) {
                activity.orderCreate();
            } else {
                ToastUtil.show(activity, "运单号不能空!");
            }
        }
    }
}
