/*
 * Declares an empty final class that has no fields or methods.
 */
package app.util;

public final class Placeholder44 {
    /* empty */
}
