/*
 * Holds shared key names, request and result codes, broadcast action names, service, channel and
 * bucket identifiers, and user-facing permission texts as static fields, with no methods. The
 * static final literals and int expressions are compile-time constants that the compiler copies
 * into each class that reads them, so a changed value reaches those classes only after they are
 * rebuilt. The non-final String fields are read at run time and can be reassigned by any code. The
 * first access to one of them triggers static initialization, which runs the field initializers in
 * textual order, including the external-storage lookup for imagesDir and the alias fields that
 * copy earlier values.
 */
package app.util;

import android.os.Environment;

public class StationConstants {
	
	/**
	 * Intent filters match actions by exact string, so the sender and the receiver must use this
	 * text unchanged.
	 */
	public static final String ACTION_SESSION_EXPIRED = "com.milavan.cainiaostation.SESSION_EXPIRED";

	public static final String GLOBAL_STRING_DAILY = "test";
	public static final String GLOBAL_STRING_RELEASE = "online";
	public static final String GLOBAL_STRING_DEVELOP = "pre";
	public static final String GLOBAL_STRING_KEY = "env_flag";
	
	public static final String GUOGUO_LOCAL_SPF_DATA_NAME = "userdata";

	public static final String COMMON_APPKEY_KEY = "APPKEY_KEY";
	public static final String COMMON_TTID_KEY = "TTID_KEY";

	public static final int MTOP_REQUEST_FAILED = 79999;
	public static final int NETWORK_REQUEST_FAILED = 39313;

	public static final int PHENIX_LOAD_FILLET_TYPE = 1;// 圆角

	public static final String ASSETS_ROOT_FOLDER = "weex_js";

	/**
	 * Four consecutive values from 0x111 to 0x114, so one handler can switch on them.
	 */
	public static final int HOT_REFRESH_CONNECT = 0x111;
	public static final int HOT_REFRESH_DISCONNECT = 0x112;
	public static final int HOT_REFRESH_REFRESH = 0x113;
	public static final int HOT_REFRESH_CONNECT_ERROR = 0x114;

	public static final int REQUEST_TYPE_DETAIL = 80022;
	public static final int REQUEST_TYPE_CANCLE = 80023;
	public static final int REQUEST_TYPE_NOMOREDATA = 80024;

	/**
	 * The price lookup codes are adjacent numbers, 80026 for success and 80027 for failure.
	 */
	public static final int SENT_PACKAGE_SECCESS = 80024;
	public static final int SENT_PACKAGE_FAILED = 80025;
	public static final int GET_SEND_PRICE_SECCESS = 80026;
	public static final int GET_SEND_PRICE_FAILED = 80027;
	public static final int SENT_PACKAGE_SUMBIT_KEY = 90006;
	public static final int STATION_SCHOOL_USER_TYEP = 90007;
	public static final int SENT_PACKAGE_FOR_RESULT = 10001;//寄快递返回码

	//寄快递常用字段
	public static final String SENT_STATIONID_KEY = "SENT_STATIONID_KEY"; //快递点ID
	/**
	 * Each key string equals its field name, so a literal with the same text still matches, while
	 * renaming a field alone leaves its key unchanged.
	 */
	public static final String SENT_SUPPORTALIPAY_KEY = "SENT_SUPPORTALIPAY_KEY";// 支持支付宝
	public static final String SENT_STANDARDPRICE_KEY = "SENT_STANDARDPRICE_KEY";
	public static final String SENT_KUAIDINOHAND_KEY = "SENT_KUAIDINOHAND_KEY"; //手写面单
	public static final String SENT_FOR_RESULT_KEY = "SENT_FOR_RESULT_KEY"; //寄快递是否有返回结果
	public static final String SENT_STATIONNAME_KEY = "SENT_STATIONNAME_KEY"; //快递点名称
	public static final String SENT_DISTANCE_KEY = "SENT_DISTANCE_KEY"; //配送距离

	public static final String SERVICE_H5 = "http://h5.shop.example/m-post/declaration.html";
	public static final String SERVICE_H5_KEY = "sendOrderDeclaration";
	/**
	 * ADDRESS_BOOK_RESULT_KEY holds infoData, which is unrelated to its field name. The three
	 * request keys before it hold text that matches their name suffixes.
	 */
	public static final String ADDRESS_BOOK_KEY_use_cache = "use_cache";
	public static final String ADDRESS_BOOK_KEY_is_from_sender = "is_from_sender";
	public static final String ADDRESS_BOOK_KEY_sender_city = "sender_city";
	public static final String ADDRESS_BOOK_RESULT_KEY = "infoData";

