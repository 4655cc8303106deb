package app.util;

/**
 * Choices of a popup list: an item picked by position, or the popup closed.
 */
public interface PopupItemListener {
    void onItemClick(int position);

    void onDismiss();
}
