package com.milavan.station.constants;

/**
 * App-wide names: push channel services, the own and plug-in package names, page argument keys,
 * the product checked on the home screen and the dispatch key of the network layer.
 */
public class AppConstants {

    public static final String APP = "station";
    public static final String APP_PACKAGE_NAME = "com.milavan.station";
    public static final String PLUGIN_PACKAGE_NAME = "com.milavan.station.plugin";

    // ACCS services the home screen binds
    public static final String ACCS_SERVICE_STATION = "station";
    public static final String ACCS_SERVICE_NOTIFY = "notify";
    public static final String ACCS_SERVICE_DATA = "data";

    // arguments of the web view page (the WindVane fragment reads "url")
    public static final String WEBVIEW_URL_KEY = "url";
    public static final String WEBVIEW_TITLE_KEY = "title";

    public static final String PRODUCT_CODE = "SEND_HOME";
    public static final String DISPATCH_STATION_KEY = "stationId";

    /**
     * DeviceUtil.getDeviceModel maps a system model value to a device name through these pairs.
     * This build ships no renaming table: every pair is empty, so a model reads as itself.
     */
    private static final String NO_RENAME = "";
    public static final String DEVICE_PROP_VALUE_1 = NO_RENAME;
    public static final String DEVICE_MODEL_1 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_2 = NO_RENAME;
    public static final String DEVICE_MODEL_2 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_3 = NO_RENAME;
    public static final String DEVICE_MODEL_3 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_4 = NO_RENAME;
    public static final String DEVICE_MODEL_4 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_5 = NO_RENAME;
    public static final String DEVICE_MODEL_5 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_6 = NO_RENAME;
    public static final String DEVICE_MODEL_6 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_7 = NO_RENAME;
    public static final String DEVICE_MODEL_7 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_8 = NO_RENAME;
    public static final String DEVICE_MODEL_8 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_9 = NO_RENAME;
    public static final String DEVICE_MODEL_9 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_10 = NO_RENAME;
    public static final String DEVICE_MODEL_10 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_11 = NO_RENAME;
    public static final String DEVICE_MODEL_11 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_12 = NO_RENAME;
    public static final String DEVICE_MODEL_12 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_13 = NO_RENAME;
    public static final String DEVICE_MODEL_13 = NO_RENAME;
    public static final String DEVICE_PROP_VALUE_14 = NO_RENAME;
    public static final String DEVICE_MODEL_14 = NO_RENAME;
}
