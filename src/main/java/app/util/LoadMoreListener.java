package app.util;

/**
 * A page that loads its list a page at a time, under the name its fragments use.
 */
public interface LoadMoreListener extends PageLoadListener {
}
