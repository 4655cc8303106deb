/*
 * Final class with no fields, methods or constructors of its own.
 */
package app.util;

public final class EmptyHolderSeven { }
