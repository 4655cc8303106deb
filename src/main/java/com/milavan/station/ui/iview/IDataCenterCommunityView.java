/*
 * Declares five count setters, each taking an int, for the arriving, pickup, arrived,
 * receiver-reject and station-reject figures.
 */
package com.milavan.station.ui.iview;

public interface IDataCenterCommunityView extends IView {

    void updateArrivingCount(int count);

    void updatePickUpCount(int count);

    void updateArrivedCount(int count);

    void updateReceiverRejectCount(int count);

    void updateStationRejectCount(int count);
}
