package app.util;

/**
 * Choices of a notice pop window: an item picked by position, or the window cancelled.
 */
public interface PopupActionListener {
    void onItemClick(int position);

    void onCancel();
}
