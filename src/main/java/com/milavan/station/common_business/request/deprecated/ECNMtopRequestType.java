package com.milavan.station.common_business.request.deprecated;

/**
 * 请求类型
 */
public enum ECNMtopRequestType {
	/**
	 * Constants are told apart by identity, not by their remarks. ordinal() follows declaration
	 * order, so inserting or removing one shifts the ordinal of every later constant.
	 */
	API_GET_COMPANY_INFO,// 查询公司信息
	API_GET_ORDER_BY_MAIL_NO,// 通过运单号、手机号查询单个用户面单信息
    API_COMMON_GET_ORDER_BY_MAIL_NO,
	API_GET_ORDER_BY_MOBILE_OR_MAIL_NO,// 通过运单号、手机号查询集合用户面单信息
	API_GET_STATION_INFO,// 根据登录用户查询站点信息
	API_PICK_UP,// 单包揽件
	API_PICK_UP_BATCH,// 批量揽件
	API_QUERY_PICK_UP_ORDER_BY_MONTH,// 揽件日历
	API_FEEDBACK_SERVICE,// 反馈服务
	API_GET_APPVERSION_ByATLAS,// 获取更新版本
	API_QUERY_STATION_CONFIG,// 获取站点配置
	API_UPDATE_STATION_CONFIG,// 修改配置信息
	API_MODIFY_STATION_ORDER,// 修改快递信息
	/**
	 * The old and new group-send constants are separate, so a handler switching on one does not
	 * match the other.
	 */
	API_BATCH_SEND_MESSAGE,// 待揽件群发旧接口
	API_BATCH_NEW_SEND_MESSAGE,// 待揽件群发新接口
	API_QUERY_STATION_UNSEND_MSG_COUNT,// 查询站点未发送短信数
	API_COMMON_QUERY_STATION_UNSEND_MSG_COUNT,

	API_MODIFY_STATION_ORDER_STATUS,// 修改站点包裹状态
	API_SEARCH_STATION_ORDER,// 查找站点快递
	API_QUERY_MULTI_ORDER_COUNT,// 查询多种状态快递数量(影响力数据)
	API_RESEND_MESSAGE,// 重发短信(快递与短信状态不一致后补偿)
	API_QUERY_MAIN_PAGE_DATA,// 主页数据
	API_QUERY_CP_COURIER_LIST,// 合作伙伴列表
	API_QUERY_CP_EXPRESS_LIST,// 合作伙伴快递
	API_QUERY_USER_TAG,// 查询用户标签
	API_QUERY_EXPRESS_TAG,// 查询快递标签
	API_QUERY_ABNORMAL_REQUEST,// 查询快递异常反馈
	API_MSGCENTER_LIST,// 消息列表
	API_BATCH_SENDBACK_PRECHECKIN,// 科技点-批量寄回
	API_BATCH_SAVESTORAGE_PRECHECKIN,// 科技点-批量入库
	API_QUERY_USERNUM_PRECHECKIN,// 科技点-查询用户待寄回数量
	API_MSGCENTER_DETAIL,// 消息详情
	API_MSGCENTER_MARK_MSG,// 处理(已读|补发)消息
	API_COM_GET_ORDER_BY_MOBILE_OR_MAIL_NO,// 根据手机号、运单查询订单(调用com接口)
	API_NEW_COMMON_GET_ORDER_BY_MOBILE,// 根据手机号、运单精准查询(自提通用 用户版)
	API_NEW_COMMON_ORDER_SEARCH,// 运单检索(自提通用 用户版)
	API_SEARCH_PHONE_LIST,// 收件人模糊查询
	API_COMMUNITYPICKUP_LIST,// 轻驿站列表
	API_COMMUNITYPICKUP_REMOVE_PACKAGE,// 轻驿站移动到异常
	API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE,// 轻驿站取消移动到异常
	API_COMPLAIN_WAITING_COUNT,// 投诉, 待回复记录数
	API_COMPLAIN_WORKORDER_LIST,// 投诉, 工单列表
	API_COMPLAIN_INFO,// 投诉, 投诉信息表
	API_COMPLAIN_DETAIL,// 投诉, 工单详情
	API_COMPLAIN_SUBMIT,// 投诉, 提交或回复
	API_OSS_WRITE_URL,// 投诉, 图片上传位置
	API_COMPLAIN_CONFIG,// 投诉, 获取配置

