package com.milavan.iot.edge.network.statistic;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Request and response sizes and timings for one network call.
 */
public class NetStatistics implements Serializable {

  private static final String TAG = "NetStatistics";

  /**
   * data size: request body and response body
   */
  public long dataSize;
  /**
   * request body size
   */
  public long requestBodySize;
  public long responseSize;
  /**
   * total time
   */
  public long totalTime;
  /**
   * first byte time
   */
  public long firstTime;
  /**
   * The time spent for security check
   */
  public long signTime;

  public long requestStartTime;
  public long responseStartTime;
  public long responseTime;
  public long requestTime;

  /**
   * Serializes the public fields through fastjson, so any new public field appears in this output.
   */
  @Override
  public String toString() {
    return JSON.toJSONString(this);
  }
}
