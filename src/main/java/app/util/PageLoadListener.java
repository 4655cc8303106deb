package app.util;

/**
 * Asked by a paged list adapter when its loading row shows: fetch the next page.
 */
public interface PageLoadListener {
    void onLoadNewPage();
}
