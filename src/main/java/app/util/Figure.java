package app.util;

/**
 * A shape a DrawTarget can fill or stroke.
 */
public interface Figure {
}