	API_ANDFIX_APP_PATCH,// andFix appPatch更新
	API_QUERY_SHELF_NUM,// 货架扫描个数
	API_PHONE_HOME_BANNER_DATA,// 手机版主页, 查询banner信息
	API_PHONE_HOME_FUNCTION,// 手机版主页, 查询功能
	API_PHONE_HOME_UNREAD_MESSAGE_COUNT,// 手机版主页, 未读消息个数
	API_PHONE_HOME_PERSONAL_GET,// 手机版主页, 查询站点头像
	API_PHONE_DATA_CENTER_GET,// 手机版主页, 数据中心

	API_QUEUE_PICKUP_QUERY_ALL,// 物流入口, 查匹配排队
	API_QUEUE_BATCH_PICKUP,// 物流入口, 批量揽件
	API_QUEUE_CALL_NEXT,// 物流入口, 呼叫下一个排队
	API_QUEUE_LOST_NUMBER,// 物流入口, 丢号

	API_QUERY_LOCKER_RECOMMOND,// 快速柜, 推荐格口
	API_LOCKER_SAVE,// 快速柜, 入库

	API_COMMON_QUERY_BY_MAIL,// 快递公司入口, 通用快速柜查询
	/**
	 * name() and valueOf() use each identifier exactly as written here, so renaming a constant
	 * changes those strings.
	 */
	API_COOMON_SAVE_STORAGE,// 快递公司入口, 通用入库
	API_UNIFIED_PAICKUP,// 统一出库
	API_COMMON_PRE_LIST,// 待寄件列表
	API_COMMON_PRE_SECRET_PHONE,// 替换手机号的虚拟secret code
	API_COMMON_PRE_WH,// 批量上传仓库id
	API_COMMON_PRE_RETURN_LOGGIS,// 通用寄件物流入口退货
	API_COMMON_PRE_GET_BIND_PHONE,// 待寄件获取绑定号码
	API_COMMON_PRE_MODIFY_BIND_PHONE,// 替换手机号码
	API_COMMON_PRE_WAIT_CHECKIN_COUNT,// 揽件入库待包裹入库数量
	API_COMMON_PRE_SELL_COUNT,

	API_NEW_COMMON_SEARCH_NAME_AND_TAG,

	API_UNIFIED_CANCE_PAICKUP,// 统一出库取消
	API_UNIFIED_OUTBOUND_PAICKUP,// 出库原因选择，如果选择的是“已电话联系”，许输入筛选条件，发联系短信给用户

	API_PLUGIN_SEARCH_MESSAGE,
	API_FIND_MOBILE_MESSAGE,

	API_NEW_QUERY_EXPRESS_TAG,

	API_REGISTERED_PORTPROJECT, // 外接设备-registered-portProject
	API_MONITOR_DEVEICE_LIST,
	API_PERIPHERAL_DEVICES_LIST,
	API_FIND_SHELF_BOX_DATA,
	API_EFFICIENT_PICKUP_BY_PHONE_OR_BY_MAILNO,
	API_EFFICIENT_PICKUP,
	API_NEW_CUPBOARD_QUERY_BY_MAIL,
	API_NEW_CUPBOARD_QUERY_FULL_INFO,
	API_NEW_CUPBOARD_DISPATCH_SAVE,
	API_NEW_CUPBOARD_DISPATCH_GET_AREA,
	API_NEW_REGISTERED_PORTPROJECT,// 业务逻辑

	API_BIND_DEVICES_FOR_STATION,// 设备绑定table

	API_INVENTORY_ONEBYONE_OERDER_QUERY,//(盘点)按单查询
	API_INVENTORY_SAVEINFO,//(盘点)暂存
	API_INVENTORY_RETURNTOCP,//(盘点)报告返回
	API_INVENTORY_COUNT,//(盘点)条数统计
	API_INVENTORY_MSGSEND,//(盘点)消息发送
	API_PRODUCT_SUBSCRIBE_CHECK,//(盘点)盘点到期

