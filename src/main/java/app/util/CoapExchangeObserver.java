/*
 * Callback contract for watching Californium CoAP exchanges: one hook each for a request received
 * or sent, a response sent or received, a cancelled message and a failed send, plus setters for an
 * executor and a message sink and a running-state query.
 */
package app.util;

import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.californium.core.network.Exchange;

public interface CoapExchangeObserver {

    void onRequestReceived(Exchange exchange, org.eclipse.californium.core.coap.a request);

    void onResponseSent(Exchange exchange, org.eclipse.californium.core.coap.e response);

    void onCancel(org.eclipse.californium.core.coap.d message);

    void onRequestSent(Exchange exchange, org.eclipse.californium.core.coap.a request);

    void onResponseReceived(Exchange exchange, org.eclipse.californium.core.coap.e response);

    void onSendFailed(Exchange exchange, org.eclipse.californium.core.coap.d message);

    void setExecutor(ScheduledExecutorService executorService);



    boolean isRunning();

    void setMessageSink(MessageSink messageSink);
}
