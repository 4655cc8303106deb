/*
 * Holds the gateway address and the method names and response keys of the remote calls the SDK
 * makes. getGateway resolves the base address from a system property, then an environment
 * variable, then a fixed default. getApiUrl and getHttpsUrl append a router path chosen by the SDK
 * environment that CourierSDK reports. Where a response is read, the constants come in pairs: a
 * dotted method name sent with the request and the underscored key under which its result arrives.
 * Several methods have no paired key in this class, and some keys carry a REQUEST_ prefix although
 * they hold response keys.
 */
package com.milavan.sdk.common.constants;

import com.milavan.sdk.CourierSDK;
import com.taobao.verify.Verifier;

/**
 * Method names use dots. Each paired response key is the same name with dots turned into
 * underscores and "_response" appended. For example, "milavan.yima.log.upload" gives
 * "milavan_yima_log_upload_response".
 */
public class CNApis {

    /**
     * Every member is static, so no instance is needed; the guarded branch never runs because
     * Boolean.FALSE unboxes to false.
     */
    public CNApis() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /** System property naming the gateway's scheme, host and port (e.g. http://127.0.0.1:7001). */
    public static final String GATEWAY_PROPERTY = "courier.gwUrl";
    /** Environment variable read when the system property is not set. */
    public static final String GATEWAY_ENV = "COURIER_GW_URL";
    /** Without either setting the gateway is the station server stand-in on this machine. */
    public static final String DEFAULT_GATEWAY = "http://127.0.0.1:7001";

    /**
     * The gateway every environment calls: the system property courier.gwUrl, else the
     * environment variable COURIER_GW_URL, else DEFAULT_GATEWAY; no trailing slash.
     */
    public static String getGateway() {
        // The property wins: when courier.gwUrl and COURIER_GW_URL are both set, the environment
        // variable is never used.
        String url = System.getProperty(GATEWAY_PROPERTY);
        // A value that is blank after trimming, such as three spaces, counts as unset, so it falls
        // through instead of becoming an empty gateway.
        if (url == null || url.trim().isEmpty()) {
            // System.getenv gives null for an unset variable, which the next check turns into the
            // default.
            url = System.getenv(GATEWAY_ENV);
        }
        if (url == null || url.trim().isEmpty()) {
            // Reached only when both sources are null or blank.
            url = DEFAULT_GATEWAY;
        }
        // Trimming happens once, after the fallback, so spaces around a value from either source
        // are removed before the slash test.
        url = url.trim();
        // Only one trailing slash is removed: a value ending in "7001/" becomes "...7001", while
        // one ending in "7001//" keeps one slash. This keeps the "/router/rest?" joins from
        // doubling the slash.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The trailing "?" lets callers append the query string directly. Daily and the final fallback
     * give the same "/router/rest?" path, so only pre-online differs: with the default gateway it
     * yields the default gateway followed by "/top/router/rest?".
     */
    public static String getApiUrl() {
        // CourierSDK is asked for the environment on each call, and the gateway is resolved again
        // each time, so a later change to the property shows up in later URLs.
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            return getGateway() + "/router/rest?";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            return getGateway() + "/top/router/rest?";
        } else {
            // Any environment that is neither daily nor pre-online lands here.
            return getGateway() + "/router/rest?";
        }
    }

