/*
 * An interface with no methods, so implementing it adds no obligations.
 */
package app.util;

public interface Marker3 {
}
