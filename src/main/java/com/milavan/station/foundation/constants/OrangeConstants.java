/*
 * Collects key names used to read Orange configuration values, plus one default value, as
 * constants of an interface. Interface fields are implicitly public, static and final, so members
 * declared without those modifiers are constants too. Any class implementing the interface can use
 * the names unqualified. Keys mix snake case and camel case and must match the remote entries
 * character for character. NETWORKCONFIG and NETWORK_CONFIG both hold "networkConfig", so reading
 * either returns the same entry.
 */
package com.milavan.station.foundation.constants;

/**
 * Orange 配置 key 常量
 */
public interface OrangeConstants {
    /**
     * connection timeout 配置
     */
    public static final String KEY_CONNECTION_TIMEOUT = "connection_timeout";

    /**
     * webSocket域名
     */
    public static final String KEY_WEBSOCKET_DOMAIN = "websocketDomain";

    /**
     * socket timeout 配置
     */
    public static final String KEY_SOCKET_TIMEOUT = "socket_timeout";

    /**
     * Declared without modifiers, yet still public static final because it sits in an interface;
     * each name here equals its value.
     */
    public String RetrievePhoneNumberTextPhone = "RetrievePhoneNumberTextPhone";
    public String RetrievePhoneNumberUrl = "RetrievePhoneNumberUrl";
    public static final String COMMON_GROUP = "common";

    public static final String UNIJMP_TEMPLATES = "unijmp_templates";

    public static final String KEY_CHECK_OUT_UPLOAD = "checkOutUpload";
    public static final String KEY_OSS_UPLOAD = "ossUploadNew";
    public static final String PRIVACY_CHECK_IN_URL = "privacy_check_in_url";
    public static final String RESEARCH_FORBID_TIME = "researchForbidTime";
    /**
     * 恢复扫描的延时
     */
    public static final String RESUME_SCAN_DELAY = "resumeScanDelay";
    /**
     * 是否使用新的多包裹结单跳转判断
     */
    public static final String JUMP_NEW_MULTI_PKG_CHECKOUT = "JUMP_NEW_MULTI_PKG_CHECKOUT";

    public static final String DEAD_MAN = "dead_man";
    /**
     * 预签到提醒弹窗
     */
    public static final String PRE_CHECKIN_RIMIND_DIALOG = "pre_checkin_remind_dialog";

    /**
     * 是否显示 ROM 升级
     */
    public static final String KEY_SHOW_ROM_UPDATE = "show_rom_update";

    public static final String SHIELDING_BY_REGEX = "shielding_by_regex";
    public static final String SHIELDING_BY_HOST = "shielding_by_host";
    public static final String SPECIAL_MOBILE_CHECK_IN_URL = "special_mobile_check_in_url";

    /**
     * Same value as SPECIAL_MOBILE_CHECK_IN_URL, so both constants read the same entry.
     */
    public static final String EDIT_MOBILE_URL = "special_mobile_check_in_url";
    /**
     * Unlike the other members, this holds a full URL rather than a key name.
     */
    public static final String DEFAULT_STAFF_MANAGER_URL =
        "https://static.example/wireless_station/staff_manage/0.0.2/shift.vue.js";
    public static final String DEFAULT_STAFF_MANAGER_KEY = "staff_manager_url";
    public static final String URL_HELP_DEFAULT = "url_help_default";
    public static final String MESSAGE_CENTER_URL = "message_center_url";

    public static final String INVENTORY_DETAIL = "inventory_ditail";
    public static final String INVENTORY_SHELF_LIST = "inventory_shelf_list";

