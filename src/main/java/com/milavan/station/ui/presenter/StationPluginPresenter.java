/*
 * Forwards a local order code to the plugin API singleton for upload; the presenter holds no view
 * and no state besides that API reference.
 */
package com.milavan.station.ui.presenter;

import com.milavan.station.mtop.api.IStationPluginAPI;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDevicePlugincollectResponse;
import com.milavan.station.mtop.plugin.StationPluginAPI;

public class StationPluginPresenter extends BasePresenter {


    private final IStationPluginAPI stationPluginAPI = StationPluginAPI.getInstance();

    public void upLoadLocalData(String localOrderCode) {
        stationPluginAPI.upLoadLocalData(localOrderCode);
    }


    public void onEvent(MtopMilavanStationPoststationDevicePlugincollectResponse event) {

    }
}
