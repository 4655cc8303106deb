/*
 * Declares the contract for a CoAP endpoint built on Californium. It covers setting a message
 * handler and a scheduled executor, starting and stopping, sending a message, and delivering a
 * request or a response for an Exchange. It also exposes the endpoint's configuration, URI and
 * local socket address.
 */
package app.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.californium.core.network.Exchange;

public interface CoapEndpoint {

  void setHandler(MessageSink handler);

  void setExecutor(ScheduledExecutorService executor);

  /**
   * Starts the endpoint.
   */
  void start() throws IOException;

  /**
   * Stops the endpoint.
   */
  void stop();

  void sendMessage(org.eclipse.californium.core.coap.d msg);

  void deliverRequest(Exchange exchange, org.eclipse.californium.core.coap.a request);

  void deliverResponse(Exchange exchange, org.eclipse.californium.core.coap.e  response);

  /**
   * Gets the configuration used by this endpoint.
   *
   * @return the configuration.
   */
  CoapConfig getConfig();

  URI getUri();
  InetSocketAddress getLocalAddress();
}
