/*
 * Defines fixed string codes, one per named failure kind, numbered in ranges that start with 1, 2
 * and 3.
 */
package com.milavan.wireless.cdss.monitor.alarm;

/**
 * As an interface, every field here is implicitly public, static and final, so these act as shared
 * constants.
 */
public interface AlarmType {
    String INIT_ACCS_ERROR = "1001";
    String INIT_SERVER_TIMEOUT = "1002";
    String SEQUENCE_ACCS_ERROR = "1003";
    String SEQUENCE_SERVER_TIMEOUT = "1004";
    String DATA_SYNC_ACCS = "1005";
    String DATA_SYNC_TIMEOUT = "1006";
    String UPWARD_ACCS = "1007";
    String UPWARD_TIMEOUT = "1008";
    String UPLOAD_ERROR = "1009";
    String CLOSE_SYNC_DATA_ERROR = "1010";
    String PARSE_PROTOCOL_ERROR = "2001";
    String TOPIC_SAVE_ERROR = "2002";
    String SYNC_DATA_2_DB_ERROR = "2003";
    String RECEIVE_UPWARD_ACT_ERROR = "2004";
    String DB_INIT_ERROR = "3001";
    String DB_CREATE_TABLE_ERROR = "3002";
    String DB_SQL_ERROR = "3003";
}