    /**
     * Counterpart of getApiUrl for the calls that went over HTTPS, with the same environment order
     * and the same trailing "?", on the same gateway setting.
     */
    public static String getHttpsUrl() {
        // The checks run in the same order as getApiUrl and return the same strings, so both
        // methods give equal URLs for any one environment.
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            return getGateway() + "/router/rest?";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            return getGateway() + "/top/router/rest?";
        } else {
            return getGateway() + "/router/rest?";
        }
    }

    /**
     * Its result is read under RESPONSE_USER_INFO, formed by the class rule.
     */
    public static final String USER_INFO = "milavan.guoguo.delivery.userinfo";
    public static final String RESPONSE_USER_INFO = "milavan_guoguo_delivery_userinfo_response";

    /**
     * No response key is defined here; UPDATE_USER_INFO_NEW further down names a different method
     * in the member.wireless.courier group.
     */
    public static final String UPDATE_USER_INFO = "milavan.member.user.updateuserinfo";

    /**
     * Despite the REQUEST_ prefix this is the response key of ONLINE_QUERY, listed before its
     * method; the two update pairs below work the same way.
     */
    public static final String REQUEST_ONLINE_QUERY = "milavan_guoguo_courier_online_query_response";
    public static final String ONLINE_QUERY = "milavan.guoguo.courier.online.query";

    public static final String REQUEST_AUTO_ONLINE_UPDATE = "milavan_guoguo_courier_autoonline_update_response";
    public static final String AUTO_ONLINE_UPDATE = "milavan.guoguo.courier.autoonline.update";

    public static final String REQUEST_ONLINE_UPDATE = "milavan_guoguo_courier_online_update_response";
    public static final String ONLINE_UPDATE = "milavan.guoguo.courier.online.update";

    /**
     * From here to SUBMITE_MAILNO each graborder method has its key beside it, sometimes listed
     * first.
     */
    public static final String QUERY_ORDER_DETAIL = "milavan.guoguo.graborder.queryorderdetailinfo";
    public static final String RESPONSE_QUERY_ORDER_DETAIL = "milavan_guoguo_graborder_queryorderdetailinfo_response";

    public static final String RESPONSE_GET_WAY_BILL_DATA = "milavan_guoguo_graborder_getwaybilldata_response";
    public static final String GET_WAY_BILL_DATA = "milavan.guoguo.graborder.getwaybilldata";

    /**
     * The key keeps the full suffix "submitmailnowithcpcode", so it follows the method string, not
     * the constant's shortened name.
     */
    public static final String RESPONSE_SUBMITE_MAILNO = "milavan_guoguo_graborder_submitmailnowithcpcode_response";
    public static final String SUBMITE_MAILNO = "milavan.guoguo.graborder.submitmailnowithcpcode";

    /**
     * applytask and applyorder are two different methods, neither with a key here;
     * REQUEST_MY_ORDERS and its _OLD form split the same way.
     */
    public static final String REQUEST_TAKE_ORDER = "milavan.guoguo.graborder.applytask";
    public static final String REQUEST_TAKE_ORDER_OLD = "milavan.guoguo.graborder.applyorder";

    public static final String TAKE_PACKAGE = "milavan.guoguo.graborder.takepackage";
    public static final String RESPONSE_TAKE_PACKAGE = "milavan_guoguo_graborder_takepackage_response";

    /**
     * validateandcancel and validatecancel differ only by "and", yet they are separate methods, so
     * swapping the constants changes the call made.
     */
    public static final String REQUEST_CANCEL_ORDER = "milavan.yima.order.validateandcancel";
    public static final String REQUEST_INVALIDATE_CANCEL = "milavan.yima.order.validatecancel";
    /**
     * querymygrouporders and querymyorders are distinct methods; only the first is the non-_OLD
     * name.
     */
    public static final String REQUEST_MY_ORDERS = "milavan.guoguo.graborder.querymygrouporders";
    public static final String REQUEST_MY_ORDERS_OLD = "milavan.guoguo.graborder.querymyorders";
    public static final String REQUEST_TAKING_LIST = "milavan.guoguo.graborder.getavailabletasklist";

    /**
     * The keys of HANDLE_STATUS and HANDLE_LOG carry a REQUEST_ prefix but are response keys by
     * the class rule.
     */
    public static final String HANDLE_STATUS = "milavan.yima.postman.handlestatus";
    public static final String REQUEST_HANDLE_STATUS = "milavan_yima_postman_handlestatus_response";

    public static final String HANDLE_LOG = "milavan.yima.postman.handlelog";
    public static final String REQUEST_HANDLE_LOG = "milavan_yima_postman_handlelog_response";


    /**
     * The cancel method is this name plus ".cancel", and its key is this key with "_cancel"
     * inserted before "_response".
     */
    public static final String GRASP_ORDER_CALL = "milavan.yima.grasp.order.call";
    public static final String REQUEST_GRASP_ORDER_CALL = "milavan_yima_grasp_order_call_response";

    public static final String GRASP_ORDER_CALL_CANCEL = "milavan.yima.grasp.order.call.cancel";
    public static final String REQUEST_GRASP_ORDER_CALL_CANCEL = "milavan_yima_grasp_order_call_cancel_response";

    /**
     * Neither message center method has a response key in this class.
     */
    public static final String REQUEST_MESSAGE_CENTER = "milavan.yima.msgcenter.allmessage.pull";
    public static final String REQUEST_UPDATE_UNREAD_STATUS = "milavan.yima.msgcenter.msgstatus.update";

    /**
     * OSS_INFO_RESPONSE puts RESPONSE at the end of the Java name, unlike most keys here, but its
     * string follows the same rule.
     */
    public static final String OSS_INFO = "milavan.yima.sdklog.getossstsinfo";
    public static final String OSS_INFO_RESPONSE = "milavan_yima_sdklog_getossstsinfo_response";
    public static final String LOG_UPLOAD = "milavan.yima.log.upload";
    public static final String RESPONSE_LOG_UPLOAD = "milavan_yima_log_upload_response";

    /**
     * Its key is named RESPONSE_DELIVERY_ORDER_LIST, without "ALL"; the string still matches this
     * method, "dispatch.alist.get".
     */
    public static final String DELIVERY_ALL_ORDER_LIST = "milavan.yima.dispatch.alist.get";
    public static final String RESPONSE_DELIVERY_ORDER_LIST = "milavan_yima_dispatch_alist_get_response";

    /**
     * The "specified" segment separates this method from the full list method above, and its key
     * keeps that segment too.
     */
    public static final String UPDATE_DELIVERY_ORDER_LIST = "milavan.yima.dispatch.list.specified.get";
    public static final String RESPONSE_UPDATE_DELIVERY_ORDER_LIST = "milavan_yima_dispatch_list_specified_get_response";

    public static final String UPDATE_DELIVERY_ORDER_STATUS = "milavan.yima.dispatch.order.status.update";
    public static final String RESPONSE_UPDATE_DELIVERY_ORDER_STATUS = "milavan_yima_dispatch_order_status_update_response";

    /**
     * Differs from UPDATE_DELIVERY_ORDER_STATUS only by "orderlist" in place of "order", and each
     * has its own key.
     */
    public static final String UPDATE_DELIVERY_ORDER_LIST_STATUS = "milavan.yima.dispatch.orderlist.status.update";
    public static final String RESPONSE_UPDATE_DELIVERY_ORDER_LIST_STATUS = "milavan_yima_dispatch_orderlist_status_update_response";

    public static final String DELIVERY_DISPATCH_COUNT = "milavan.yima.order.courier.dispatchcount";
    public static final String RESPONSE_DELIVERY_DISPATCH_COUNT = "milavan_yima_order_courier_dispatchcount_response";

    public static final String DELIVERY_ORDER_FEEDBACK = "milavan.yima.feedback.save";
    public static final String RESPONSE_DELIVERY_ORDER_FEEDBACK = "milavan_yima_feedback_save_response";

    /**
     * The response constant's Java name ends in lower-case "_response", but its value follows the
     * class rule.
     */
    public static final String DELIVERY_SEARCH_HISTORY_ORDER = "milavan.yima.dispatch.search.historyorder";
    public static final String DELIVERY_SEARCH_HISTORY_ORDER_response = "milavan_yima_dispatch_search_historyorder_response";

    /**
     * UPDATE_READ_STATUS and UPDATE_ORDER_READ_STATUS hold the same method string, and their
     * response keys match too, so either pair makes the same call.
     */
    public static final String UPDATE_READ_STATUS = "milavan.yima.dispatch.updatereadstatus";
    public static final String RESPONSE_UPDATE_READ_STATUS = "milavan_yima_dispatch_updatereadstatus_response";

    /**
     * No response key is defined for this method.
     */
    public static final String REQUEST_GET_REWARD_TIP = "milavan.guoguo.courier.getrewardtip";

    public static final String UPDATE_ORDER_READ_STATUS = "milavan.yima.dispatch.updatereadstatus";
    public static final String RESPONSE_UPDATE_ORDER_READ_STATUS = "milavan_yima_dispatch_updatereadstatus_response";

    /**
     * "grouporderlist.get" is a separate method from "alist.get" above, with its own key.
     */
    public static final String DELIVER_ORDER_LIST = "milavan.yima.dispatch.grouporderlist.get";
    public static final String RESPONSE_DELIVER_ORDER_LIST = "milavan_yima_dispatch_grouporderlist_get_response";

    public static final String MOBILES_GET = "milavan.ordercenter.dispatch.mobiles.get";
    public static final String RESPONSE_MOBILES_GET = "milavan_ordercenter_dispatch_mobiles_get_response";

    public static final String RESPONSE_RESEND_SMS_NOTIFICATION = "milavan_yima_sms_sendrepeat_response";
    public static final String RESEND_SMS_NOTIFICATION = "milavan.yima.sms.sendrepeat";

    /**
     * The sms methods down to SMS_QUEERY keep every dotted segment in their keys, so
     * "record.single.query" becomes "record_single_query".
     */
    public static final String SMS_NOTIFICATION_DETAIL = "milavan.yima.sms.getsmsrecord";
    public static final String RESPONSE_SMS_NOTIFICATION_DETAIL = "milavan_yima_sms_getsmsrecord_response";

    public static final String TEMPLATE_LIST = "milavan.yima.sms.template.get";
    public static final String RESPONSE_TEMPLATE_LIST = "milavan_yima_sms_template_get_response";

    public static final String SMS_QUEERY = "milavan.yima.sms.record.single.query";
    public static final String RESPONSE_SMS_QUEERY = "milavan_yima_sms_record_single_query_response";

    /**
     * Getting and confirming an announcement use different paths, "sdk.announce" and
     * "announce.confirm", each with its own key.
     */
    public static final String GET_ALERT_ANNOUNCE = "milavan.yima.sdk.announce";
    public static final String RESPONSE_GET_ALERT_ANNOUNCE = "milavan_yima_sdk_announce_response";

    public static final String CONFIRM_ALERT_ANNOUNCE = "milavan.yima.announce.confirm";
    public static final String RESPONSE_CONFIRM_ALERT_ANNOUNCE = "milavan_yima_announce_confirm_response";

    /**
     * The two locker queries and REQUEST_CABINET_CODE have no keys here; REQUEST_CHANGE_ORDER
     * pairs with REQUEST_CHANGE_ORDER_RESPONSE.
     */
    public static final String REQUEST_CABINET_QUERY = "milavan.yima.locker.lockergroup.detail";
    public static final String REQUEST_QUERY_ITEM = "milavan.yima.locker.lockergroup.queryitem";

    public static final String REQUEST_CABINET_CODE = "milavan.guoguo.gui.applyauthcode";
    public static final String REQUEST_CHANGE_ORDER = "milavan.yima.dispatchorder.status.change";
    public static final String REQUEST_CHANGE_ORDER_RESPONSE = "milavan_yima_dispatchorder_status_change_response";

    /**
     * From here on most method names have no paired key; the yima alipay, common code and config
     * center methods are the ones that do.
     */
    public static final String CHECK_VERSION = "milavan.yima.app.version.check";

    /**
     * The token and status methods sit in two groups, member.wireless.courier and guoguo.delivery.
     */
    public static final String GET_FACE_AUTH_TOKEN = "milavan.member.wireless.courier.getuserverifytoken";
    public static final String GET_FACE_AUTH_STATUS = "milavan.guoguo.delivery.verify";

    public static final String MY_WALLET = "milavan.nbbalance.top.mywallet";

    // get user register info
    public static final String GET_INFO_FOR_TRGIST = "milavan.member.wireless.courier.getregistercheckinfo";
    // send code for regist
    public static final String SEND_CODE_FOR_REGIST = "milavan.member.wireless.courier.sendregistercheckcode";
    // new regist
    public static final String REGIST_FOR_COURIER = "milavan.member.wireless.courier.register";

    // update user info by new api
    public static final String UPDATE_USER_INFO_NEW = "milavan.member.wireless.courier.updateuserinfo";

    // send bind mobile code
    public static final String SEND_BIND_MOBILE_CODE = "milavan.member.wireless.courier.sendbindingcpmobilecode";
    // check bind mobile code
    public static final String CHECK_BIND_MOBILE_CODE = "milavan.member.wireless.courier.checkcpmobilecode";

    /**
     * These name "bindingmobile" methods, distinct from the "bindingcpmobile" and "cpmobile" pair
     * above.
     */
    public static final String BIND_MOBILE_SEND_CODE = "milavan.member.wireless.courier.sendbindingmobilecode";
    public static final String BIND_MOBILE_CHECK_CODE = "milavan.member.wireless.courier.checkbindingmobilecode";

    // send unbind mobile code
    public static final String SEND_UN_BIND_MOBILE_CODE = "milavan.member.wireless.courier.sendunbindingmobilecode";
    // check unbind mobile code
    public static final String CHECK_UN_BIND_MOBILE_CODE = "milavan.member.wireless.courier.checkunbindingmobilecode";

    // get bind mobile check info
    public static final String BIND_MOBILE_CHECK = "milavan.member.wireless.courier.changecpmobilecheck";


    // send change mobile check code
    public static final String SEND_CHANGE_MOBILE_CODE = "milavan.member.wireless.courier.sendchangecpmobilecode";

    /**
     * This is the check step for SEND_CHANGE_MOBILE_CODE, and both names contain "changecpmobile".
     */
    public static final String CHECK_CHANGE_MOBILE_CODE = "milavan.member.wireless.courier.checkchangecpmobilecode";

    // send device change check code
    public static final String SEND_DEVICE_CHANGE_CHECK_CODE = "milavan.member.wireless.courier.senddevicechangedcheckcode";
    /**
     * The check name is "checkdevicechangedcode", not the send name with "send" swapped for
     * "check".
     */
    public static final String CHECK_DEVICE_CHANGE_CHECK_CODE = "milavan.member.wireless.courier.checkdevicechangedcode";

    // get alipay signdata
    public static final String BIND_ALIPAY_GET_SIGN = "milavan.member.wireless.courier.getalipaysigndata";
    // bind alipay
    public static final String BIND_ALIPAY = "milavan.member.wireless.courier.bindalipaybyauthcode";
    // un bind alipay
    public static final String UN_BIND_ALIPAY = "milavan.member.wireless.courier.unbindingalipay";

    // get alipay user info list
    public static final String GET_USER_INFO_BY_ALIPAY = "milavan.member.wireless.courier.getuserinfolistbyalipay";
    //  get cp list
    public static final String GET_COURIER_CP_LIST = "milavan.member.wireless.courier.getcouriercps";
    // is alipay cert
    public static final String CHECK_BIND_ALIPAY_IS_CERTIFIED = "milavan.member.wireless.courier.isalipaycertified";

    // alipay certify
    public static final String ALIPAY_CERTIFY = "milavan.yima.alipay.certify";
    /**
     * Unlike the member.wireless.courier alipay methods above, each yima alipay method pairs with
     * a key.
     */
    public static final String ALIPAY_CERTIFY_RESPONSE = "milavan_yima_alipay_certify_response";

    // get auth sign
    public static final String ALIPAY_AUTH_SIGN = "milavan.yima.alipay.auth.sign";
    public static final String ALIPAY_AUTH_SIGN_RESPONSE = "milavan_yima_alipay_auth_sign_response";


    // check bind alipay
    public static final String CHECK_BIND_STATE = "milavan.yima.alipay.bind.status.get";
    public static final String CHECK_BIND_STATE_RESPONSE = "milavan_yima_alipay_bind_status_get_response";

    /**
     * loginregister and registerlogin are separate methods in different groups, member.user and
     * member.wireless.courier, with the words swapped.
     */
    public static final String LOGIN_REGISTER = "milavan.member.user.loginregister";
    public static final String LOGIN_REGISTER_NEW = "milavan.member.wireless.courier.registerlogin";


    // unbind auth
    public static final String ALIPAY_UNBIND_AUTH = "milavan.yima.alipay.unbind.auth";
    public static final String ALIPAY_UNBIND_AUTH_RESPONSE = "milavan_yima_alipay_unbind_auth_response";
    /**
     * ".new" is part of the method name, so its response key is
     * "milavan_yima_alipay_unbind_auth_new_response".
     */
    public static final String ALIPAY_UNBIND_AUTH_NEW = "milavan.yima.alipay.unbind.auth.new";
    public static final String ALIPAY_UNBIND_AUTH_RESPONSE_NEW = "milavan_yima_alipay_unbind_auth_new_response";

    // unbind
    public static final String ALIPAY_UNBIND = "milavan.yima.alipay.unbind";
    /**
     * ALIPAY_UNBIND's string starts the ALIPAY_UNBIND_AUTH string, yet the two are distinct
     * methods with distinct keys.
     */
    public static final String ALIPAY_UNBIND_RESPONSE = "milavan_yima_alipay_unbind_response";

    /**
     * Code send and code verify each pair a method with its key, one right after the other.
     */
    public static final String CODE_SEND = "milavan.yima.common.code.send";
    public static final String CODE_SEND_RESPONSE = "milavan_yima_common_code_send_response";
    public static final String CODE_VERIFY = "milavan.yima.common.code.verify";
    public static final String CODE_VERIFY_RESPONSE = "milavan_yima_common_code_verify_response";

    /**
     * Response key formed by the same rule: "milavan_yima_configcenter_query_response".
     */
    public static final String CONFIG_CENTER_QUERY = "milavan.yima.configcenter.query";
    public static final String RESPONSE_CONFIG_CENTER_QUERY = "milavan_yima_configcenter_query_response";

    // module switch
    public static final String TAKING_MENU_SWITCH = "milavan.guoguo.delivery.functionswitch";
}
