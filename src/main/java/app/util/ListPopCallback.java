package app.util;

/**
 * Choices of the list pop window: an item picked by position, or the close icon pressed.
 */
public interface ListPopCallback {
    void onItemClick(int position);

    void onClose();
}
