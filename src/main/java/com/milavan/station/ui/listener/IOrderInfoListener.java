/*
 * Callback contract that a check-in screen implements to hear about continuous scan results,
 * changes in data, check-in type and biz type, and dialog selections, and to choose a non-null
 * order mode for queried mail data.
 */
package com.milavan.station.ui.listener;

import android.support.annotation.NonNull;

import com.milavan.station.bussiness.checkInMode.CheckInModeComponent;
import com.milavan.station.constants.OrderMode;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;

public interface IOrderInfoListener {
    void onContinuousScanResult(String mailnumber);

    void onDataStateChanged(boolean hasData);

    void onQueryDataIsNull();

    void onChangeCheckInType(CheckInModeComponent.WhType whType);

    void onSelectItemFromDialog();

    @NonNull
    OrderMode onCheckOrderMode(MBNewCommonMailQueryData mbCommonMailQueryData);

    void onCheckOrderBizType(int bizType);

}
