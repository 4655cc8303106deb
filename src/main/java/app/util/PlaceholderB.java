/*
 * Declares an empty public final class with no members.
 */
package app.util;

public final class PlaceholderB {
}
