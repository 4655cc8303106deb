package app.util;

/**
 * EventBus event asking the receiving screen to finish.
 */
public class FinishEvent {
}
