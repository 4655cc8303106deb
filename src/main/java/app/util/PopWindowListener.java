package app.util;

/**
 * Choices of a ListPopWindow: a row picked by position, or the window closed without a pick.
 */
public interface PopWindowListener {
    void onDismiss();

    void onItemClick(int position);
}
