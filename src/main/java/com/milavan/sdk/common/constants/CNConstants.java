/*
 * Collects the shared keys of the SDK: page names, preference keys, Intent extra keys and
 * broadcast action strings, as plain compile-time constants. Three nested classes group punishment
 * statuses, dialog extras and wait-collect parameters. The sender and the reader of an extra or
 * stored value must use the same constant, because renaming a value means anything written under
 * the old string is no longer found under the new one. Some keys in different groups hold the same
 * string, and others that look alike hold different strings; the notes below point these out.
 */
package com.milavan.sdk.common.constants;

public class CNConstants {
    // 系统相关定义
    public static final String OS_ANDROID = "2";
    /**
     * These are the text forms of the two boolean values, exactly what String.valueOf(boolean)
     * produces, so they can be compared against booleans that were stored or passed as text.
     */
    public static final String STRING_FALSE = "false";
    public static final String STRING_TRUE = "true";

    // page names
    public static final String PAGE_NAME_LIST = "Page_CNDDeliverSDK_List";
    public static final String PAGE_NAME_MAPLIST = "Page_CNDDeliverSDK_MapList";
    public static final String PAGE_NAME_DELIVERY_LIST = "Page_CNDDeliverSDK_PackageList";
    public static final String PAGE_NAME_SCAN = "Page_CNDDeliverSDK_Scan";
    public static final String PAGE_NAME_TEMPLATE = "Page_CNDDeliverSDK_SMSTempList";
    public static final String PAGE_NAME_CABINET_LIST = "Page_CNDDeliverSDK_cabinetlist";
    public static final String PAGE_NAME_CABINET_DETAIL = "Page_CNDDeliverSDK_cabinetdetails";
    public static final String PAGE_NAME_CABINET_REJECT = "Page_CNDTakingSDK_Reject";
    public static final String PAGE_NAME_SMSEDIT = "Page_CNDDeliverSDK_SMSEdit";
    public static final String PAGE_NAME_SELECT_SMS = "Page_CNDDeliverSDK_SelectSMS";
    public static final String PAGE_NAME_ORDER_DETAIL = "Page_CNDDeliverSDK_Details";
    public static final String PAGE_NAME_TAKE_ORDER_LIST = "Page_CNDTakingSDK_OrderList";
    public static final String PAGE_NAME_TAKE_ORDER_DETAIL = "Page_CNDTakingSDK_OrderDetail";
    public static final String PAGE_NAME_TAKE_ME = "Page_CNDTakingSDK_Me";
    public static final String PAGE_NAME_TAKE_SCAN = "Page_CNDTakingSDK_scan";
    public static final String PAGE_NAME_TAKE_MAILNO = "Page_CNDTakingSDK_mailNo";
    public static final String PAGE_NAME_TAKE_WITHDRAW = "Page_CNDTakingSDK_WithDraw";
    public static final String PAGE_NAME_TAKE_WALLET = "Page_CNDTakingSDK_Wallet";
    public static final String PAGE_NAME_HOME = "Page_CNDTakingSDK_HOME";
    public static final String Page_CNDTakingSDK_ToTake = "Page_CNDTakingSDK_ToTake";
    public static final String Page_CNDTakingSDK_GrabList = "Page_CNDTakingSDK_GrabList";
    /**
     * This aliases the constant above, so both names hold the same string and compare equal; the
     * same holds for the grab-list pair on the next line.
     */
    public static final String PAGE_NAME_TAKE_TO_TAKE = Page_CNDTakingSDK_ToTake;
    public static final String PAGE_NAME_TAKE_GRAB_LIST = Page_CNDTakingSDK_GrabList;

    // shared preference
    public static final String PRE_KEY_CONFIG_DATA = "config_data";
    public static final String PRE_KEY_AUTO_WORK = "auto_work";
    public static final String PRE_KEY_MAP_GUIDE = "map_guide";
    public static final String PRE_KEY_ONLINE_STATUS = "onlineStatus";
    public static final String PRE_KEY_ALIPHONE = "aliphone";
    public static final String PRE_KEY_USER_FREE_PHONE = "free_phone";