	public static final String IS_STUDENT_TYEP = "is_student";

	/**
	 * constants used by address add feature
	 */
	public static final String ADDRESS_ADD_KEY_address_info = "address_info";
	public static final String ADDRESS_ADD_KEY_address_type = "address_type";
	public static final String ADDRESS_ADD_KEY_address_mode = "address_mode";
	public static final String ADDRESS_ADD_VALUE_sender = "sender";
	public static final String ADDRESS_ADD_VALUE_receiver = "receiver";
	public static final int ADDRESS_ADD_KEY_mode_add = 100;
	/**
	 * Edit and write are derived from the add mode: 100 * 2 = 200 and 100 * 3 = 300. Changing the
	 * add value moves all three while keeping them distinct, and as final int expressions they
	 * stay compile-time constants usable as switch labels.
	 */
	public static final int ADDRESS_ADD_KEY_mode_edit = ADDRESS_ADD_KEY_mode_add * 2;
	public static final int ADDRESS_ADD_KEY_mode_write = ADDRESS_ADD_KEY_mode_add * 3;
	/**
	 * The sender and receiver request codes, 400 and 500, differ, so a result handler can tell the
	 * two apart by code.
	 */
	public static final int ADDRESS_REQUESTCODE_SENDER = 400;
	public static final int ADDRESS_REQUESTCODE_RECEIVER = 500;

	public static final String BUNDLE_URL = "bundle_url";

	/**
	 * Plain static fields, not constants: any code may reassign these defaults, and later readers
	 * in the process see the new value. Nothing here orders writes and reads across threads.
	 */
	public static String defaultPage = "home";
	public static String themeName = "milavan_theme_370";
	public static String stationRole = "station";

	/**
	 * Three full routing addresses. The fields after them are only fragments of a URL: two file
	 * suffixes, two host prefixes and a scheme prefix.
	 */
	public static final String STATION_NAV_JUMP_CONTAINER_PAGE = "guoguo://go/cnWeexFilterPage"; // 通过容器加载weex和H5
	public static final String STATION_WEBVIEW_PATH_KEY = "guoguo://go/stationWebView"; // 通过WebView中加载weex和H5
	public static final String STATION_NAV_URL_LOGISTIC_DETAIL = "guoguo://go/logistic"; // 物流详情

	public static final String STATION_NAV_FILTER_WEEX_PATH = ".js"; // 用来判断是否是weex路径
	public static final String STATION_NAV_FILTER_HTTPS_PATH = "https://courier.example"; // 用来过滤http路径
	public static final String STATION_NAV_FILTER_HTTP_PATH = "http://courier.example"; // 用来过滤http路径
	public static final String STATION_NAV_FILTER_H5_PATH = ".html"; // 用来过滤H5路径

	public static final String STATION_NAV_FILTER_NATIVE_PATH = "guoguo://"; // 用来过滤native路径

	public static final String STATION_AGOO_ACTION = "com.milavan.station.intent.action.AGOO";
	public static final String STATION_AGOO_CONTENT = "content";


	/**
	 * Begins with '?', so it has the form of a query fragment added to a URL rather than a
	 * standalone name.
	 */
	public static final String WEEX_SAMPLES_KEY = "?weex-milavan";

	public static final String WEEX_NAV_JUMP_PARAM_KEY = "param_key";

	public static final String WEEX_TPL_KEY = "_wx_tpl";
	public static final String WX_ASSETS_FOLDER = "wx_assets_folder";

	public static final String KEY_STATION_ID = "station_id";
	public static final String KEY_STATION_ORDER_ID = "station_order_id";
    public static final String KEY_STATION_ORDER_CODE = "station_order_code";

    /**
     * The text here differs from mailNoKey and stOrderCodeKey further down, so the two sets of key
     * names are not interchangeable.
     */
    public static final String ST_MAIL_NO = "mail_number";
	public static final String ST_ORDER_CODE = "order_code";
	public static final String ST_CP_CODE = "company_code";

