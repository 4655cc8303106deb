package app.util;

/**
 * A loaded resource with a size in pixels.
 */
public interface BaseResource extends Measurable {
}
