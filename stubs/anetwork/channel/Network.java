// Stand-in for the ANet SDK's network interface: sends a request and waits for its response.
package anetwork.channel;

public interface Network {

    Response syncSend(Request request, Object context);
}
