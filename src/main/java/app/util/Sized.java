package app.util;

/**
 * Something with a width and a height.
 */
public interface Sized extends Measurable {
}
