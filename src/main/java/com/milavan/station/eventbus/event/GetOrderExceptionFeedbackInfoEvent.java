/*
 * Pairs a success flag with a feedback info result; the constructor does not check the result, so
 * a null reaches receivers as given.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBPostFeedBackInfoMtop;

public class GetOrderExceptionFeedbackInfoEvent extends BaseEvent {

  private MBPostFeedBackInfoMtop result;

  public GetOrderExceptionFeedbackInfoEvent(boolean isSuccess, MBPostFeedBackInfoMtop result) {
    super(isSuccess);
    this.result = result;
  }

  public MBPostFeedBackInfoMtop getResult() {
    return result;
  }
}
