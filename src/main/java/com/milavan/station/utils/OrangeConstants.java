/*
 * Holds the group names and key names of configuration entries as string constants in an
 * interface, so every field is implicitly public static final. Lookups use the string value, not
 * the field name. The values mix snake_case and camelCase, so each must match the stored name
 * exactly rather than be derived from the field name. Each field is a compile-time constant, so
 * Java copies its value into every class that uses it, and a changed value takes effect only after
 * those classes are recompiled.
 */
package com.milavan.station.utils;

/**
 * 配置中心相关常量
 */

public interface OrangeConstants {

    /**
     * 配置GROUP
     */
    String GROUP_COMMON_CONFIG_PROPERTY = "station_android_configure";
    String GROUP_COMMON_PROPERTY = "urlRouter";
    String GROUP_OCR = "OCR";
    String GROUP_COMPONENT_PROPERTY = "product_config";

    /**
     * 配置KEY
     */
    String KEY_OPEN_NEW_ADS_DATA = "open_new_ads_data";
    String KEY_ENABLE_HUMAN_ACTIVITIES = "enableHumanActivities";
    String KEY_SOCKET_TIMEOUT = "socket_timeout";//socket 打印机通道超时
    String KEY_CONNECTION_TIMEOUT = "connection_timeout";//socket打印机连接超时
    String KEY_PRINT_READ_TIMEOUT = "print_read_timeout";//读取状态和图片的超时
    String KEY_SHELFCODE_CLIP = "shelfcode_clip";

    String KEY_FILE_WHITE_LIST_SWITCH_ON = "file_white_list_switch_on";//文件上传白名单是否生效
    String KEY_FILE_WHITE_LIST = "file_white_list";//文件上传白名单
    String KEY_APP_WHITE_LIST = "app_white_list";

    String KEY_CHECK_IN_UPLOAD = "checkInUpload";
    String KEY_CHECK_OUT_UPLOAD = "checkOutUpload";
    String KEY_COMMON_MAIL_NO_PATTREN = "mailNOPattern";
    String KEY_COMMON_MAIL_NO_MIN_LEN = "mailNOMinLen";
    String KEY_OSS_UPLOAD = "ossUploadNew";
    String OPEN_MESSAGE_BOX = "open_message_box";

    String MESSAGE_BOX_SHOW_TIME = "message_box_show_time";
    String FLOATING_POLLING_MILLIS = "floating_polling_millis";

    String COMMON_GROUP = "common";

    String OPEN_DETECT_NVR = "open_detect_nvr";
    String VOICE_RECOGNITION = "voice_recognition";
    String VOICE_RECOGNITION_STATIONS = "voice_recognition_stations";
    String ENABLE_MONITOR = "enableMonitor";
    String USE_TTS_CACHE = "use_tts_cache";
    String KEY_D = "d";

    String BARCODE_EMPTY_FILTER = "barcodeEmptyFilter";
    /**
     * 智能料柜页面的配置
     */
    String INVENTORY_SHELF_LIST = "inventory_shelf_list";
    String INVENTORY_DETAIL = "inventory_ditail";



    //流水号自增的开关
    String KEY_INCREASE_SEQ = "increase_seq";

    String UNIFIED_PICKUP_KEY = "pickup"; //统一取件挂载的key

    String KEY_START_HOUR = "startHour";

    String KEY_END_HOUR = "endHour";


    String NOTIFICATION_CONFIG = "notificationConfig";

    String NETWORK_CONFIG = "networkConfig";
    /**
     * Has the same value as NETWORK_CONFIG, so both names read the same entry.
     */
    String NETWORKCONFIG = "networkConfig";

    String WAREHOUSE_KEY = "warehouse";
    String KEY_MODULE_LIST = "module_list";
    String KEY_STATION_LIST = "station_list";

    String DEAD_MAN = "dead_man";

    String KEY_WIFI_SCAN_INTERVAL = "wifiscaninterval";

    /**
     * The field name's casing does not matter for lookup; only the value 'acquisitionInterval' is
     * used.
     */
    String KEY_acquisition_Interval = "acquisitionInterval";
    /**
     * 订阅接口使用saas页面
     */
    String NEED_SAAS_HOME_PAGE = "use_saas_page";

    //调拨中心
    String REAGIGN_WEEX_PAGE = "reassign_wx";


    String WH_FUNCTION_CONFIG = "wh_product_config";


    String DEVICE_CENTER_URL_KEY = "device_center";//设备中心

    String DATA_CENTER_URL_KEY = "data_center_url";//数据中心

    String DATACENTER_LOGO_ELEVEN_KEY = "datacenter_logo_eleven";