    /**
     * 揽件页面 多个条码是否可选的开关
     */
    public static final String COLLECT_MULTIPLE_BARCODE_CHOICE_SWITCH = "collect_barcode_choice_switch";
    /**
     * 揽件页面 编码为空的条码是否需要过滤的开关
     */
    public static final String COLLECT_FILTER_NO_BARCODE_SWITCH = "collect_filter_no_barcode_switch";
    /**
     * 派件员姓名前缀
     */
    public static final String KEY_DELIVER_NAME_LABEL = "deliver_name_prefix";
    /**
     * 运单号规则
     */
    public static final String KEY_NEW_WAYBILL_RULE_PATTERN = "wayBill_rule";
    /**
     * 运单号黑名单规则
     */
    public static final String KEY_WAYBILL_PRODUCT_CODE_PATTERN = "waybill_black_rule";

    /**
     * 屏蔽空条码
     */
    public static final String BARCODE_EMPTY_FILTER = "barcodeEmptyFilter";
    /**
     * 超期是否用小时来计算
     */
    public static final String IS_EXPIRED_BY_HOUR = "isExpiredByHour";


    /**
     * 普通单号规则
     */
    public static final String KEY_WAYBILL_NUMBER_PATTERN = "wayBillNumber_pattern_encode";

    /**
     * 是否启用监控
     */
    public static final String ENABLE_MONITOR = "enableMonitor";
    public static final String NAMESPACE_URL_ROUTER = "urlRouter";

    /**
     * 打印机默认广告图片
     */
    public static final String KEY_PRINTER_DEFAULT_AD_PIC = "printer_default_ad_pic";

    /**
     * 打印机默认广告二维码
     */
    public static final String KEY_PRINTER_DEFAULT_AD_QRCODE = "printer_default_ad_qrcode";


    /**
     * AI 跳转
     */
    public static final String KEY_JUMP_AI = "jumpAI";

    /**
     * PDA 的 AI 跳转
     */
    public static final String KEY_JUMP_AI_PDA = "jumpAIForPda";

    /**
     * print length 参数
     */
    public static final String KEY_PRINT_LENGTH_CONFIG = "print_length_config";
    /**
     * 打印读取超时
     */
    public static final String KEY_PRINT_READ_TIMEOUT = "print_read_timeout";
    /**
     * 广告最长等待超时
     */
    public static final String KEY_MAX_ADS_WAIT_TIMEOUT = "max_ads_wait_timeout";

    /**
     * 不展示广告的模板类型
     */
    public static final String KEY_NO_ADS_TEMPLATETYPES = "no_ads_templatetypes";

    /**
     * 是否打开新广告数据
     */
    public static final String KEY_OPEN_NEW_ADS_DATA = "open_new_ads_data";

    /**
     * 校园 AI 跳转
     */
    public static final String KEY_JUMP_AI_FOR_SCHOOL = "jumpAIForSchool";

    /**
     * 货架码截取
     */
    public static final String KEY_SHELFCODE_CLIP = "shelfcode_clip";

    /**
     * 实名认证模式Key
     */
    public static final String KEY_REAL_PERSON_VERIFY_MODE = "realperson_verify_mode";

    /**
     * 受信任的域名后缀
     */
    public static final String KEY_TRUSTED_HOST_SUFFIXES = "trusted_host_suffixes";
    public static final String KEY_LIGHT_BAR_CODE_RULE = "light_bar_code_rule";

    /**
     * 通知配置
     */
    public static final String NOTIFICATION_CONFIG = "notificationConfig";

    public static final String  REAGIGN_WEEX_PAGE = "reassign_wx";

    /**
     * 是否上报sls
     */
    public static final String  KEY_ENABLE_REPORT_SLS = "enableReportSls";

    /**
     * 是否使用 TTS 缓存
     */
    public static final String  USE_TTS_CACHE = "use_tts_cache";

    /**
     * 是否强制定位授权
     */
    public static final String  FORCE_LOCATION_AUTH = "forceLocationAuth";

    /**
     * 是否适配1080P的设备
     */
    public static final String  USE_1080P_DEVICES = "use1080PDevices";
    public static final String  DEVICE_SCAN_FILTER_KEY = "printer_filter";

