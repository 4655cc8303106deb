/*
 * Serializable result pair: a success flag and an extra string payload.
 */
package com.milavan.station.foundation.bean;

import java.io.Serializable;

public class BeanWeexParams implements Serializable {
    public boolean success;
    public String extra;
}
