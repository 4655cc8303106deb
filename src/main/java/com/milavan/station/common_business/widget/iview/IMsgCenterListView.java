/*
 * Callbacks for a paged station message list: pages or request errors, flags for an errored or
 * finished list, normal or error empty layouts, and the end of pull-to-refresh; swapData's flag
 * tells whether the list was cleared.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;

import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;

public interface IMsgCenterListView extends IView {
    void onRequestListSuccess(List<MBStationMessageDTO> stationMessageList);
    void requestError(MtopErrorEvent event);
    void setListError(boolean isError);
    void setListEnd(boolean isEnd);
    void showEmptyNormalLayout();
    void showEmptyErrorLayout();
    void swapData(List<MBStationMessageDTO> stationMessageList, boolean isCleared);
    void notifyDataChanged();
    void pullRefreshComplete();
}
