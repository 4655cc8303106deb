/*
 * Marker event with no data and no success flag, so only its type carries meaning.
 */
package com.milavan.station.eventbus.event;

public class LoginSuccessEvent {

  public LoginSuccessEvent() {
  }
}
