/*
 * A lazily created singleton starts one asynchronous server request per call and keeps no state
 * between calls. Results come back only as bus events, so subscribers tell the GPY and edge-box
 * answers apart by the type the event carries.
 */
package com.milavan.station.device;

import com.milavan.station.bus.event.DeviceOnlineEvent;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceQueryExtDeviceResponse;
import com.milavan.station.mtop.standard.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Asks the station server whether the station's document camera (GPY) and edge box are on line:
 * a kind counts as on line when the server lists a device of that kind for this device's station.
 * Each answer is posted as a DeviceOnlineEvent carrying the kind.
 */
public class DeviceOnlineQuery {

    public static final String TYPE_GPY = "GPY";
    public static final String TYPE_EDGE_BOX = "EDGE_BOX";

    private static DeviceOnlineQuery instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DeviceOnlineQuery getInstance() {
        if (instance == null) {
            instance = new DeviceOnlineQuery();
        }
        return instance;
    }

    public void queryGpyOnline() {
        query(TYPE_GPY);
    }

    public void queryEdgeboxOnline() {
        query(TYPE_EDGE_BOX);
    }

    /**
     * Only the first page of at most 10 devices is requested, which is enough because any
     * non-empty page counts as on line.
     */
    private void query(final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", StationAndDeviceInfoUtils.getDeviceToken());
        params.put("type", type);
        params.put("pageIndex", "1");
        params.put("pageSize", "10");
        // A failed request, a null list and an empty list all post false. The type captured from
        // this call tags the event, so two queries in flight at the same time don't mix up their
        // answers.
        new ExtDeviceRequest().request(params, (success, devices, extra, message) ->
                EventBus.getDefault().post(new DeviceOnlineEvent(success && devices != null && !devices.isEmpty(), type)));
    }

    /**
     * Gives the base request its response class, API name and version, and says it needs a
     * logged-in session but no ecode.
     */
    private static class ExtDeviceRequest extends BaseRequest<List<PeripheralDevicesDTO>> {
        @Override
        protected Class<?> getResponseClazz() {
            return MtopMilavanStationPoststationDeviceQueryExtDeviceResponse.class;
        }

        @Override
        protected String getApiName() {
            return "mtop.milavan.station.poststation.device.queryExtDevice";
        }

        @Override
        protected String getApiVersion() {
            return "2.0";
        }

        @Override
        protected boolean getNeedEcode() {
            return false;
        }

        @Override
        protected boolean getNeedSession() {
            return true;
        }
    }
}
