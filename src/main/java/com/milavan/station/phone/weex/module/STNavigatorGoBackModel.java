/*
 * Serializable carrier of four public go-back fields, with no behavior of its own.
 */
package com.milavan.station.phone.weex.module;

import java.io.Serializable;

public class STNavigatorGoBackModel implements Serializable {

    public int backLayersNumber;
    public String backData;
    public String nextSpmUrl;
    public String backToAlias;

}
