package com.milavan.station.foundation.utils;

/**
 * The foundation name of the network request monitor; see {@link com.milavan.wenger_apm.XoneNRM}.
 */
public class XoneNRMWrapper extends com.milavan.wenger_apm.XoneNRM {
}
