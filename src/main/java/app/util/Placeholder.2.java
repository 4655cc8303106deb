package app.util;

/**
 * Final with no members, so it cannot be subclassed or hold state.
 */
public final class Placeholder {
}
