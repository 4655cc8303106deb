/*
 * Asks the server for the current station's order counts for several order statuses, then routes
 * each count in the answer to the view counter for its status. getDataCenterOrderCount only sends
 * the request; the answer comes back separately through onEvent, so setView must be called before
 * it arrives.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.iview.IDataCenterCommunityView;
import com.milavan.station.core.R;
import com.milavan.station.api.IQueryMultiOrderCountByStatusAPI;
import com.milavan.station.mtop.data.QueryMultiOrderCountByStatusAPI;

import java.util.Map;

import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.eventbus.event.QueryMultiOrderCountEvent;

public class DataCenterCommunityPresenter extends BasePresenter{
    private IDataCenterCommunityView mView;
    private IQueryMultiOrderCountByStatusAPI mQueryMultiOrderCountByStatusAPI = QueryMultiOrderCountByStatusAPI.getInstance();

    public void setView(IDataCenterCommunityView view){
        mView = view;
    }

    /**
     * Sends the statuses as one comma-separated string, e.g. (2, 3, -4) becomes
     * "2,3,-4". A call with no statuses sends "". The station id goes with them; counts come back through
     * onEvent(QueryOrderCountEvent).
     */
    public void getDataCenterOrderCount(@NonNull int... queryStatuses){
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<queryStatuses.length; i++){
            sb.append(queryStatuses[i]);
            if(i < queryStatuses.length - 1){
                sb.append(",");
            }
        }
        mQueryMultiOrderCountByStatusAPI.queryMultiOrderCountByStatus(StationAndDeviceInfoUtils.getInstance().getStationId(), sb.toString());
    }

    public void onEvent(@NonNull QueryMultiOrderCountEvent responseObject){
        if(responseObject.isSuccess()){
            Map<String, String> counts = responseObject.getResult();
            // Each map key is a status and its value a count, both as decimal strings. A pair that
            // fails to parse is skipped by the catch while the rest still apply, and statuses
            // without a case here are ignored. For example, {"3":"12"} calls
            // updateArrivedCount(12).
            for(String key : counts.keySet()) {
                try {
                    int status = Integer.parseInt(key);
                    int count = Integer.parseInt(counts.get(key));
                    switch (status) {
                        case 2:
                            mView.updateArrivingCount(count);
                            break;
                        case 3://待取件
                            mView.updateArrivedCount(count);
                            break;
                        case -8086://待取出货
                            mView.updatePickUpCount(count);
                            break;
                        case -3://驿站拒收
                            mView.updateStationRejectCount(count);
                            break;
                        case -4://收件人拒收
                            mView.updateReceiverRejectCount(count);
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }else {
            // A failure updates no counts: a system error shows network_error, and any other
            // failure shows server_error.
            mView.showToast(responseObject.isSystemError() ? R.string.network_error:R.string.server_error);
        }
    }
}
