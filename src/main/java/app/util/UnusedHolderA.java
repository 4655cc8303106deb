package app.util;

/**
 * An empty final class with no members of its own.
 */
public final class UnusedHolderA {
}
