/*
 * Holds the route names for taking and delivery pages, and for some of them picks, per SDK
 * environment, between a route name and a full H5 page address. Each getter asks CourierSDK for
 * its environment and checks daily first, then pre-online. In those test environments it returns a
 * CNUrls H5 host plus a page file and a webview-options query; in any other case it returns the
 * plain route name. Whatever consumes these results must therefore accept both bare route names
 * and web addresses.
 */
package com.milavan.sdk.common.constants;

import com.milavan.sdk.CourierSDK;

public class CNNavigateUrls {
    public static final String DELIVERY_ORDER_DETAIL = "delivery_order_detail";

    public static final String DELIVERYCABINET = "deliverycabinet";
    public static final String LOKER_DETAIL = "delivery_locker_detail";

    public static final String H5_TEST = "h5_test";
    public static final String WEEX_TEST = "weex_test";
    public static final String TAKING_ORDER_LIST = "taking_order_list";
    public static final String TAKING_ORDER_UNCOMPLETED_LIST = "taking_order_uncompleted_list";
    public static final String TAKING_ORDER_COMPLETED_LIST = "taking_order_completed_list";
    public static final String TAKING_ORDER_DETAIL = "taking_order_detail";
    public static final String TAKING_ORDER_MODIFY = "taking_order_modify";
    public static final String TAKING_SENDER_DETAIL = "taking_sender_detail";
    public static final String TAKING_ORDER_REARRANGE = "taking_order_rearrange";
    public static final String TAKING_CABINET_REJECT = "taking_cabinet_reject";
    public static final String MESSAGE_BOX = "message_box";
    /**
     * This constant is private, so it is reachable only through getTakingCabinetSendPage, which
     * returns it outside the daily and pre-online environments.
     */
    private static final String TAKING_CABINET_SEND = "taking_cabinet_send";

    /**
     * 寄件Native页面
     */
    public static String getTakingCabinetSendPage() {
        // Daily is checked before pre-online, so if both report true the daily host wins.
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            // The query value is percent-encoded, with %3d for '=' and %26 for '&'. The single
            // __webview_options__ parameter therefore carries
            // canPullDown=NO&showTitleBar=NO&showStatusBar=NO as one value instead of splitting
            // into three parameters.
            return CNUrls.H5_HOST_DAILY + "cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO%26showStatusBar%3dNO";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            return CNUrls.H5_HOST_PRE_ONLINE + "cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO%26showStatusBar%3dNO";
        } else {
            return TAKING_CABINET_SEND;
        }
    }

    /**
     * 修改时间
     */
    public static String getTakingModifyTimePage() {
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            // This uses the same encoding scheme as the cabinet page; here the options turn off
            // pull-down and the option menu.
            return CNUrls.H5_HOST_DAILY + "appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            return CNUrls.H5_HOST_PRE_ONLINE + "appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO";
        } else {
            return TAKING_ORDER_MODIFY;
        }
    }

    /**
     * 修改重分配
     */
    public static String getTakingRearrangePage() {
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            // The page file is the same rearrange.html that CNUrls.getOrderReassignUrl uses, but
            // this form carries only webview options and no order_id or task_id.
            return CNUrls.H5_HOST_DAILY + "rearrange.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            return CNUrls.H5_HOST_PRE_ONLINE + "rearrange.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO";
        } else {
            return TAKING_ORDER_REARRANGE;
        }
    }

    /**
     * h5测试
     */
    public static String getH5TestPage() {
        if (CourierSDK.instance().getSdkEnv().isDaily() || CourierSDK.instance().getSdkEnv().isPreOnline()) {
            // test environments use the same page as online
        }
        // H5_TEST is returned in every environment, since the branch above changes nothing.
        return H5_TEST;
    }


}
