/*
 * Empty final class with no members, state or behavior.
 */
package app.util;

public final class NoOpHolderA {
}
