/*
 * Carries one scan result string as a plain event object.
 */
package com.milavan.station.phone.weex.model;

public class STScanEvent {

    public String result;

}
