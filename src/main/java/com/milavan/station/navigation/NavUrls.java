/*
 * Holds the app's navigation addresses as string constants. Most are built by appending a path to
 * NAV_BASE_URL. A few use another scheme or host, or a full literal link. Only NAV_URLS_SCAN
 * depends on outside state, a flag in BarcodeConfig. Several constants resolve to the same string.
 */
package com.milavan.station.navigation;

import com.milavan.station.config.BarcodeConfig;

public class NavUrls {

    /**
     * Scheme for the main base URL, which every NAV_BASE_URL route below inherits.
     */
    final public static String NAV_URL_SCHEME = "http://";

    /**
     * A second, custom scheme, used only in NAV_BASE_URL_2.
     */
    final public static String NAV_URL_SCHEME_2 = "cnstation://";

    final public static String NAV_URL_HOST = "station.example";

    final public static String NAV_BASE_URL = NAV_URL_SCHEME + NAV_URL_HOST;

    public static final String NAV_URL_DEBUG = NAV_BASE_URL + "/debug_page";

    public final static String NAV_URL_MAIN = NAV_BASE_URL + "/main";

    public static final String NAV_BASE_URL_2 = NAV_URL_SCHEME_2 + "station.example";

    public static final String NAV_URLS_INVENTORY_MAIN_URL = NAV_BASE_URL + "/inventory_main";

    public static final String NAV_URLS_BARCODE_URL = NAV_BASE_URL + "/barcode_scan";

    public static final String NAV_URLS_MONITOR_LIVE = NAV_BASE_URL + "/monitor_live";

    public static final String NAV_URLS_MONITOR_PLAYBACK = NAV_BASE_URL + "/monitor_playback";

    public static final String NAV_URLS_SCAN = NAV_BASE_URL + (BarcodeConfig.scanV2Enabled ? "/tools_scan_v2" : "/tools_scan");

    public static final String NAV_URL_CNUSERINFO_URL = NAV_BASE_URL + "/st_cn_userinfo";

    public static final String NAV_URL_ENVMENU_URL = NAV_BASE_URL + "/mock";

    public static final String NAV_URL_SAAS_MAINPAGE_URL = NAV_BASE_URL + "/station_home_page";

    public static final String NAV_URL_PRE_ORDER_CHECK_OUT_URL = NAV_BASE_URL + "/actionUrl";

    public static final String NAV_URL_PHONE_HOME_PAGE = NAV_BASE_URL + "/phone_home_page";

    public static final String NAV_URL_NEW_COMMON_PRE_CHECKIN = NAV_BASE_URL + "/cm_pre_activity";

    public static final String NAV_URL_PHONE_WINDVANE_PAGE = NAV_BASE_URL + "/windvane_activity";

    public static final String NAV_URL_PICK_UP = NAV_BASE_URL + "/pickup";

    /**
     * Holds the same string as NAV_URL_COMMUNITY_PICKUP further down, so either name reaches the
     * same route.
     */
    public static final String NAV_URL_COMMUNITY_PICK_UP = NAV_BASE_URL + "/community_pickup";

    public static final String NAV_URL_QUERY_ORDER = NAV_BASE_URL + "/query_order";

    public static final String NAV_URL_COM_QUERY_ORDER = NAV_BASE_URL + "/com_query_order";

    /**
     * The path segment is kept exactly as written, since a route string must match character for
     * character.
     */
    public static final String NAV_URL_MULTIPLE_ORDER = NAV_BASE_URL + "/multiple_orde";

    public static final String NAV_URL_IMAGE_BUCKET = NAV_BASE_URL + "/image_bucket";

    public static final String NAV_URL_IMAGE_PREVIEW = NAV_BASE_URL + "/image_preview";

    public static final String NAV_URL_PACKAGE_QUERY = NAV_BASE_URL + "/package_query";

    public static final String NAV_URL_QUERY_ORDER_AND_PICK_UP = NAV_BASE_URL + "/query_order_and_pick_up";

