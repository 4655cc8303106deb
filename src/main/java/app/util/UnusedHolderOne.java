/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.util;

public final class UnusedHolderOne {
}