    public static final String KEY_IS_ALI_PHONE_FIRST_USE_FOR_ORDERS = "is_ali_phone_first_use_for_orders";

    //分组id+name
    public static final String KEY_GROUP_ID = "keyGroupId";
    public static final String KEY_GROUP_NAME = "keyGroupName";
    public static final String PARAM_GROUP_POSITION = "group_position";

    // 网络判断
    public static final String NET_NOT_USED = "网络连接失败，请稍候再试";

    /**
     * These are distinct selector values, not bit flags: ALL is 0, while 1|2 is 3, so a caller
     * must test for equality with TYPE_ALL rather than combine the other two.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ONLY_DISPATCH = 1;
    public static final int TYPE_ONLY_TAKING = 2;

    // key
    public static final String PARAM_ORDER_ID = "order_id";
    /**
     * Together with PARAM_ORDER_ID above, these strings match the query names and extra keys that
     * CNUrls.nav2ScanMailNoActivity writes inline, so a rename here must be mirrored there.
     */
    public static final String PARAM_SENDER_ID = "sender_id";
    public static final String PARAM_RECEIVER_PHONE = "receiver_phone";
    public static final String PARAM_SPEND_TIME = "take_package_spend_time";

    /**
     * CNUrls sends this as a query parameter on taking order detail navigation, with a page name
     * such as CNNavigateUrls.TAKING_ORDER_LIST as its value.
     */
    public static final String PARAMS_BACKPAGE = "backpage";
    public static final String PARAMS_TASK = "task";
    public static final String PARAMS_TASK_JSON = "task_json";
    public static final String APP_DEFAULT_CHANNEL = "DEFAULT_CHANNEL";

    public static final String PARAMS_ORDER_FROM_TAKING = "from_taking";
    /**
     * This has the same value as WaitCollectParams.PARAMS_PREDICT_GOT_DATE, so the two keys are
     * interchangeable in an Intent.
     */
    public static final String PARAMS_PREDICT_GOT_DATE = "predict_got_date";

    public static final String SCAN_RESULT = "scan_result";
    public static final String SCAN_RESULT_FORMAT = "scan_result_format";
    public static final String MAILNO_RESULT = "mailno_result";
    public static final String INTENT_ACTION_CLOSE_ACTIVITY = "milavan.cpsdk.close.activity";
    public static final String RESET_ROUTE_VERSION = "reset_route_version";
    public static final String ROUTE_VERSION = "_route_version";

    public static final String EXTRA_MAIL_NO = "extra_mail_no";
    public static final String EXTRA_DELIVERY_LOCKER = "extra_delivery_locker";
    public static final String EXTRA_TURN_TO_ORIGIN_PAGE = "extra_turn_to_origin_page";

    public static final String EXTRA_FAIL_REASON = "extra.fail.reason";
    public static final String EXTRA_CAN_CANCEL = "extra.can.cancel";
    public static final String EXTRA_CANCEL_ORDER_ENTITY = "extra.cancel.order.entity";
    public static final String EXTRA_KEY_PUNISH_CONTENT = "intent.action.punish.content";
    public static final String INTENT_ACTION_SHOW_DIALOG = "milavan.cpsdk.show.dialog";
    public static final String INTENT_ACTION_ALARM_AUTO_WORK = "milavan.cpsdk.alarm.autoWorkOn";
    // 消息
    public static final String INTENT_ACTION_MESSAGE_UNREAD_COUNT_CHANGE = "milavan.cpsdk.message" +
            ".unread.count.change";
    /**
     * Java joins the two literals into one constant at compile time, so the key is the single
     * dotted string; the split only affects how the source reads.
     */
    public static final String INTENT_ACTION_APP_ENTER_BACKGROUND = "intent.action.app.enter" +
            ".background";
    public static final String INTENT_ACTION_APP_ENTER_FOREGROUND = "intent.action.app.enter" +
            ".foreground";

