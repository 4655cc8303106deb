package app.util;

/**
 * Something that reports its size.
 */
public interface Sized {

    Size2 getSize();
}
