package com.milavan.station.trace.tags;

/**
 * Page tags trace lines are filed under.
 */
public class TraceTags {
    public static final String HOME_PAGE = "home_page";
}
