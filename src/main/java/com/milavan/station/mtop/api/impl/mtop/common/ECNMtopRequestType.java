package com.milavan.station.mtop.api.impl.mtop.common;

/**
 * STATION_Common
 * 菜鸟驿站 mtop 请求通信枚举类
 */
public enum ECNMtopRequestType {
    /**
     * Declaration order fixes each constant's ordinal() and the order of values(). Add new
     * constants at the end if anything stores or compares by position.
     */
    API_GET_COMPANY_INFO,           //获取站点寄件快递公司
    API_GET_ORDER_BY_MAIL_NO,       //获取运单信息
    /**
     * This is a distinct constant from API_GET_ORDER_BY_MAIL_NO. Anything keyed on one does not
     * cover the other.
     */
    API_COMMON_GET_ORDER_BY_MAIL_NO,//获取运单信息(common)

    API_GET_ORDER_BY_MOBILE_OR_MAIL_NO,//按手机号或单号搜索运单
    API_GET_STATION_INFO,           //获取站点信息
    API_PICK_UP,                    //取件
    API_PICK_UP_BATCH,              //批量取件
    API_QUERY_PICK_UP_ORDER_BY_MONTH,//根据月份搜索取件记录
    API_FEEDBACK_SERVICE,           //反馈
    API_GET_APPVERSION_ByATLAS,     //获取版本信息
    API_QUERY_STATION_CONFIG,       //获取站点配置
    API_UPDATE_STATION_CONFIG,      //更新站点配置
    API_MODIFY_STATION_ORDER,       //更新运单信息
    API_BATCH_SEND_MESSAGE,         //批量短信发送

    API_BATCH_NEW_SEND_MESSAGE,     //新批量短信发件

    API_QUERY_STATION_UNSEND_MSG_COUNT,
    /**
     * This is separate from API_QUERY_STATION_UNSEND_MSG_COUNT, so each one needs its own handling
     * wherever types are matched.
     */
    API_COMMON_QUERY_STATION_UNSEND_MSG_COUNT,

    API_MODIFY_STATION_ORDER_STATUS,//更新运单状态
    API_SEARCH_STATION_ORDER,
    API_QUERY_MULTI_ORDER_COUNT,    //首页列表数据

    API_RESEND_MESSAGE,

    API_QUERY_MAIN_PAGE_DATA,      //获取首页数据

    API_QUERY_CP_COURIER_LIST,    //获取快递员列表

    API_QUERY_CP_EXPRESS_LIST,    //获取快递公司列表

    API_QUERY_USER_TAG,     //获取用户标签

    API_QUERY_EXPRESS_TAG,   //按标签查询运单
    API_QUERY_ABNORMAL_REQUEST,//查询异常件

    API_MSGCENTER_LIST,      //获取消息列表
    API_BATCH_SENDBACK_PRECHECKIN,//默认拒收入库(批量)
    API_BATCH_SAVESTORAGE_PRECHECKIN,//默认机器入库(批量)
    API_QUERY_USERNUM_PRECHECKIN,    //查询预入库件数量

    API_MSGCENTER_DETAIL,   //获取消息列表项详情
    API_MSGCENTER_MARK_MSG,   //将消息标记为已读
    /**
     * This is distinct from API_GET_ORDER_BY_MOBILE_OR_MAIL_NO despite the similar name.
     */
    API_COM_GET_ORDER_BY_MOBILE_OR_MAIL_NO,

    API_NEW_COMMON_GET_ORDER_BY_MOBILE,  //新增 用手机号 搜索运单 号

    API_NEW_COMMON_ORDER_SEARCH,  //新增 用手机号 || 运单 号 搜索运单 信息

    API_SEARCH_PHONE_LIST,  //获取手机号列表
    API_COMMUNITYPICKUP_LIST, //社区取件列表
    API_COMMUNITYPICKUP_REMOVE_PACKAGE,//取件
    API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE,//取消取件