	public static final String KEY_ITEM_POSITION = "is_item_position";
	public static final String KEY_ENTRUST_ORDER_ID = "entrust_order_id";
	public static final String KEY_ENTRUST_SHOW_FRAGMENT = "entrust_show_fragment";

    /**
     * 188 is distinct from the other request codes here: 400, 500 and 10001.
     */
    public static final int SHAMROCK_REQUEST_CODE = 188;
    /**
     * Computed once during static initialization from Environment.getExternalStorageDirectory(),
     * so it reflects the storage root at the first use of the class. Nothing here creates the
     * directory.
     */
    public static String imagesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/station/images";
    /**
     * Exact identifier strings that mix underscores and hyphens, as in station_send_oss and
     * station-send-private, so they cannot be rebuilt from field names.
     */
    public static String station_send_oss = "station_send_oss";
    public static String station_send_private = "station-send-private";
    public static String gpy_oss = "gpy-oss";
    public static String mtl_oss = "mtl";
    public static String pickup_oss = "pickup";
    public static String logout_oss = "logout";
    public static String roadBatteryService = "XoneAppOperateInstructionService";
    public static String dingtalk_content = "dingtalk_unread";
    public static String push_message_dot = "tps_promotion_leader_home_dot_accs";
    public static String school_service = "school_waimai_location_service";
    public static String cabinet_oss = "cabinet";
    /**
     * Holds the same text as wirelessChannel below, but only wirelessChannel is final, so only
     * that field is inlined at compile time and protected from reassignment.
     */
    public static String WLOGIN_APPKEY = "milavan-station-wireless";
    public static String COMMUNICATE = "communicate";
    public static String STATION_COMMON_ACCS = "station_common_accs";
    public static String IOT_DEVICE_MESSAGE = "IOT_DEVICE_MESSAGE";
    public static String IOT_DEVICE_MESSAGE_MQTT = "MQTT_IOT_DEVICE_MESSAGE";
    public static String station_plugin_installed_package = "com.camera.administrator.cainaioplugin";
    public static String station_plugin_xposed = "de.robv.android.xposed.installer";
    public static String employeeId = "employeeId";
    public static String deviceToken = "deviceToken";
    public static String loginChannel = "loginChannel";
    /** The identifier the patch and update queries of the app are sent with. */
    public static final String wirelessChannel = "milavan-station-wireless";
    public static String location_get_gps = "location_gps";
    public static String locationGetMtd = "locationGetMtd";
    public static String locaPerm = "locaPerm";
    public static String locaWifi = "wifi";
    public static String platformSessionId = "milaVanSessionId";
    public static String platformAccountId = "milaVanAccountId";
    public static String platformEmployeeId = "milaVanEmployeeId";
    public static String loginType = "loginType";
    public static String sourceFrom = "sourceFrom";
    public static String requestId = "requestId";
    /**
     * Twenty-eight String fields, abrandV1 to abrandV28, with fixed literals. Nothing in this
     * class reads them, and because they are non-final they can be reassigned at run time.
     */
    public static String abrandV1 = "ZH188V100";
    public static String abrandV2 = "95";
    public static String abrandV3 = "BW189V100";
    public static String abrandV4 = "95E";
    public static String abrandV5 = "SF186V100";
    public static String abrandV6 = "70";
    public static String abrandV7 = "KB188V100";
    public static String abrandV8 = "95W";
    public static String abrandV9 = "KB172V100";
    public static String abrandV10 = "95VV5";
    public static String abrandV11 = "KB2A3V100";
    public static String abrandV12 = "95WV5";
    public static String abrandV13 = "KB2A5V100";
    public static String abrandV14 = "50";
    public static String abrandV15 = "KBA2KV100";
    public static String abrandV16 = "95V4G";
    public static String abrandV17 = "95VR2V100";
    public static String abrandV18 = "95WV6";
    public static String abrandV19 = "ZNHA6V100";
    public static String abrandV20 = "60";
    public static String abrandV21 = "YFA7V100";
    public static String abrandV22 = "70V1";
    public static String abrandV23 = "KB3A5V100";
    public static String abrandV24 = "50V1";
    public static String abrandV25 = "A5VR2V100";
    public static String abrandV26 = "50V2";
    public static String abrandV27 = "A65V100";
    public static String abrandV28 = "65";
    public static String employee_management_module = "EmployeeManagement";
    public static String isOpenEmployeeKey = "ISOPENEMPLOYEE";
    public static String urlKey = "url";
    public static String webviewTitle = "webview_title";
    public static String modeKey = "mode";
    public static String mailNoKey = "mailNo";
    public static String stOrderCodeKey = "stOrdercode";
    public static String reasonKey = "reason";
    public static String voucherTypeCodeKey = "voucherTypeCode";
    public static String voucherTypeDescKey = "voucherTypeDesc";
    public static String needResultKey = "needResult";
    public static String typeKey = "type";
    public static String companyNameKey = "companyName";
    public static String companyIdKey = "companyId";
    public static String expressNameKey = "expressName";
    public static String expressIdKey = "expressId";
    public static String operateTypeKey = "operateType";
    public static String relationIdKey = "relationId";
    public static String expressCourierIdKey = "expressCnuerId";
    public static String checkInModeKey = "checkInMode";
    public static String checkInModeByMethodKey = "checkInModeByMethod";
    public static String selectedStationIdKey = "selectedStationId";
    public static String temporaryDispatcherKey = "temporaryDispatcher";
    /**
     * STATION_PHONE and StationPhone are separate fields with different text, so each comparison
     * must use the exact spelling the other side wrote.
     */
    public static String STATION_PISTOL = "STATION_PISTOL";
    public static String STATION_PHONE = "STATION_PHONE";
    public static String StationPhone = "StationPhone";
    public static String StationPda = "StationPda";
    public static String stationPlugin = "stationPlugin";
    public static String MQTT_PUSH_ACTION = "com.milavan.station.MQTT_PUSH_ACTION";
    public static String ORDER_ONLINE_PAY_SUCCESS_ACTION = "com.milavan.station.ORDER_ONLINE_PAY_SUCCESS_ACTION";
    public static String ORDER_ONLINE_BROADCAST_KEY = "ORDER_ONLINE_BROADCAST_KEY";
    public static String FACE_RECOGNITION_MQTT_PUSH_ACTION = "com.milavan.station.FACE_RECOGNITION_MQTT_PUSH_ACTION";
    public static String FACE_RECOGNITION_BROADCAST_KEY = "FACE_RECOGNITION_BROADCAST_KEY";
    public static String DISTRIBUTION_NET_MQTT_PUSH_ACTION = "com.milavan.station.DISTRIBUTION_NET_MQTT_PUSH_ACTION";
    public static String DISTRIBUTION_NET_BROADCAST_KEY = "DISTRIBUTION_NET_BROADCAST_KEY";
    /**
     * Same text as the platform's BluetoothDevice.ACTION_PAIRING_REQUEST, held here as a plain
     * mutable field.
     */
    public static String BLUETOOTH_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
    public static String REGIEST_SUCCESS = "REGIEST_SUCCESS";
    public static String REGIEST_FAILED = "REGIEST_FAILED";
    public static String STATION_MOBILE_SEND_CERTIFY_ACTION = "com.milavan.station.STATION_MOBILE_SEND_CERTIFY_ACTION";
    public static String STATION_MOBILE_SEND_CERTIFY_BROADCAST_KEY = "STATION_MOBILE_SEND_CERTIFY_BROADCAST_KEY";
    /**
     * Dotted names in the form of Android system properties, with persist. and ro. prefixes; they
     * are names to look up, not property values.
     */
    public static String blue_ota_update_target = "persist.sys.idsd";
    public static String blue_device_name = "ro.product.device";
    public static String blue_version = "ro.build.product";
    public static String blue_current_version = "ro.build.display.id";
    /**
     * HTTP header names are case-insensitive, so this lower-case spelling matches the same header
     * in any casing.
     */
    public static String cabinet_header_name = "x-cn-store-router-id";
    public static String VILLAGE_MINI_STATION = "village_mini_station";
    public static String ACCOUNT_SWITCH_TO_NEW = "ACCOUNT_SWITCH_TO_NEW";
    /**
     * User-facing explanations for location, camera, storage, microphone, and photo and video
     * access. Because they are mutable, a text replaced at run time reaches readers of these
     * fields but not the rationale aliases below.
     */
    public static String GRANT_TO_GET_LOCATION = "请授权驿站掌柜使用位置信息权限，以便于我们在站点实操人员进行入库、出库、上门履约以及其他经营类操作时通过位置信息判断站点实操人员是否符合相应的操作规范要求";
    public static String GRANT_TO_GET_PHOTO = "请授权驿站掌柜使用相机权限，用于面单扫描以及拍照等功能";
    public static String GRANT_TO_SAVE_PHOTO = "驿站掌柜需要使用\"读写设备上的照片及文件\"权限，用于读取/写入图片、文件等功能";
    public static String GRANT_TO_SAVE_APK = "驿站掌柜需要使用\"读写设备上的照片及文件\"权限，用于下载、存储应用新版本安装包";
    public static String GRANT_TO_RECORD_VOICE = "请授权驿站掌柜使用设备麦克风，以便于完成语音输入等相关的功能";
    public static String GRANT_TO_SAVE_PHOTO_VIDEO = "请授权驿站掌柜访问您的照片与视频，用于添加、上传、发布、分享等场景中读取相册或视频内容";
    // The permission explanations, in the order above, under the names the permission requests use.
    public static String permissionRationaleOne = GRANT_TO_GET_LOCATION;
    /**
     * Each alias copies its source once during static initialization, which runs in textual order,
     * so the alias must stay below the field it copies. A simple-name forward reference to a
     * non-final static field does not compile.
     */
    public static String permissionRationaleTwo = GRANT_TO_GET_PHOTO;
    public static String permissionRationaleThree = GRANT_TO_SAVE_PHOTO;
    public static String permissionRationaleFour = GRANT_TO_SAVE_APK;
    public static String permissionRationaleFive = GRANT_TO_RECORD_VOICE;
    public static String permissionRationaleSix = GRANT_TO_SAVE_PHOTO_VIDEO;

