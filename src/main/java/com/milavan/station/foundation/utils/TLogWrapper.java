package com.milavan.station.foundation.utils;

/**
 * The foundation-layer name of the station's TLog wrapper; the logging itself is
 * {@link com.milavan.station.utils.TLogWrapper}'s.
 */
public class TLogWrapper extends com.milavan.station.utils.TLogWrapper {
}
