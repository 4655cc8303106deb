/*
 * Serializable value object carrying one pickup code string.
 */
package com.milavan.station.widgets.pickup;

import java.io.Serializable;

public class BeanMultiPackage implements Serializable {
    public String pickUpCode;

}
