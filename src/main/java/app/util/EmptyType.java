/*
 * Declares an empty final class that carries no state or behaviour.
 */
package app.util;

public final class EmptyType {
}
