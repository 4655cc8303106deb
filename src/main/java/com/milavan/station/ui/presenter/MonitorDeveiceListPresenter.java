/*
 * Requests a page of monitoring devices for a station and user through the API singleton and
 * passes the result to the view; onEvent sends a non-empty list to the success callback.
 */
package com.milavan.station.ui.presenter;

import com.milavan.station.api.IMonitorDeveiceListAPI;
import com.milavan.station.api.impl.mtop.MonitorDeveiceListAPI;
import com.milavan.station.bus.event.MonitorDeviceListEvent;
import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;
import com.milavan.station.ui.iview.IMonitorDeveiceListView;

import java.util.List;

public class MonitorDeveiceListPresenter extends BasePresenter {

    private IMonitorDeveiceListAPI monitorDeveiceListAPI = MonitorDeveiceListAPI.getInstance();

    private IMonitorDeveiceListView mView;

    public void setView(IMonitorDeveiceListView view) {
        mView = view;
    }

    public void getStationMonitorDeveiceList(String stationID,String userID,int pageIndex,int pageSize) {
        monitorDeveiceListAPI.getStationMonitorDeveiceList(stationID,userID,pageIndex,pageSize);
    }

    public void onEvent(MonitorDeviceListEvent event) {
        List<DeviceControlDTO> monitorDeviceInfoList = event.getData();
        // A null or empty list goes to the failed callback, so the view never gets a success call
        // with zero devices.
        if (monitorDeviceInfoList != null && monitorDeviceInfoList.size() > 0){
            mView.getStationMonitorDeveiceListSuccess(monitorDeviceInfoList);
        }else {
            mView.getStationMonitorDeveiceListFailed();
        }

    }
}
