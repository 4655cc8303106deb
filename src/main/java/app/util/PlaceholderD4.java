/*
 * Final class with no members; it holds no state and defines no behavior.
 */
package app.util;

public final class PlaceholderD4 {}
