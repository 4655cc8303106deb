/*
 * Serializable result holder that carries only a public success flag.
 */
package com.milavan.station.phone.weex.bean;

import java.io.Serializable;

public class BeanResult implements Serializable {
    public boolean success;
}
