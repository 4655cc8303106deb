/*
 * Sends a plugin description string to the server as a plugin-collect request through the
 * inherited mMtopUtil. The request is tagged with the ordinal of API_PLUGIN_SEARCH_MESSAGE.
 * Callers reach the class through one lazily created instance, and the response handler onEvent
 * takes no action.
 */
package com.milavan.station.mtop.plugin;

import android.support.annotation.Nullable;

import com.milavan.station.mtop.api.IStationPluginAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDevicePlugincollectRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDevicePlugincollectResponse;

public class StationPluginAPI extends BaseAPI implements IStationPluginAPI {

    @Nullable
    private static StationPluginAPI instance = null;

    private StationPluginAPI(){}

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_PLUGIN_SEARCH_MESSAGE.ordinal();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to obtain one.
     */
    public static StationPluginAPI getInstance() {
        if (instance == null) {
            instance = new StationPluginAPI();
        }

        return instance;
    }

    @Override
    public void upLoadLocalData(String pluginDes) {
        MtopMilavanStationPoststationDevicePlugincollectRequest request = new MtopMilavanStationPoststationDevicePlugincollectRequest();
        request.setXPluginDescription(pluginDes);
        // The response class tells the request utility how to parse the reply, and the request
        // type is the same ordinal that getRequestType returns.
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationDevicePlugincollectResponse.class);
    }

    public void onEvent(MtopMilavanStationPoststationDevicePlugincollectResponse response) {

    }

}
