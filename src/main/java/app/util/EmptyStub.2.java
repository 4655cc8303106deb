package app.util;

/**
 * Declares no members; it exists only as a type.
 */
public final class EmptyStub {
}
