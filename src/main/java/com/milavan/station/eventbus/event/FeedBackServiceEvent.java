/*
 * Carries only a success state, which is handed to BaseEvent unchanged.
 */
package com.milavan.station.eventbus.event;

public class FeedBackServiceEvent extends BaseEvent {

  public FeedBackServiceEvent(boolean state) {
    super(state);
  }
}