	API_GET_EMPLOYY_LIST,// 获取Employy列表

	API_GET_DATACENTER_LIST,// 获取DataCenter列表
	
	API_ROM_UPDATE, // 获取rom更新信息

	API_GET_LOCATION_MENU,
	API_CHECK_RTSP_DETECT,
	API_SAVE_RTSP_INFO,

	API_QUERY_PHONE_TAG,

	API_QUERY_GLOBAL_POPUP,// 查询全局弹窗
	API_HANDLE_GLOBAL_ACTION,// 处理全局弹窗

	API_QUERY_BINDS_STATIONS,

	API_QUERY_USER_INFO,

	API_MOVE_AND_EXCEPTION_QUERY_INFO,
	API_HANDLE_EXCEPTION_RETURN_LGCOMPANY,	  //返单

	/**
	 * There are five printer constants, including a V3 variant, and each is selected on its own.
	 * An enum constant never falls back to another.
	 */
	API_BLUETOOTH_PRINTER,
	API_BLUETOOTH_PRINTER_GET_PRINT_DATA,
	API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA,
	API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA_V3,
	API_BLUETOOTH_PRINTER_SYNC_PRINT_TASK,

	API_PRE_ORDER,//计算价格

	API_OCR_Config,
	API_OCR_Recognize,
	API_OCR_Calibration,
	API_OCR_FILTER_REC,

	API_SHANROCK_RETURN_QUERYBYMAIL,
	API_SHANROCK_RETURN_QUERYRESONL_LIST,
	API_SHANROCK_RETURN_STATION,
	API_SHANROCK_FEEDBACK_QUERYBY_STATIONORDERCODE,
	API_SHANROCK_FEEDBACK_UPLOAD,
	API_SHANROCK_RETURNOPERATION,
	API_SHANROCK_CONSULT,

	API_PACKAGE_MANAGER_ORDERSEARCH_V2, // 根据关键字搜索订单
	API_MAULTI_PACKAGE_LIST, // 全部单列表
	API_QUERY_CUSTOM_GROUP,
	// 快递员轨迹相关
	API_TRACE_LOG,

	API_GET_ENCRYPT_MOBILE, // 获取加密手机号
	API_QUERY_DEVICE, // 终端上报设备信息接口

	API_QUERY_EDGE_CONFIG,//边缘端配置查询

	API_GET_TRANSFORM_RIGHT,

	//人脸识别
	API_FACE_AUTH,
	API_FACE_GET_VERIFY_TOKEN,
	API_FACE_GET_VERIFY_RESULT,
	/**
	 * These two lack the API_ prefix, so any lookup or filter by that prefix leaves them out.
	 */
	QUERY_FACE_USE_STATUS,
	UPDATE_FACE_USE_STATUS,

	//离线包方案上传wifi信息
	API_WIFI_INFO_UPLOAD,
	//新的取件方式-扫描取件
	API_SCAN_DELIVERY,
	//新的取件方式-获取屏保信息
	API_CLOVER_GREY,
	//查询签收类型
	API_SIGN_UP_TYPE,
	//确认签收
	API_CONFIRM_SIGN_UP,

	/**
	 * This is separate from API_CONFIRM_SIGN_UP and API_CONFIRM_SIGN_UP_COMMON, so a switch
	 * covering one sign-up constant does not cover the others.
	 */
	API_CONFIRM_SIGN_UP_BY_INSTANCE_ID_LIST,

	//新的确认签收
	API_CONFIRM_SIGN_UP_COMMON,


	//扫描签收
	API_SCAN_SIGN_FOR,

	//扫描签收——推荐运单
	API_SCAN_SIGN_UP_RECOMMEND,
	//扫描签收——签收标签新增
	API_ADD_SIGN_UP_LABEL,
	//扫描签收——签收标签删除
	API_DEL_SIGN_UP_LABEL,

	API_CHECK_WHITE_STATION,

	//阿里云日志服务 (sls) mtop 授权接口
	API_SLS_TOKEN,

	//扫脸验证协议的授权状态(查询/更新)
	API_QUERY_FACE_USE_STATUS,
	API_UPDATE_FACE_USE_STATUS,
}
