package app.util;

/**
 * Choices of the common list pop window: an item picked by position, or the close icon pressed.
 */
public interface PopWindowCallback {
    void onItemClick(int position);

    void onClose();
}
