/*
 * Empty final class with no fields, methods or declared constructors.
 */
package app.util;

public final class VacantMarker {
}