    String DEVICE_SCAN_FILTER_KEY = "printer_filter";
    String DEVICE_PRINTER_URL_SPLITE_KEY = "url_split";

    String DEVICE_SCAN_PRINTER_URL_KEY = "device_scan_printer";
    String DEVICE_PRINTER_HELP_URL_KEY = "printer_help_url";
    String DEVICE_ADD_PRINTER_URL_KEY = "device_add_printer";

    String URL_HELP_PACKAGE_OUT = "url_help_package_out";//出库帮助中心链接

    String URL_HELP_PACKAGE_IN = "url_help_package_in";//入库帮助中心链接

    String URL_HELP_SEND_HOME = "url_help_send_home";//送货上门帮助中心

    String URL_HELP_PACKAGE_MANAGEMENT = "url_help_package_management";

    String URL_HELP_PACKAGE_SEND_MAIL = "url_help_package_send_mail";

    String KEY_PRINTER_OTA_FORCE_CANCEL_COUNT = "ota_printer_force_cancel_count";
    String KEY_PRINTER_OTA_NOT_FORCE_REMIND_COUNT = "ota_printer_not_force_remind_count";
    String KEY_REAL_PERSON_VERIFY_MODE = "realperson_verify_mode";

    String KEY_PRINT_LENGTH_CONFIG = "print_length_config";

    String KEY_OPEN_SCREEN = "openScreen";

    //自定义广告语相关的key
    String KEY_PRINTER_DEFAULT_AD_PIC = "printer_default_ad_pic";

    String KEY_PRINTER_DEFAULT_AD_QRCODE = "printer_default_ad_qrcode";

    String KEY_NO_ADS_TEMPLATETYPES = "no_ads_templatetypes";

    String PRE_CHECKIN_RIMIND_DIALOG = "pre_checkin_remind_dialog";

    String IN_PACKAGE_PRE_LIST = "in_package_pre_list";


    /**
     * RTSP
     */
    String RTSP_SCAN_SLEEP_TIME = "rtsp_sleep_time";
    String RTSP_TIME_OUT = "rtsp_socket_timeout";
    String RTSP_ABLED = "rtsp_abled";

    String STATION_SETTING_TAG_PRINT_URL = "tag_print_url";
    String STATION_SETTING_URL = "staff_url";
    String DEFAULT_STAFF_MANAGER_KEY = "staff_manager_url";
    /**
     * Unlike its neighbours, this holds a full script address rather than a key name.
     */
    String DEFAULT_STAFF_MANAGER_URL = "https://cdn.example/wireless_station/staff_manage/0.0.2/shift.vue.js";

    /**
     * 订阅、手机号黑名单相关的配置
     */
    String SHIELDING_BY_HOST = "shielding_by_host";//根据host
    String SHIELDING_BY_REGEX = "shielding_by_regex";//通过正则表达式来筛选

    String KEY_MAX_ADS_WAIT_TIMEOUT = "max_ads_wait_timeout";

    String KEY_WAYBILL_NUMBER_PATTERN = "wayBillNumber_pattern_encode";// 正则表达式

    String SECURITY_CHECK = "securityCheck";// 安全检测相关的配置

    String SECURITY_LIMIT = "securityLimit";

    /**
     * The connection and socket timeout keys come in pairs, one pair for each name suffix.
     */
    String KEY_OCR_CON_TIMEOUT_ALIYUN = "conTimeoutAliyun";
    String KEY_OCR_SOC_TIMEOUT_ALIYUN = "socTimeoutAliyun";
    String KEY_OCR_SHOW_REC_FROM_SERVER_ONLY = "showRecFromServerOnly";
    String KEY_OCR_CON_TIMEOUT_MILAVAN = "conTimeoutMilavan";
    String KEY_OCR_SOC_TIMEOUT_MILAVAN = "socTimeoutMilavan";
    String KEY_OCR_MOBILE_PATTERN = "mobilePattern";
    String KEY_DESTROY_SOUND_POOL = "destroy_sound_pool";
    String KEY_SHOW_DIALOG_LIMIT_ERROR = "show_dialog_limit_error";
    String KEY_SHOW_DIALOG_LIMIT_UPDATE = "show_dialog_limit_update";
    String KEY_SHOW_ROM_UPDATE = "show_rom_update";
    String KEY_IS_TARGET_STATION = "isTargetStation";
    String KEY_INTERVAL_D = "interval_d";
    String KEY_TRACE_ENABLE="trace_enable";
    String KEY_TRACE_ENABLE_NEW="trace_enable_new";
    String DIAGNOSTIC_CONFIG = "diagnosticConfig";



}
