/*
 * Contract for network-type constants: a display text and an integer key.
 */
package com.milavan.station.foundation.toolkit.net;

public interface INetWorkEnum {

    String getValue();

    Integer getNetKey();

}
