/*
 * Declares an empty interface, so implementing it requires no methods at all.
 */
package app.util;

public interface Callbacks {}
