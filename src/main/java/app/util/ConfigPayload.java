package app.util;

/**
 * Protocol options of the queries sent to an edge gateway: the defaults of
 * {@link ProtocolConfig} (HTTP, 30 s).
 */
public class ConfigPayload extends ProtocolConfig {
}
