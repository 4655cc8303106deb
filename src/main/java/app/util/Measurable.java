package app.util;

/**
 * Something with a width and a height in layout units.
 */
public interface Measurable {

    double width();

    double height();
}
