/*
 * Pairs a success flag with a single string result, stored exactly as given.
 */
package com.milavan.station.eventbus.event;

public class GetOssWriteUrlEvent extends BaseEvent {

  public String getResult() {
    return result;
  }

  private String result;

  public GetOssWriteUrlEvent(boolean isSuccess, String result) {
    super(isSuccess);
    this.result = result;
  }
}
