/*
 * Marker event with no fields and no success flag, so only its type matters.
 */
package com.milavan.station.eventbus.event;

public class OpenHuoYanEvent {

  public OpenHuoYanEvent() {
  }
}
