package com.milavan.station.utils;

/**
 * The utils name of the station's URL helpers; see {@link com.milavan.station.foundation.navigation.URLUtils}.
 */
public class URLUtils extends com.milavan.station.foundation.navigation.URLUtils {
}
