/*
 * A serializable public-field record of an alias, an int layer count, a data string and an SPM
 * URL.
 */
package com.milavan.station.common_business.model;

import java.io.Serializable;

public class STNavigatorGoBackModel implements Serializable {
    public String backToAlias;
    public int backLayersNumber;
    public String backData;
    public String nextSpmUrl;
}
