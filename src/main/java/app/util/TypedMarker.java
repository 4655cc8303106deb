/*
 * Declares an empty generic interface with type parameter T and no members.
 */
package app.util;

public interface TypedMarker<T> {
}
