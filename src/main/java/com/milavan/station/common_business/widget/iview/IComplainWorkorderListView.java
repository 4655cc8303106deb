/*
 * View contract for a paged complaint order list, covering page delivery, refresh completion, end
 * of list, error and empty states. The fromLoadMore and isLoadMore flags separate load-more events
 * from fresh loads.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

import java.util.List;

import tb.rc;

public interface IComplainWorkorderListView extends IView{
    void onRequestListSuccess(List<MBStationComplainOrderDTO> pageList);

    void swapData(List<MBStationComplainOrderDTO> pageList, boolean isLoadMore);

    void notifyDataChanged();

    void pullRefreshComplete();

    void setListError(boolean fromLoadMore);

    void setListEnd(boolean fromLoadMore);

    void showEmptyNormalLayout();

    void showEmptyErrorLayout();

    void requestError(rc mtopResultV2);
}
