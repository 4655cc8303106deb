/*
 * Success and failure callbacks for a station monitor device list; unlike most views here, it does
 * not extend IView.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;

import java.util.List;

public interface IMonitorDeveiceListView {

    void getStationMonitorDeveiceListSuccess(List<DeviceControlDTO> listMonitor);

    void getStationMonitorDeveiceListFailed();
}
