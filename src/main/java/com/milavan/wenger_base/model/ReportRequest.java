/*
 * Plain holder for device and business report data: API name, version and report fields. Unlike
 * the other requests, it has no @Mtop annotation and does not implement IMTOPDataObject.
 */
package com.milavan.wenger_base.model;

public class ReportRequest {

  /**
   * The two API names this holder can carry in apiName, one for device reports and one for
   * business data.
   */
  public static final String DEVICE_REPORT_HOST =
      "mtop.terminal.iot.maintenance.device.report";
  public static final String BIZ_REPORT_HOST =
      "mtop.terminal.iot.maintenance.device.reportBizData";

  public String apiName;
  /**
   * Defaults to "1.0", the same as the Mtop annotation's default version.
   */
  public String apiVersion = "1.0";

  /**
   * 故障上报接口中，设备编码
   */
  public String deviceId;
  /**
   * 故障上报接口中，故障码
   */
  public String reportCode;

  /**
   * 故障上报接口中，故障描述
   */
  public String reportDesc;

  /**
   * feature 业务类型
   */
  public String feature;

  /**
   * partCode 部件编码
   */
  public String partCode;

  /**
   * 请求 ID
   */
  public String requestId;

  /**
   * 上报开始时间
   */
  public String reportTime;

  /**
   *  故障计数上报 该参数用于指定当前故障上报“编码”的数量，不传递默认为 1。
   */
  public int count = 1;
}
