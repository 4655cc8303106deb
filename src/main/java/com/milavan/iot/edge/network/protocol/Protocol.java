/*
 * Enumerates the network protocols HTTP, HTTPS and CoAP, each paired with its lowercase name.
 */
package com.milavan.iot.edge.network.protocol;

public enum Protocol {

  HTTP("http"),
  HTTPS("https"),
  COAP("coap"),
  ;

  private String name;

  Protocol(String name) {
    this.name = name;
  }

  Protocol() {
  }
}
