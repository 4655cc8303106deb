/*
 * Endpoint settings: fixed HTTP and CoAP paths and ports, plus a mutable address and port, with -1
 * marking an unknown port.
 */
package app.util;

public class NetworkConfig {
    public static final String HTTP_PATH = "/index";
    public static final String COAP_PATH = "/iot/edge";


    public static final int HTTP_PORT = 12122;
    public static final int COAP_PORT = 16889;
    public static final int UNKNOWN_PORT = -1;
    public String address;
    public int port;
}
