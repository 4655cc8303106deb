/*
 * String constants naming monitoring points, among them an error point and a downward-data
 * database-operation point.
 */
package com.milavan.wireless.cdss;

/**
 * 监控点
 */
public interface  MonitorPoint {

    String DORADO_ERROR = "dorado_error";

    String DORADO_LC_SEND = "dorado_lc_send";

    String DORADO_SC_SEND = "dorado_sc_send";

    String DORADO_DOWNWARD_DATA_DB_OPERATION = "dorado_downward_data_db_operation";
}
