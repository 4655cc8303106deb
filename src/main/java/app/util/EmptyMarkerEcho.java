/*
 * Declares an empty final class that holds no state or behavior.
 */
package app.util;

public final class EmptyMarkerEcho { }
