/*
 * Holds only string constants, grouped by where they are used: names of headers attached to mtop
 * requests, keys of values passed into pages, names of stored switches, device-registration values
 * and a broadcast action, Android system property names, and one upload business type. Nothing
 * here is computed, and callers read the fields directly, so changing a value changes what is sent
 * or looked up everywhere it is used.
 */
package com.milavan.station.constants;

/**
 * Names shared by the station's requests and pages: mtop header keys, input parameters handed to
 * pages, stored switches, system properties and broadcast values.
 */
public class InputParamKeys {

    // mtop request headers
    public static final String DEVICE_TOKEN = "x-device-token";
    public static final String CLIENT_VERSION = "x-client-version";
    public static final String PLATFORM = "x-platform";
    public static final String CHANNEL = "x-channel";
    public static final String SID = "x-cn-sid";
    public static final String ACCOUNT_ID = "x-account-id";
    public static final String EMPLOYEE_ID = "x-employee-id";
    public static final String STATION_ID = "x-station-id";
    /**
     * A second header name for the station id, distinct from STATION_ID; the two are separate
     * keys.
     */
    public static final String STATION_ID_ALT = "x-sta-id";
    public static final String CACHED_EMPLOYEE_ID = "x-cache-employee-id";
    public static final String DEBUG_MODE = "x-debug-mode";
    public static final String LOCATION = "x-location";
    public static final String WIFI_INFO = "x-wifi-info";

    // page input parameters
    public static final String OPERATE_TYPE = "operateType";
    public static final String MAIL_NO = "mailNo";
    public static final String COMPANY_NAME = "companyName";
    public static final String COMPANY_ID = "companyId";
    public static final String EXPRESS_NAME = "expressName";
    public static final String EXPRESS_ID = "expressId";
    public static final String SELECTED_STATION_ID = "selectedStationId";
    public static final String TEMPORARY_DISPATCHER_TYPE = "temporaryDispatcherType";

    // permission explanations shown before the system request
    public static final String CAMERA_PERMISSION_EXPLAIN = "扫描运单号、识别面单需要使用相机权限";
    /**
     * These texts are shown to users before the system permission dialog, so editing them changes
     * what users read.
     */
    public static final String LOCATION_PERMISSION_EXPLAIN = "记录包裹操作位置需要使用定位权限";

    // stored switches
    public static final String STAFF_SWITCH_ENABLED = "staff_switch_enabled";
    /**
     * Names of stored switches; if a value is renamed, entries already stored under the old name
     * read as unset.
     */
    public static final String EMPLOYEE_SIGNED = "employee_signed";
    public static final String IS_ZHANLE_EMPLOY = "is_zhanle_employ";
    public static final String KEY_STAFF_MODE_OPEN = "key_staff_mode_open";

    // device registration
    public static final String DEVICE_TYPE_DEFAULT = "phone";
    /**
     * Device type values; DEVICE_TYPE_DEFAULT is the value used for devices that are not PDAs.
     */
    public static final String DEVICE_TYPE_PDA = "pda";
    public static final String REGISTER_RESULT_SUCCESS = "success";
    public static final String REGISTER_RESULT_FAILED = "failed";
    /**
     * An intent action string; a receiver must register for exactly this value to get the
     * broadcast.
     */
    public static final String ACTION_MQTT_BROADCAST = "com.milavan.station.action.MQTT_BROADCAST";

    // system properties
    public static final String RO_PRODUCT_DEVICE = "ro.product.device";
    /**
     * Keys of Android system properties, looked up by name. Entries starting with ro. are fixed at
     * build time, and entries starting with persist.sys. survive reboots.
     */
    public static final String RO_PRODUCT_NAME = "ro.product.name";
    public static final String SYSTEM_ROM_VERSION = "ro.build.display.id";
    public static final String IDS_SERVICE_ENABLE = "persist.sys.ids.enable";

    // uploads
    public static final String UPLOAD_BIZ_TYPE = "station_oss";
}
