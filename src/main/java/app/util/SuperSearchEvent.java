package app.util;

/**
 * EventBus event for the open super search page: refresh re-runs the current search, otherwise
 * keyword replaces the search text first.
 */
public class SuperSearchEvent {
    public boolean refresh;
    public String keyword;
}
