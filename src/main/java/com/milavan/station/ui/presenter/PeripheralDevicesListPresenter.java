/*
 * Requests a page of peripheral devices of one device type for a station and user, forwarding all
 * five arguments unchanged to getContralByAllPeripheralList, and passes the reply to the view.
 */
package com.milavan.station.ui.presenter;

import com.milavan.station.api.IPeripheralDevicesListAPI;
import com.milavan.station.api.impl.mtop.PeripheralDevicesListAPI;
import com.milavan.station.bus.event.PeripheralDeviceListEvent;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.ui.iview.IPeripheralDeveiceListView;

import java.util.List;

public class PeripheralDevicesListPresenter extends BasePresenter {

    private IPeripheralDevicesListAPI peripheralDevicesListAPI = PeripheralDevicesListAPI.getInstance();

    private IPeripheralDeveiceListView mView;

    public void setView(IPeripheralDeveiceListView view) {
        mView = view;
    }

    public void getStationMonitorDeveiceList(String stationID,String userID,String deviceType,int pageIndex,int pageSize) {
        peripheralDevicesListAPI.getContralByAllPeripheralList(stationID,userID,deviceType,pageIndex,pageSize);
    }

    public void onEvent(PeripheralDeviceListEvent event) {
        List<PeripheralDevicesDTO> peripheralDeviceInfoList = event.getData();
        // Only a non-empty list reaches the success callback; a null or empty one calls
        // getStationPeripheralDeveiceListFailed instead, so the view never gets a success call
        // with zero devices.
        if (peripheralDeviceInfoList != null && peripheralDeviceInfoList.size() > 0){
            mView.getStationPeripheralDeveiceListSuccess(peripheralDeviceInfoList);
        }else {
            mView.getStationPeripheralDeveiceListFailed();
        }

    }
}
