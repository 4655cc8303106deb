package com.milavan.sdk.common.constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.user.entity.User;

public class CNUrls {


    // navi
    public static final String NAV_URL_SCHEME = "cp://";
    /**
     * Each NAV_URL value is spelled out in full rather than built from NAV_URL_SCHEME, so changing
     * that constant changes none of them.
     */
    public static final String NAV_URL_ORDER_DETAIL = "cp://orderdetail";
    public static final String NAV_URL_SCAN = "cp://scan";
    public static final String NAV_URL_SCANMODE = "cp://scanmode";
    public static final String NAV_URL_CHOOSE_MAIL_NO_MODE = "cp://choosemailnomode";
    public static final String NAV_URL_CHOOSE_TEMPLATE = "cp://smstemplate";
    public static final String NAV_URL_EDIT_TEMPLATE = "cp://editsmstemplate";
    public static final String NAV_URL_CHOOSE_TEMPLATE_EDIT_MODE = "cp://smstemplateeditmode";
    public static final String NAV_URL_PUNISH_DETAIL = "cp://punishdetail";
    public static final String NAV_URL_SMS_NOTIFICATION_DETAIL = "cp://smsnotificationdetail";
    public static final String NAV_URL_DIALOG = "cp://appdialog";
    public static final String NAV_URL_BIND_BLUETOOTH_PRINT = "cp://bindbluetoothprint";
    public static final String NAV_URL_BLUETOOTH_PRINT = "cp://bluetoothprint";
    // 寄件箱
    public static final String NAV_URL_CABINET = "cp://deliverycabinet";
    public static final String NAV_URL_CABINET_SENDER = "cp://cabinetSend";
    // 投诉协议
    public static final String URL_PROTOCOL = "http://h5.m.taobao" +
            ".com/guoguoact/protocol.html";
    public static final String NAV_URL_MOBILE_BIND = "cp://mobile.bind";

    public static final String NAV_URL_PERSON_INFO = "cp://personinfo";
    public static final String NAV_URL_PERSON_ACCOUNT = "cp://personaccount";
    public static final String NAV_URL_PERSON_CENTER = "cp://personcenter";
    /*申诉页面的 一级菜单*/
    public static final String NAV_URL_STATMENT = "cp://statement";
    /*提现*/
    public static final String NAV_URL_TAKE_MONEY = "cp://takemoney";

    public static final String NAV_URL_WEBVIEW = "cp://webview";

    public static final String NAV_URL_DEVICE_CHECK = "cp://device.check";
    public static final String NAV_URL_TAKING_GUIDE = "cp://guide.taking";

    public static final String NAV_TAKING_HOME = "cp://home";
    /**
     * The query here is tab=orderlist, the same key and value as KEY_HOME_TAB and
     * JUMP_MY_ORDRE_LIST below.
     */
    public static final String NAV_MY_ORDER_LIST = "cp://home?tab=orderlist";
    public static final String NAV_DELIVERY_ORDER = "cp://deliveryorderlist";
    public static final String NAV_URL_DELIVERY_MAP = "cp://deliverymap";
    public static final String NAV_URL_DELIVERY_ORDER_DETAIL = "cp://deliveryorderdetail";
    public static final String NAV_URL_DELIVERY_LOCKER_DETAIL = "cp://locker.detail";
    /*改约寄件*/
    public static final String NAV_URL_WAIT_COLLECT = "cp://waitcollect";

    public static final String NAV_URL_SEND_RECORD = "cp://sendrecord";
    public static final String NAV_URL_CANCEL_ORDER = "cp://cancelorder";
    public static final String NAV_URL_SUBMIT_MAILNO = "cp://submitmailno";
    public static final String NAV_URL_WEEK_PICK_DETAIL = "cp://weekpickdetail";

    //h5
    public static final String H5_HOST_ONLINE = "http://h5.m.taobao" +
            ".com/guoguo/cabinet/";
    /**
     * Each H5 host ends in a slash, so callers append a page file name directly, as
     * getOrderModifyTimeUrl does with appointment-update.html.
     */
    public static final String H5_HOST_DAILY = "http://h5.waptest" +
            ".taobao.com/guoguo/cabinet/";
    public static final String H5_HOST_PRE_ONLINE = "http://h5.wapa" +
            ".taobao.com/guoguo/cabinet/";
    public static final String H5_HOST_LOCAL = "http://203.0.113.53:9000/";
    public final static String JUMP_MY_ORDRE_LIST = "orderlist";
    public final static String KEY_HOME_TAB = "tab";

    /**
     * 获取取件反馈链接
     *
     * @param cacheUser 从缓存中读取，调用时必须确保已经加载
     * @return url
     */
    public static String getDeliveryFeedbackUrl(User cacheUser) {
        // The four user fields are appended as cfs_ query values in a fixed order. A null field
        // becomes the text "null" through string concatenation, and a null cacheUser throws
        // NullPointerException.
        return "https://feedback.taobao.com/h5/m/feedbacks?productId=1082&source=AndroidDelivery&cfs_100716=" +
                cacheUser.getOpenID()
                + "&cfs_101061="
                + cacheUser.getCpCode()
                + "&cfs_101062="
                + cacheUser.getUserId()
                + "&cfs_101063="
                + cacheUser.getPhone();
    }

