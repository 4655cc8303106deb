/*
 * Declares what a paged message list screen needs: refresh completion, error and normal empty
 * layouts, end and error flags, a data swap and change notice, and request success or
 * MtopErrorEvent failure.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;

import java.util.List;

public interface IMsgCenterListView extends IView {

    void pullRefreshComplete();

    void showEmptyErrorLayout();

    void showEmptyNormalLayout();

    void setListEnd(boolean isListEnd);

    void setListError(boolean isListError);

    void swapData(List<MBStationMessageDTO> messages, boolean initPage);

    void notifyDataChanged();

    void onRequestListSuccess(List<MBStationMessageDTO> messages);

    void requestError(MtopErrorEvent mtopErrorEvent);
}
