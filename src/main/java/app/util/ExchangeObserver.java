package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.californium.core.network.Exchange;

/**
 * Observer for exchange.
 */
public interface ExchangeObserver {

    /**
     * Called when an outgoing request starts.
     *
     * @param exchange Sending exchange.
     * @param request request.
     */
    void onRequestSending(Exchange exchange, org.eclipse.californium.core.coap.a request);

    /**
     * Called when incoming response arrive.
     *
     * @param exchange receiving exchange.
     * @param response incoming response.
     */
    void onResponseReceived(Exchange exchange, org.eclipse.californium.core.coap.e response);

    /**
     * Called when outgoing response is about to send.
     *
     * @param exchange Sending exchange.
     * @param response outgoing response.
     */
    void onResponseSending(Exchange exchange, org.eclipse.californium.core.coap.e response);

    /**
     * Called when an incoming empty message arrives.
     *
     * @param exchange receiving exchange.
     * @param message incoming empty message.
     */
    void onEmptyMessageReceived(Exchange exchange, org.eclipse.californium.core.coap.d message);

    /**
     * Called when outgoing empty message is about to send.
     *
     * @param exchange Sending exchange.
     * @param message outgoing message.
     */
    void onEmptyMessageSending(Exchange exchange, org.eclipse.californium.core.coap.d message);

    /**
     * Called when new incoming request arrive.
     *
     * @param exchange Sending exchange.
     * @param request incoming request.
     */
    void onRequestReceived(Exchange exchange, org.eclipse.californium.core.coap.a request);

    /**
     * Link to next ExchangeObserver in chain.
     */
    void linkNext(ExchangeObserver next);

    /**
     * Link to previous ExchangeObserver in chain.
     */
    void linkPrevious(ExchangeObserver previous);

    /**
     * Set executor service for executing exchanges.
     */
    void setExecutor(ScheduledExecutorService executor);

    /**
     * Builds a forward chain in which each appended observer becomes the next of the one before.
     */
    public static final class ObserverChain {

        private final List<ExchangeObserver> observers = new ArrayList<>();

        /**
         * Null until the first append, so the first observer receives no linkNext call.
         */
        private ExchangeObserver last;

        /**
         * Only linkNext is called; append never calls linkPrevious. Appending the same observer
         * twice links it to itself and lists it twice.
         */
        public ObserverChain append(ExchangeObserver observer) {
            if (last != null) {
                last.linkNext(observer);
            }
            observers.add(observer);
            last = observer;
            return this;
        }

        public List<ExchangeObserver> getObservers() {
            // A read-only snapshot; later appends do not show in it.
            return Collections.unmodifiableList(new ArrayList<>(observers));
        }

    }
}