    // The ACCS service ids and broadcast actions above, under the names the receivers and senders use.
    public static String pickupChannel = pickup_oss;
    /**
     * As with the rationale aliases, each field here holds its source's value from class
     * initialization on; mtlChannel stays equal to mtl_oss only until either field is reassigned.
     */
    public static String mtlChannel = mtl_oss;
    public static String communicateChannel = COMMUNICATE;
    public static String stationCommonAccsKey = STATION_COMMON_ACCS;
    public static String logoutAction = logout_oss;
    public static String operateInstructionServiceName = roadBatteryService;
    public static String dingtalkUnreadKey = dingtalk_content;
    public static String schoolWaimaiLocationService = school_service;
    public static String tpsPromotionLeaderAccsKey = push_message_dot;
    public static String cabinetChannel = cabinet_oss;
    /**
     * Each alias holds the same text as its source, so an intent filter built from one name
     * matches an action sent under the other.
     */
    public static String mqttPushAction = MQTT_PUSH_ACTION;
    public static String orderOnlinePaySuccessAction = ORDER_ONLINE_PAY_SUCCESS_ACTION;
    public static String orderOnlineBroadcastKey = ORDER_ONLINE_BROADCAST_KEY;
    public static String faceRecognitionPushAction = FACE_RECOGNITION_MQTT_PUSH_ACTION;
    public static String faceRecognitionBroadcastKey = FACE_RECOGNITION_BROADCAST_KEY;
    public static String distributionNetPushAction = DISTRIBUTION_NET_MQTT_PUSH_ACTION;
    public static String distributionNetBroadcastKey = DISTRIBUTION_NET_BROADCAST_KEY;
    public static String bluetoothPairingRequestAction = BLUETOOTH_PAIRING_REQUEST;
    public static String stationMobileSendCertifyAction = STATION_MOBILE_SEND_CERTIFY_ACTION;
    public static String stationMobileSendCertifyBroadcastKey = STATION_MOBILE_SEND_CERTIFY_BROADCAST_KEY;
    /**
     * Only the success key has an alias; REGIEST_FAILED has none.
     */
    public static String registerSuccessKey = REGIEST_SUCCESS;
    /**
     * The two final fields after this one are compile-time constants, unlike the aliases above.
     */
    public static String gpyOssBucket = gpy_oss;

    /** OSS bucket of the check-in waybill pictures. */
    public static final String stationSendOssBucket = "station-checkin";
    /** Station type of a village mini station. */
    public static final String villageMiniStationKey = "VILLAGE_MINI_STATION";
}
