/*
 * View contract taking five separate integer counters, one per method, so each figure can be
 * refreshed on its own.
 */
package com.milavan.station.common_business.widget.iview;

public interface IDataCenterCommunityView extends IView{
    void updateArrivingCount(int stationTodayArrivedCount);

    void updateArrivedCount(int stationTodayArrivedCount);

    void updateStationRejectCount(int stationTodayArrivedCount);

    void updateReceiverRejectCount(int stationTodayArrivedCount);

    void updatePickUpCount(int pickUpCount);
}