    /**
     * 获取寄件反馈链接
     *
     * @param cacheUser 从缓存中读取，调用时必须确保已经加载
     * @return url
     */
    public static String getTakingFeedbackUrl(User cacheUser) {
        // Builds the same four cfs_ values as getDeliveryFeedbackUrl, with a different source
        // parameter.
        return "https://feedback.taobao.com/h5/m/feedbacks?productId=1082&source=AndroidTaking&&cfs_100716=" +
                cacheUser.getOpenID()
                + "&cfs_101061="
                + cacheUser.getCpCode()
                + "&cfs_101062="
                + cacheUser.getUserId()
                + "&cfs_101063="
                + cacheUser.getPhone();
    }

    /**
     * 获取取消订单说明连接
     *
     * @return url
     */
    public static String getCancelOrderRuleUrl() {
        // Returns the same address in every environment, unlike the getters based on getH5Host.
        return "http://h5.m.taobao.com/guoguoact/canelRules.html";
    }

    /**
     * Opens the scan page for the order's mail number.
     */
    public static void nav2ScanMailNoActivity(Activity act, Order order) {
        String url = NAV_URL_SCAN + "?sender_id=" + order.getSenderId() + "&order_id="
                + order.getOrderId() + "&take_package_spend_time=" + order.takePackageSpendTime;
        Uri data = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        // The same three values also go in as extras, so the target can read them either from the
        // URI query or from the extras. For the extras, it must call the getter that matches each
        // value's type.
        intent.putExtra("order_id", order.getOrderId());
        intent.putExtra("sender_id", order.getSenderId());
        intent.putExtra("take_package_spend_time", order.takePackageSpendTime);
        // This starts the activity directly, without the hasInitFinished check that nav2Page
        // applies.
        act.startActivity(intent);
    }

    /**
     * 免密登录后跳转页面统一使用该方法
     */
    public static void nav2Page(Context context, Intent intent) {
        // If init is not finished, nothing starts and the Toast uses the SDK's application context
        // rather than the caller's context.
        if (CourierSDK.instance().hasInitFinished()) {
            context.startActivity(intent);
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 免密登录后跳转页面统一使用该方法
     */
    public static void nav2Page(Context context, String targetUrl) {
        if (CourierSDK.instance().hasInitFinished()) {
            Uri targetUri = Uri.parse(targetUrl);
            // With ACTION_VIEW, whichever component handles this URI's scheme and host receives
            // the Intent. If no component matches, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
            context.startActivity(intent);
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    public static void nav2Dialog(Context context, DialogModel dialogModel) {
        if (CourierSDK.instance().hasInitFinished()) {
            Uri targetUri = Uri.parse(CNUrls.NAV_URL_DIALOG);
            Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
            intent.putExtra(CNConstants.INTENT_KEY_DIALOG_MODEL, dialogModel);
            // When context is not an Activity, this flag stays set; Android requires NEW_TASK to
            // start an activity from outside an activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This address has its own path rather than the cabinet host from getH5Host, but it follows
     * the same daily, pre-online, online order.
     */
    public static String getSMSStaticsH5Url() {
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            return "http://h5.waptest.taobao.com/guoguo/sms-statics/index.html";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            return "http://h5.wapa.taobao.com/guoguo/sms-statics/index.html";
        } else {
            return "http://h5.m.taobao.com/guoguo/sms-statics/index.html";
        }
    }

    public static String getOrderModifyTimeUrl(String order_id) {
        // For example, order_id 123 in the online environment yields H5_HOST_ONLINE followed by
        // appointment-update.html?order_id=123, and a null id becomes order_id=null.
        return getH5Host() + "appointment-update.html?order_id=" + order_id;
    }

    public static String getOrderReassignUrl(String order_id, String sender_id) {
        // The sender_id argument is sent under the query name task_id, not sender_id.
        return getH5Host() + "rearrange.html?order_id=" + order_id + "&task_id=" + sender_id;
    }

    public static String getH5Host() {
        // Any environment that is neither daily nor pre-online gets the online host.
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            return H5_HOST_DAILY;
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            return H5_HOST_PRE_ONLINE;
        } else {
            return H5_HOST_ONLINE;
        }

    }


    public static void nav2TakingOrderDetail(Activity mActivity, String orderId, String backPage) {
        // The route name goes to Phoenix with order_id and backpage query parameters, and start()
        // launches it from the given activity without a hasInitFinished check.
        Phoenix.navigation()
                .navigate(mActivity, CNNavigateUrls.TAKING_ORDER_DETAIL)
                .appendQueryParameter(CNConstants.PARAM_ORDER_ID, orderId)
                .appendQueryParameter(CNConstants.PARAMS_BACKPAGE, backPage)
                .start();
    }

    // Opens the order detail in a new task, for callers without an activity
    public static void nav2TakingOrderDetailNewTask(Context context, String orderId, String backPage) {
        // NEW_TASK is passed because Android requires it when the context is not an Activity.
        Phoenix.navigation()
                .navigateWithFlag(context, CNNavigateUrls.TAKING_ORDER_DETAIL, Intent.FLAG_ACTIVITY_NEW_TASK)
                .appendQueryParameter(CNConstants.PARAM_ORDER_ID, orderId)
                .appendQueryParameter(CNConstants.PARAMS_BACKPAGE, backPage)
                .start();
    }

    public static Intent buildTakingOrderDetailIntent(Context context, String orderId) {
        // Returns the Intent without starting it, with backpage fixed to TAKING_ORDER_LIST, so the
        // caller decides when and how to launch it.
        return Phoenix.navigation()
                .navigate(context, CNNavigateUrls.TAKING_ORDER_DETAIL)
                .appendQueryParameter(CNConstants.PARAM_ORDER_ID, orderId)
                .appendQueryParameter(CNConstants.PARAMS_BACKPAGE, CNNavigateUrls.TAKING_ORDER_LIST)
                .getIntent();
    }

}
