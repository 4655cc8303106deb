/*
 * Empty final class with no declared fields, constructors or methods.
 */
package app.util;

public final class PlaceholderD3 {
}