    API_COMPLAIN_WAITING_COUNT,//获取列表数量
    API_COMPLAIN_WORKORDER_LIST,//查询工单列表
    API_COMPLAIN_INFO,//查询申诉初始化信息
    API_COMPLAIN_DETAIL,//查询申诉详情
    API_COMPLAIN_SUBMIT, //提交申诉
    API_OSS_WRITE_URL, //获取OSS上传地址
    API_COMPLAIN_CONFIG,//申诉配置开关

    API_ANDFIX_APP_PATCH, //请求补丁

    API_QUERY_SHELF_NUM, //获取快递柜 格口 信息

    API_PHONE_HOME_BANNER_DATA,
    API_PHONE_HOME_FUNCTION,
    API_PHONE_HOME_UNREAD_MESSAGE_COUNT,
    API_PHONE_HOME_PERSONAL_GET,
    API_PHONE_DATA_CENTER_GET,

    //排队取件
    API_QUEUE_PICKUP_QUERY_ALL,
    API_QUEUE_BATCH_PICKUP,
    API_QUEUE_CALL_NEXT,
    API_QUEUE_LOST_NUMBER,


    API_QUERY_LOCKER_RECOMMOND,//查询快递柜格口推荐信息
    API_LOCKER_SAVE,//快递柜入库

    API_COMMON_QUERY_BY_MAIL,//新接口根据单号搜索
    /**
     * name() and valueOf() use the spelling exactly as declared, so renaming any constant changes
     * its string form for every lookup by name.
     */
    API_COOMON_SAVE_STORAGE,//分批入库
    API_UNIFIED_PAICKUP,//统一取件接口
    API_COMMON_PRE_LIST,//预处理列表
    API_COMMON_PRE_SECRET_PHONE, //获取加密手机号
    API_COMMON_PRE_WH, //获取仓信息
    API_COMMON_PRE_RETURN_LOGGIS,//退回物流商仓库
    API_COMMON_PRE_GET_BIND_PHONE,//获取绑定手机号
    API_COMMON_PRE_MODIFY_BIND_PHONE,//修改绑定手机号
    API_COMMON_PRE_WAIT_CHECKIN_COUNT,//预入库件数
    API_COMMON_PRE_SELL_COUNT,

    API_NEW_COMMON_SEARCH_NAME_AND_TAG,   //新增 用姓名或标签 搜索所有件
    API_UNIFIED_CANCE_PAICKUP,//统一取消取件
    API_UNIFIED_OUTBOUND_PAICKUP,//出库
    API_PLUGIN_SEARCH_MESSAGE,

    API_FIND_MOBILE_MESSAGE,

    API_NEW_QUERY_EXPRESS_TAG,//根据标签搜索运单

    API_REGISTERED_PORTPROJECT, //上报端口投影仪

    API_MONITOR_DEVEICE_LIST,//查询监控设备

    API_PERIPHERAL_DEVICES_LIST,//查询所有外设名称

    API_FIND_SHELF_BOX_DATA,//根据柜子格口查询信息

    API_EFFICIENT_PICKUP_BY_PHONE_OR_BY_MAILNO,//按手机号或单号高效取件
    API_EFFICIENT_PICKUP,//高效取件

    API_NEW_CUPBOARD_QUERY_BY_MAIL,//新快递柜匹配格口
    API_NEW_CUPBOARD_QUERY_FULL_INFO,//新快递柜查询完整信息

    API_NEW_CUPBOARD_DISPATCH_SAVE,//快递柜入库接口
    API_NEW_CUPBOARD_DISPATCH_GET_AREA,//快递柜分柜接口
    /**
     * This is a different key from API_REGISTERED_PORTPROJECT. Both stay valid side by side.
     */
    API_NEW_REGISTERED_PORTPROJECT, //上报端口投影仪接口
    API_BIND_DEVICES_FOR_STATION,//绑定设备
    API_INVENTORY_ONEBYONE_OERDER_QUERY,//盘点扫码后单个查询
    API_INVENTORY_SAVEINFO,//提交盘点结果
    API_INVENTORY_RETURNTOCP,//一站直退
    API_INVENTORY_COUNT,//代盘点订单量
    API_INVENTORY_MSGSEND,//短信发送
    API_PRODUCT_SUBSCRIBE_CHECK,

