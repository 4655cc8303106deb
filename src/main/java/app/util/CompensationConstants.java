/*
 * Declares an empty final class with no members at all.
 */
package app.util;

public final class CompensationConstants {
}
