/*
 * Router addresses for the station home page and its tabs, plus the bare tab names. Each tab
 * address is the home address with a tab query parameter whose value equals one of the TAB_
 * constants; the home tab has no constant of its own.
 */
package com.milavan.station.utils;

public class RouterURLUtils {

    public static final String STATION_HOME_URL = "http://milavan.com/station_home_page";
    //站点首页
    public static final String STATION_HOME_FRAGMENT_V2_NAME = "http://milavan.com/station_home_page?tab=home";
    public static final String STATION_MESSAGE_LIST_FRAGMENT_NAME = "http://milavan.com/station_home_page?tab=message_list";
    //业务管理
    public static final String ST_H5_WV_WEB_VIEW_BUSINESS_FRAGMENT_UC_NAME = "http://milavan.com/station_home_page?tab=business";
    //个人中心
    public static final String PERSONAL_FRAGMENT_NAME = "http://milavan.com/station_home_page?tab=personal";
    //包裹管理
    public static final String STATION_WX_FRAGMENT_NAME = "http://milavan.com/station_home_page?tab=package_management";

    /**
     * Same text as the tab value in STATION_MESSAGE_LIST_FRAGMENT_NAME; the other TAB_ names match
     * their addresses the same way, so changing one side means changing the other.
     */
    public static final String TAB_MESSAGE_LIST = "message_list";

    public static final String TAB_PERSONAL = "personal";

    public static final String TAB_PACKAGE_MANAGEMENT = "package_management";

    public static final String TAB_BUSINESS = "business";

}
