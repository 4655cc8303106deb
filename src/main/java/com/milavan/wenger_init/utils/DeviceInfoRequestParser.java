/*
 * Copies recognized keys from a device-info map and a location map into an outgoing request
 * object. One overload fills a register request and the other fills an update request. Each copied
 * key is removed from its source map, so the caller's maps keep only entries these methods did not
 * consume. Both overloads modify and return the request they were given, and they log rather than
 * throw on a bad value.
 */
package com.milavan.wenger_init.utils;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_init.model.request.RegisterDeviceRequest;
import com.milavan.wenger_init.model.request.UpdateDeviceInfoRequest;

import java.util.Map;

public class DeviceInfoRequestParser {
    public static final String TAG = "DeviceInfoRequestParser";

    /**
     * 解析信息
     */
    public static RegisterDeviceRequest parse(RegisterDeviceRequest request, Map<String, Object> locationInfo, Map<String, Object> deviceInfo) {
        // A ClassCastException, such as countryId stored as an Integer 86 instead of a Long, is
        // caught below. The same holds for a removal on a map that does not allow it. After the
        // catch, the request is returned with only the fields set before the failure, so a failure
        // at countryId leaves provinceId and the later keys unread.
        try {
            // A null or empty deviceInfo skips only the device fields; the location block still
            // runs.
            if (deviceInfo != null && !deviceInfo.isEmpty()) {
                // Checking for null first means a missing key, or a key mapped to null, leaves the
                // request field untouched instead of overwriting it with null.
                if (deviceInfo.get("supplier") != null) {
                    request.supplier = (String) deviceInfo.get("supplier");
                    // Removal changes the caller's map. For example, {supplier:"A", extra:1} ends
                    // as {extra:1}.
                    deviceInfo.remove("supplier");
                }

                if (deviceInfo.get("osVersion") != null) {
                    request.osVersion = (String) deviceInfo.get("osVersion");
                    deviceInfo.remove("osVersion");
                }

                if (deviceInfo.get("networkSupplier") != null) {
                    request.networkSupplier = (String) deviceInfo.get("networkSupplier");
                    deviceInfo.remove("networkSupplier");
                }
            }

            // Ids are cast to Long and coordinates to String, so callers must store ids as Long
            // values and longitude/latitude as strings.
            if (locationInfo != null && !locationInfo.isEmpty()) {
                if (locationInfo.get("countryId") != null) {
                    request.countryId = (Long) locationInfo.get("countryId");
                    locationInfo.remove("countryId");
                }

                if (locationInfo.get("provinceId") != null) {
                    request.provinceId = (Long) locationInfo.get("provinceId");
                    locationInfo.remove("provinceId");
                }

                if (locationInfo.get("cityId") != null) {
                    request.cityId = (Long) locationInfo.get("cityId");
                    locationInfo.remove("cityId");
                }

                if (locationInfo.get("districtId") != null) {
                    request.districtId = (Long) locationInfo.get("districtId");
                    locationInfo.remove("districtId");
                }

                if (locationInfo.get("townId") != null) {
                    request.townId = (Long) locationInfo.get("townId");
                    locationInfo.remove("townId");
                }

                if (locationInfo.get("longitude") != null) {
                    request.longitude = (String) locationInfo.get("longitude");
                    locationInfo.remove("longitude");
                }

                if (locationInfo.get("latitude") != null) {
                    request.latitude = (String) locationInfo.get("latitude");
                    locationInfo.remove("latitude");
                }
            }
        } catch (Exception e) {
            WLog.d(TAG, "parse error: " + e.getMessage());
        }
        // The same instance passed in is returned. A null request comes back as null, because any
        // assignment to it throws inside the try.
        return request;
    }

    /**
     * 解析信息
     */
    public static UpdateDeviceInfoRequest parse(UpdateDeviceInfoRequest request, Map<String, Object> locationInfo, Map<String, Object> deviceInfo) {
        // Follows the register overload, and also reads name, romSupplier and simCardNumber from
        // deviceInfo.
        try {
            if (deviceInfo != null && !deviceInfo.isEmpty()) {
                if (deviceInfo.get("name") != null) {
                    request.name = (String) deviceInfo.get("name");
                    deviceInfo.remove("name");
                }

                if (deviceInfo.get("supplier") != null) {
                    request.supplier = (String) deviceInfo.get("supplier");
                    deviceInfo.remove("supplier");
                }

                if (deviceInfo.get("osVersion") != null) {
                    request.osVersion = (String) deviceInfo.get("osVersion");
                    deviceInfo.remove("osVersion");
                }

                if (deviceInfo.get("networkSupplier") != null) {
                    request.networkSupplier = (String) deviceInfo.get("networkSupplier");
                    deviceInfo.remove("networkSupplier");
                }

                if (deviceInfo.get("romSupplier") != null) {
                    request.romSupplier = (String) deviceInfo.get("romSupplier");
                    deviceInfo.remove("romSupplier");
                }

                if (deviceInfo.get("simCardNumber") != null) {
                    request.simCardNumber = (String) deviceInfo.get("simCardNumber");
                    deviceInfo.remove("simCardNumber");
                }

                // This value is not copied to the request: it is handed to
                // WBasic.setDigitalSpaceCode and left in deviceInfo. Because it is read last among
                // the device keys, a non-String value here throws and skips the whole location
                // block.
                if (deviceInfo.get("innerDigitalSpaceCode") != null) {
                    WBasic.setDigitalSpaceCode((String) deviceInfo.get("innerDigitalSpaceCode"));
                }
            }

            // The location handling matches the register overload key for key, including the Long
            // and String casts.
            if (locationInfo != null && !locationInfo.isEmpty()) {
                if (locationInfo.get("countryId") != null) {
                    request.countryId = (Long) locationInfo.get("countryId");
                    locationInfo.remove("countryId");
                }

                if (locationInfo.get("provinceId") != null) {
                    request.provinceId = (Long) locationInfo.get("provinceId");
                    locationInfo.remove("provinceId");
                }

                if (locationInfo.get("cityId") != null) {
                    request.cityId = (Long) locationInfo.get("cityId");
                    locationInfo.remove("cityId");
                }

                if (locationInfo.get("districtId") != null) {
                    request.districtId = (Long) locationInfo.get("districtId");
                    locationInfo.remove("districtId");
                }

                if (locationInfo.get("townId") != null) {
                    request.townId = (Long) locationInfo.get("townId");
                    locationInfo.remove("townId");
                }

                if (locationInfo.get("longitude") != null) {
                    request.longitude = (String) locationInfo.get("longitude");
                    locationInfo.remove("longitude");
                }

                if (locationInfo.get("latitude") != null) {
                    request.latitude = (String) locationInfo.get("latitude");
                    locationInfo.remove("latitude");
                }
            }
        } catch (Exception e) {
            WLog.d(TAG, "parse error: " + e.getMessage());
        }
        // Returns the caller's request instance, filled in place.
        return request;
    }
}
