/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package app.util;

public final class EmptyHolderSix2 {
}
