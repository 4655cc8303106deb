/*
 * Empty final class, holding no state and defining no methods.
 */
package app.util;

public final class Tag {}