    public static final String[] NAV_URL_QUERY_BY_MOBILE = new String[]{
            NAV_BASE_URL + "/query"
    };

    public static final String NAV_URL_SUPER_SEARCH = NAV_BASE_URL + "/super_search";

    public static final String NAV_URL_LOGOUT = NAV_BASE_URL + "/logout";

    public static final String NAV_URL_SWITCH_STAFF_URL = NAV_BASE_URL + "/switch_staff";


    public static final String NAV_URL_ARRIVING_ORDERS = NAV_BASE_URL + "/arriving_orders";

    public static final String NAV_URL_PERMISSION_MANAGEMENT = NAV_BASE_URL + "/permission_management";

    public static final String NAV_URL_MSGCENTER_LIST = NAV_BASE_URL + "/msgcenter_list";

    public static final String NAV_URL_MSGCENTER_DETAIL = NAV_BASE_URL + "/msgcenter_detail";

    public static final String NAV_URL_COMPLAIN_INFO = NAV_BASE_URL + "/complain_info";

    public static final String NAV_URL_COMPLAIN_DETAIL = NAV_BASE_URL + "/complain_detail";

    public static final String NAV_URL_COMPLAIN_PROCESS = NAV_BASE_URL + "/complain_process";

    public static final String NAV_URL_COMPLAIN_WORKORDER = NAV_BASE_URL + "/complain_workorder";

    /**
     * Equal in value to NAV_URL_WEBVIEW and NAV_URL_WEBVIEW_URL, so any string comparison treats
     * the three alike.
     */
    public static final String NAV_URL_NEW_WEBVIEW = NAV_BASE_URL + "/new_webview";

    public static final String NAV_URL_NEW_WEBVIEW_UC = NAV_BASE_URL + "/new_webview_uc";

    public static final String NAV_URL_OFFLINE_SIGN_UP = NAV_BASE_URL + "/offline_sign_up";

    public static final String NAV_URL_ABNORMAL_FEEDBACK = NAV_BASE_URL + "/abnormal_feedback";

    public static final String NAV_URL_SCAN_TO_DELIVERY_V2 = NAV_BASE_URL + "/scan_to_delivery_v2";

    /**
     * 已籍挪件
     */
    public static final String NAV_URL_MOVE_PACKAGE = NAV_BASE_URL + "/move_package";

    public static final String NAV_URL_NEWCUPBOARD = NAV_BASE_URL + "/new_cupborad";

    public static final String NAV_URL_NEW_COMMON_WAREHOUSE = NAV_BASE_URL + "/new_checkin";

    public static final String NAV_URL_CABINET_NEW_COMMON_WAREHOUSE = NAV_BASE_URL + "/cabinet_newcommon_warehouse";

    public static final String NAV_URL_CABINET_ONEKEY_LOCKER_SCANNER = NAV_BASE_URL + "/onekey_locker_scanner";

    /**
     * The path segment is used as it stands.
     */
    public static final String NAV_URL_HUOYAN = NAV_BASE_URL + "/huoyan";

    public static final String NAV_URL_BASIS_WAREHOUSE = NAV_BASE_URL + "/basis_warehouse";

    public static final String NAV_URL_SCAN_TO_DELIVERY = NAV_BASE_URL + "/scan_to_delivery";

    public static final String NAV_URL_SCAN_TO_RECEIVE = NAV_BASE_URL + "/scan_to_receive";

    public static final String NAV_URL_SCAN_TO_SIGN_FOR = NAV_BASE_URL + "/scan_to_sign_for";

    public static final String NAV_URL_SCAN_TO_SEARCH = NAV_BASE_URL + "/scan_to_search";

    public static final String NAV_URL_CHECK_INVENTORY_ONEBYONE = NAV_BASE_URL + "/checkInventory_obyo";

    public static final String NAV_URL_PERMISSION_GRANTOR = NAV_BASE_URL + "/permission_grantor";

    public static final String NAV_URL_COMMUNITY_WAREHOUSE = NAV_BASE_URL + "/community_warehouse";

