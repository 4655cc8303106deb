/*
 * Single callback that hands the view one complaint order to show in detail.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

public interface ICommunityComplainDetailView extends IView {
    void showDetail(MBStationComplainOrderDTO order);
}
