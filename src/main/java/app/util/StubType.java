package app.util;

/**
 * Declares an empty final class with no members of its own.
 */
public final class StubType {
}
