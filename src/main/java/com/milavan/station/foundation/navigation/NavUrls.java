/*
 * Holds the app's navigation targets as string constants. Most are NAV_BASE_URL, the http scheme
 * plus the shared host, followed by a slash-led path. A few use the cnstation scheme on the same
 * host instead. Because every value is a concatenation of constants, each is a compile-time
 * constant and can be used in switch cases and annotation arguments.
 */
package com.milavan.station.foundation.navigation;

 public class NavUrls {

    /**
     * The host also appears in NAV_URL_HOST as a separate literal, so changing the host means
     * editing both strings.
     */
    public static final String NAV_BASE_URL = "http://milavan.com";
    public static final String NAV_URL_HOST = "milavan.com";

    /**
     * Each page constant is NAV_BASE_URL plus one path, so pages differ only in that path.
     */
    public static final String NAV_URL_ARRIVING_ORDERS = NAV_BASE_URL + "/arriving_orders";
    public static final String NAV_URL_ARRIVED_STATION_ORDER = NAV_BASE_URL + "/arrived_station_order";
    public static final String NAV_URL_ABNORMAL_FEEDBACK = NAV_BASE_URL + "/abnormal_feedback";
    public static final String NAV_URL_STATION_HOME_MENU = NAV_BASE_URL + "/station_home_menu";
    public static final String NAV_URL_AI_ASSISTANT = NAV_BASE_URL + "/ai_assistant";
    public static final String NAV_URL_MULTIPLE_ORDER = NAV_BASE_URL + "/multiple_orde";

    public static final String NAV_URL_DEBUG = NAV_BASE_URL + "/debug_page";
    public static final String NAV_URL_ENVMENU_URL = NAV_BASE_URL + "/mock";

    public static final String NAV_URL_SAAS_MAINPAGE_URL = NAV_BASE_URL + "/station_home_page";
    public static final String NAV_URL_INSTRUCTIONS = NAV_BASE_URL + "/instructions";
    public static final String NAV_URL_CHECK_INVENTORY_ONEBYONE = NAV_BASE_URL + "/checkInventory_obyo";
    public static final String NAV_URL_HUOYAN = NAV_BASE_URL + "/huoyan";
    public static final String NAV_URL_COMMUNITY_PICK_UP = NAV_BASE_URL + "/community_pickup";
    public static final String NAV_URL_MONTH_RECEIPT_BAGS = NAV_BASE_URL + "/month_receipt_bags";
    public static final String NAV_URL_PACKAGE_QUERY = NAV_BASE_URL + "/package_query";
    public static final String NAV_URL_MSGCENTER_DETAIL = NAV_BASE_URL + "/msgcenter_detail";


    /**
     * Includes the "://" separator, so appending NAV_URL_HOST yields the same prefix as
     * NAV_BASE_URL.
     */
    public static final String NAV_URL_SCHEME = "http://";

    public static final String NAV_URL_PHOTO_GALLERY = NAV_BASE_URL + "/photo_gallery";
    public static final String NAV_URL_SHANROCK_RETURN_URL = NAV_BASE_URL + "/shamrock_returnback";

    public static final String NAV_URL_IMAGE_BUCKET = NAV_BASE_URL + "/image_bucket";

    public static final String NAV_URL_SCHEME_2 = "cnstation://";
    /**
     * Built from the second scheme and the host rather than from NAV_BASE_URL. It differs from an
     * http target with the same path only in its scheme.
     */
    public static final String NAV_URL_PROTOCOL_INDEPENDENT_PAGE = NAV_URL_SCHEME_2 + NAV_URL_HOST + "/independentPage";

    public static final String NAV_URL_NEW_COMMON_WAREHOUSE = NAV_BASE_URL + "/new_checkin";
    public static final String NAV_URL_NEW_COMMON_PRE_CHECKIN = NAV_BASE_URL + "/cm_pre_activity";
    public static final String NAV_URL_NEW_WEBVIEW = NAV_BASE_URL + "/new_webview";
     public static final String NAV_URL_NEW_WEBVIEW_UC = NAV_BASE_URL + "/new_webview_uc";

    public static final String NAV_URL_VIDEOPLAY = NAV_BASE_URL + "/video_play";



    public static final String NAV_URLS_BARCODE_URL = NAV_BASE_URL + "/barcode_scan";

    public static final String NAV_URLS_SCAN = NAV_BASE_URL + "/tools_scan_v2";

    public static final String NAV_URL_SETTING_CENTER = NAV_BASE_URL + "/setting_center";
    public static final String NAV_URL_PERMISSION_MANAGEMENT = NAV_BASE_URL + "/permission_management";


     public static final String NAV_URL_SWITCH_STAFF_URL = NAV_BASE_URL + "/switch_staff";
     public static final String NAV_URL_SUPER_SEARCH = NAV_BASE_URL + "/super_search";
    /**
     * Uses the second scheme, unlike the http entries around it.
     */
    public static final String NAV_URL_NETWORK_DIAGNOSE = NAV_URL_SCHEME_2 + NAV_URL_HOST + "/network_diagnose";
    /**
     * The path has two levels, unlike the single-level paths above.
     */
    public static final String NAV_URL_DATACENTER_REJECT = NAV_BASE_URL + "/data_center/reject";

    public static final String NAV_URL_SCAN_TO_RECEIVE = NAV_BASE_URL + "/scan_to_receive";
    public static final String NAV_URL_STATION_WEEX_CONTAINER = NAV_BASE_URL + "/stwx_container";

    public static final String NAV_URL_SCHEME_3 = "router://";
    /**
     * Gives scheme-plus-host prefixes for the other two schemes, matching how NAV_BASE_URL is
     * formed. For example, NAV_URL_PROTOCOL_INDEPENDENT_PAGE equals NAV_BASE_URL_2 +
     * "/independentPage".
     */
    public static final String NAV_BASE_URL_2 = NAV_URL_SCHEME_2 + NAV_URL_HOST;
    public static final String NAV_BASE_URL_3 = NAV_URL_SCHEME_3 + NAV_URL_HOST;
    /**
     * Uses the http base, not the router-scheme base declared just above it.
     */
    public static final String NAV_URL_WEEX2 = NAV_BASE_URL + "/weex2";

}
