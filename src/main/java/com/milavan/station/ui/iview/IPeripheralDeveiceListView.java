/*
 * Reports the peripheral device list as PeripheralDevicesDTO items on success, or a failure with
 * no details. It does not extend IView.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;

import java.util.List;

public interface IPeripheralDeveiceListView {

    void getStationPeripheralDeveiceListFailed();

    void getStationPeripheralDeveiceListSuccess(List<PeripheralDevicesDTO> stationPeripheralDeveiceArrayList);
}
