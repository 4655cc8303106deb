// Stand-in for the ANet SDK's request type, named by the first commit's MtopTransform; the Mtop
// stand-in sends its calls itself (mtopsdk.mtop.intf.MtopBuilder). ANet's speed meter sends one
// through Network.syncSend: the URL, whether cookies go with it and the business id it counts under.
package anetwork.channel;

import java.net.URL;

public interface Request {

    URL getURL();

    void setCookieEnabled(boolean cookieEnabled);

    void setBizId(int bizId);
}
