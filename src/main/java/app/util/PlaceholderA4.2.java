package app.util;

/**
 * Empty final class with no members; it cannot be subclassed.
 */
public final class PlaceholderA4 {}
