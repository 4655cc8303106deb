/*
 * Holds the string keys used to tag logged events, with the comment dividers grouping them by
 * flow. Fields declared in an interface are implicitly public static final, so callers can read
 * them directly without implementing the interface.
 */
package com.milavan.station.wireless;

public interface LogEventConstants {

    String LOGIN = "station_login";

    /**
     * Some values carry a "station_" prefix and others do not, so each key must be used exactly as
     * written here.
     */
    String SHOW_BANNER = "show_banner";

    /**
     * 初始化cdss
     */
    String CDSS_INIT = "station_cdss_init";

    /**
     * ACCS 注册
     */
    String ACCS = "station_accs";

    /**
     * AGOO
     */
    String AGOO = "station_agoo";

    /**
     * 上传日志
     */
    String LOG_UPLOAD = "station_log_upload";

    /**
     * postman pay
     */
    String POSTMAN_PAY = "postman_pay_layout";

    //---------------------------------MTOP接口调用打点-----------------------------------------

    /**
     * MTOP
     */
    String MTOP = "mtop";

    //---------------------------------打包流程打点-------------------------------------------

    /**
     * CDSS 上传包裹信息
     */
    String CDSS_PACKAGE_LIST = "cdss_package_list";

    /**
     * cdss 消息处理
     */
    String CDSS_MESSAGE_HANDER = "cdss_message_hander";

    //---------------------------------轻量化流程打点-------------------------------------------

    /**
     * 查询物流详情
     */
    String QUERY_LOGISTIC_DETAIL = "query_logistic_detail";


    //---------------------------------工单流程打点-------------------------------------------

    /**
     * 检测是否有可上报工单
     */
    String REPORT_TASK = "report_task";
}
