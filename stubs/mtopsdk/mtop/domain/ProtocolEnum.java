// Stand-in for the Mtop gateway SDK's protocol switch; the gateway base URL of the setting decides
// the scheme actually used.
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP("http://"), HTTPSECURE("https://");

    private final String protocol;

    ProtocolEnum(String protocol) { this.protocol = protocol; }

    public String getProtocol() { return protocol; }
}
