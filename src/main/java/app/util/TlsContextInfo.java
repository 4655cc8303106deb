/*
 * Key definitions named "tls context" with three keys: connection id, DTLS session id and cipher.
 */
package app.util;

public class TlsContextInfo extends KeyDefinitions {

	private final static String[] tlsContextKeys = new String[] {
		"CONNECTION_ID",
		"DTLS_SESSION_ID",
		"CIPHER"};

	public TlsContextInfo() {
		super("tls context", tlsContextKeys);
	}
}