    API_GET_EMPLOYY_LIST, //获取员工列表
    API_GET_DATACENTER_LIST,
    API_ROM_UPDATE,//软件更新
    API_GET_LOCATION_MENU,//获取地点菜单
    API_CHECK_RTSP_DETECT,//校验url是否有效
    API_SAVE_RTSP_INFO, // 保存rtsp地址有效信息
    API_QUERY_PHONE_TAG,
    API_QUERY_GLOBAL_POPUP, //获取popup信息
    API_HANDLE_GLOBAL_ACTION,
    API_QUERY_BINDS_STATIONS,
    API_QUERY_USER_INFO,
    API_MOVE_AND_EXCEPTION_QUERY_INFO,//查询转寄件失败件信息
    API_HANDLE_EXCEPTION_RETURN_LGCOMPANY,//签批后重新退货

    API_BLUETOOTH_PRINTER,//注册蓝牙打印机
    API_BLUETOOTH_PRINTER_GET_PRINT_DATA,//用于请求云端打印数据
    API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA,//用于请求云端打印小票广告数据
    /**
     * This is a separate constant from API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA, not a replacement,
     * and both remain selectable.
     */
    API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA_V3,//请求广告（支持服务费）
    API_BLUETOOTH_PRINTER_SYNC_PRINT_TASK,//同步小票状态

    API_PRE_ORDER,//预下单

    API_OCR_Config,//OCR识别配置
    API_OCR_Recognize,//ORC图片上传识别

    API_OCR_Calibration,// OCR矫正接口接口

    API_OCR_FILTER_REC, //过滤OCR识别获得码

    API_SHANROCK_RETURN_QUERYBYMAIL,//退件通知根据单号查信息
    API_SHANROCK_RETURN_QUERYRESONL_LIST,//查询退件原因列表
    API_SHANROCK_RETURN_STATION,
    API_SHANROCK_FEEDBACK_QUERYBY_STATIONORDERCODE,
    API_SHANROCK_FEEDBACK_UPLOAD,
    API_SHANROCK_RETURNOPERATION,//操作退回
    API_SHANROCK_CONSULT,
    API_PACKAGE_MANAGER_ORDERSEARCH_V2,// package manager search packages
    API_MAULTI_PACKAGE_LIST,

    API_QUERY_CUSTOM_GROUP,

    API_TRACE_LOG,

    API_GET_ENCRYPT_MOBILE,

    API_QUERY_DEVICE,
    API_QUERY_EDGE_CONFIG,

    API_GET_TRANSFORM_RIGHT,

    API_FACE_AUTH,
    API_FACE_GET_VERIFY_TOKEN,
    API_FACE_GET_VERIFY_RESULT,
    /**
     * These two have no API_ prefix. Anything that filters constants by name prefix would not
     * match them.
     */
    QUERY_FACE_USE_STATUS,
    UPDATE_FACE_USE_STATUS,

    API_WIFI_INFO_UPLOAD,

    API_SCAN_DELIVERY,

    API_CLOVER_GREY,

    API_SIGN_UP_TYPE,

    API_CONFIRM_SIGN_UP,
    API_CONFIRM_SIGN_UP_BY_INSTANCE_ID_LIST,
    API_CONFIRM_SIGN_UP_COMMON,

    API_SCAN_SIGN_FOR,
    API_SCAN_SIGN_UP_RECOMMEND,

    API_ADD_SIGN_UP_LABEL,
    API_DEL_SIGN_UP_LABEL,

    API_CHECK_WHITE_STATION,
}