    public static final String INTENT_KEY_DIALOG_EXTRA_DATA = "dialog_extra_data";
    /**
     * CNUrls.nav2Dialog puts the DialogModel extra under this key, so the dialog page must read it
     * back with the same constant.
     */
    public static final String INTENT_KEY_DIALOG_MODEL = "dialog_model";

    public static final String INTENT_ACTION_SHOW_WARNING_DIALOG = "intent.action.show.warning" +
            ".dialog";

    public static final String EXTRA_BOOLEAN_ISGLOBAL = "extra.boolean.isglobal";

    public static final String CLOSE_FRAGMENT = "intent.action.close.fragment";
    public static final String OPEN_FRAGMENT = "intent.action.open.fragment";

    public static final String SEND_GROUP_MESSAGES = "intent.action.send.group.messages";
    public static final String FINISH_ALL_ORDERS = "intent.action.finish.all.orders";

    public static final String COMMON_DATA = "data";

    public static final String UPDATE_NO_PHONE_ORDER_COUNT = "intent.action.update.no.phone" +
            ".order.count";

    /**
     * The status codes 0 to 3 are named normal, warning, freeze and blacklist. The two keys below
     * carry the status and the freeze date in an Intent.
     */
    public static class PunishParams {
        public static final int STATUS_NORMAL = 0;
        public static final int STATUS_WARNING = 1;
        public static final int STATUS_FREEZE = 2;
        public static final int STATUS_BLACKLIST = 3;
        public static final String INTENT_KEY_STATUS = "intent.action.freeze.status";
        public static final String INTENT_KEY_FREEZE_DATE = "intent.action.freeze.date";
    }

    /**
     * EXTRA_ORDER_ID here is "extra.order.id", which differs from the top-level PARAM_ORDER_ID
     * ("order_id"). A reader must therefore use the same constant that the sender used, or the
     * lookup returns nothing.
     */
    public static class DialogParams {

        public static final String EXTRA_NEED_FORCE_UPDATE = "extra.need.force.update";
        public static final String EXTRA_NEED_UPDATE = "extra.need.update";
        public static final String EXTRA_DIALOG_MSG = "extra.dialog.msg";
        public static final String EXTRA_DIALOG_URL = "extra.dialog.url";
        public static final String EXTRA_DIALOG_ICON = "extra.dialog.icon";
        public static final String EXTRA_DIALOG_TITLE = "extra.dialog.title";
        public static final String EXTRA_DIALOG_POSITIVE_BUTTON_TEXT = "extra.dialog.positive" +
                ".button.text";
        public static final String EXTRA_DIALOG_POSITIVE_BUTTON_LINSTENER = "extra.dialog" +
                ".positive.button.listener";
        public static final String EXTRA_DIALOG_NEGATIVE_BUTTON_TEXT = "extra.dialog.negative" +
                ".button.text";
        public static final String EXTRA_DIALOG_ISGLOBAL = "extra.dialog.isGlobal";
        public static final String EXTRA_ORDER_ID = "extra.order.id";
        public static final String EXTRA_DIALOG_BUDLE = "extra.dialog.bundle";
        public static final String EXTRA_URL = "extra.url";
    }

    /**
     * PARAMS_ORDER_ID and PARAMS_PREDICT_GOT_DATE equal the top-level PARAM_ORDER_ID and
     * PARAMS_PREDICT_GOT_DATE. PARAMS_SENDER_USER_ID, however, is "user_id" and not the
     * "sender_id" of PARAM_SENDER_ID.
     */
    public static class WaitCollectParams {
        public static final String PARAMS_ORDER = "order";
        public static final String PARAMS_ORDER_ID = "order_id";
        public static final String PARAMS_SENDER_USER_ID = "user_id";
        public static final String PARAMS_PREDICT_GOT_DATE = "predict_got_date";
    }
}
