package app.util;

/**
 * Shared hybrid state settings (SharedState hands none out yet).
 */
public class StateConfig {
}