    public static final String NAV_URL_CAMPUS_WAREHOUSE = NAV_BASE_URL + "/campus_warehouse";

    /**
     * This and the next two help-center links point to a separate host as full literals. They
     * differ only in the site query value: community, pda or school.
     */
    public static final String NAV_URL_HELP_CENTER_COMMUNITY = "http://help.example/go/rgn/station/m-post-help-center.php?site=community";

    public static final String NAV_URL_HELP_CENTER_PDA = "http://help.example/go/rgn/station/m-post-help-center.php?site=pda";

    public static final String NAV_URL_HELP_CENTER_SCHOOL = "http://help.example/go/rgn/station/m-post-help-center.php?site=school";

    private static final String NAV_URL_HELP_CENTER_HOST = "help.example/go/rgn/station/m-post-help-center.php";

    /**
     * The constant's name and its path segment are spelled differently; the string value is what
     * navigation matches on.
     */
    public static final String NAV_URL_SHANROCK_RETURN_URL = NAV_BASE_URL + "/shamrock_returnback";

    public static final String NAV_URL_SETTING_CENTER = NAV_BASE_URL + "/setting_center";

    public static final String NAV_URL_STATION_QUEUE_PICKUP = NAV_BASE_URL + "/queue_pickup";

    public static final String NAV_URL_BUYER_REJECT = NAV_BASE_URL + "/buyer_reject";

    public static final String NAV_URL_DATACENTER_REJECT = NAV_BASE_URL + "/data_center/reject";

    public static final String NAV_URL_STATION_REJECT = NAV_BASE_URL + "/station_reject";

    public static final String NAV_URL_WEBVIEW = NAV_BASE_URL + "/new_webview";

    public static final String NAV_URL_WEBVIEW_URL = NAV_BASE_URL + "/new_webview";

    public static final String NAV_URL_HANDLE_EXCEPTION_PACKAGE = NAV_BASE_URL + "/handle_exception_package";

    public static final String NAV_URL_ARRIVED_STATION_ORDER = NAV_BASE_URL + "/arrived_station_order";

    public static final String NAV_URL_DATA_CENTER_COMMUNITY = NAV_BASE_URL + "/data_center_community";

    public static final String NAV_URL_MAP = NAV_BASE_URL + "/map";

    /**
     * Holds only a scheme, with no host or path, so it serves as a prefix rather than a complete
     * address.
     */
    public static final String NAV_MINIAPP_URL = "miniapp://";

    public static final String NAV_URL_PHOTO_LIMIT_GALLERY = NAV_BASE_URL + "/photo_limit_gallery";

    public static final String NAV_URL_PHOTO_GALLERY = NAV_BASE_URL + "/photo_gallery";

    public static final String NAV_URL_VIDEOPLAY = NAV_BASE_URL + "/video_play";

    public static final String NAV_URL_FEEDBACK = NAV_BASE_URL + "/feedback";

    public static final String NAV_URL_INSTRUCTIONS = NAV_BASE_URL + "/instructions";

    public static final String NAV_URL_STATION_HOME_MENU = NAV_BASE_URL + "/station_home_menu";

    /**
     * Duplicates the value of NAV_URL_COMMUNITY_PICK_UP above.
     */
    public static final String NAV_URL_COMMUNITY_PICKUP = NAV_BASE_URL + "/community_pickup";

    /**
     * Name and path segment are used as they stand.
     */
    public static final String NAV_URL_STATION_WEEX_CONTAINER = NAV_BASE_URL + "/stwx_container";

    public static final String NAV_URL_SETTING_MSG_SEND = NAV_BASE_URL + "/setting_center/send_message_mode";

    public static final String NAV_URL_SETTING_MOVE_PACKAGE = NAV_BASE_URL + "/setting_center/move_package_mode";

    public static final String NAV_URL_MULTI_PACKAGE_LIST = NAV_BASE_URL + "/multi_package_list";

    public static final String NAV_URL_MONTH_RECEIPT_BAGS = NAV_BASE_URL + "/month_receipt_bags";
}