    public static final String  DEVICE_SCAN_PRINTER_URL_KEY = "device_scan_printer";


    /**
     * 高风险链接
     */
    public static final String KEY_HIGH_RISK_LINKS = "high_risk_links";

    /**
     * 是否使用 V6 开屏
     */
    public static final String KEY_OPEN_SCREEN_V6 = "openScreenV6";

    /**
     * 问卷域名
     */
    public static final String  KEY_SURVEY_HOST = "surveyHost";

    /**
     * pda 图片是否使用缓存目录
     */
    public static final String  KEY_PDA_IMAGE_USE_CACHE_FOLDER = "pdaImageUseCacheFolder";

    public static final String KEY_PHONE_USE_CENTER_BARCODE = "phoneUseCenterBarcode";

    public static final String KEY_REPORT_TOUCH_TO_SPEAK_SUCCESS = "reportTouchToSpeakSuccess";

    /**
     * The value ends in an underscore, unlike the other keys here.
     */
    public static final String KEY_REPORT_OOPS_ = "reportOops_";
    //弹窗限制：升级
    public static final String  KEY_SHOW_DIALOG_LIMIT_UPDATE = "show_dialog_limit_update";
    //弹窗限制：错误
    public static final String  KEY_SHOW_DIALOG_LIMIT_ERROR = "show_dialog_limit_error";
    //websocket 心跳间隔
    public static final String KEY_WEBSOCKET_HEARTBEAT_INTERVAL = "webSocketHeartbeatInterval";
    //需要不需要使用新的应用升级策略
    public static final String  USE_NEW_APP_UPDATE = "useNewAppUpdate";
    public static final String KEY_INPACKAGE_threshold = "inpackage_threshold";

    /**
     * 长链接 消息 时效性
     */
    public static final String  LONG_CONNECTION_MESSAGE_TTL = "longConnectionMessageTtl";

    /**
     * 是否使用 V2 签名
     */
    public static final String  KEY_USE_SIGNATURE_V2 = "useSignatureV2";
    public static final String KEY_EDGE_EXTRACT_NAME_UPLOAD = "edgeExtractNameUpload";

    public static final String KEY_AI_SEARCH_SETTING = "searchSetUrl";

    /**
     * 打印机非强制 OTA 升级提醒次数
     */
    public static final String  KEY_PRINTER_OTA_NOT_FORCE_REMIND_COUNT = "ota_printer_not_force_remind_count";
    public static final String KEY_AI_GUIDE_AI_ASSISTANT = "aiGuide";

    public static final String KEY_AI_GUIDE_AI_HOME = "homeGuide";
    /**
     * 是否开启windvane里的closeSaveImage功能
     */
    public static final String KEY_CLOSE_SAVE_IMAGE = "windvaneCloseSaveImage";

    public static final String SUPER_SEARCH_URL = "superSearchUrl";

    public static final String KEY_AI_BOTTOM_LINK = "aiBottomLink";

    public static final String KEY_DISABLE_LOCAL_RENDER_PRINTERS = "disableLocalRenderPrinters";

    /**
     * 网络诊断提醒
     */
    public static final String NETWORK_DIAGNOSTIC_REMINDER = "NetworkDiagnosticReminder";

    /**
     * 网络配置
     */
    public static final String NETWORKCONFIG = "networkConfig";

    /**
     * 拨测配置
     */
    public static final String DIAGNOSTIC_CONFIG = "diagnosticConfig";

    /**
     * 是否启用本地渲染打印
     */
    public static final String KEY_ENABLE_LOCAL_RENDER = "enableLocalRenderPrint";
    /**
     * 预览帧采样间隔
     */
    public static final String KEY_PREVIEW_FRAME_INTERVAL_SAMPLE = "previewFrameIntervalSample";

    /**
     * 网络配置集合
     */
    public static final String NETWORK_CONFIG = "networkConfig";
}
