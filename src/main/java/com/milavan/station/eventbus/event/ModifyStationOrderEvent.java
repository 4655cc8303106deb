/*
 * Carries only a success flag, and also defines a public error code constant.
 */
package com.milavan.station.eventbus.event;

public class ModifyStationOrderEvent extends BaseEvent {

  // 移动包裹次数达到上限
  public static final String ERROR_MOVE_LIMIT = "MOVE_PACKAGE_LIMIT";

  public ModifyStationOrderEvent(boolean isSuccess) {
    super(isSuccess);
  }
}
