/*
 * Reports the monitor device list as DeviceControlDTO items on success, or a failure with no
 * details. It does not extend IView.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;

import java.util.List;

public interface IMonitorDeveiceListView {

    void getStationMonitorDeveiceListFailed();

    void getStationMonitorDeveiceListSuccess(List<DeviceControlDTO> stationMonitorDeveiceArrayList);
}
