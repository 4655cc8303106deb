package app.util;

import com.milavan.station.checkin.component.CheckInModeComponent;

/**
 * What the check-in form tells its host screen: the check-in type picked, the biz type of the
 * queried order, the result of a continuous scan, and whether the form holds queried data.
 */
public interface CnCheckTask {
    void onWhTypeChanged(CheckInModeComponent.WhType type);

    void onCheckOrderBizType(int bizType);

    void onContinuousScanResult(String mailNo);

    void onDataStateChanged(boolean enabled);

    void onQueryDataIsNull();
}
