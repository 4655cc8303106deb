package app.util;

/**
 * The SLF4J logger under the name the print and CoAP code use.
 */
public interface Logger4 extends org.slf4j.Logger {
}
