package app.util;

/**
 * Error event of the pre-order screen, subscribed by PreOrderPresenter.
 */
public class PreOrderErrorEvent {
}
