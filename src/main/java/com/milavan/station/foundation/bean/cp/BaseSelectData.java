/*
 * Empty serializable base type extended by the selectable company and express data classes.
 */
package com.milavan.station.foundation.bean.cp;

import java.io.Serializable;

public abstract class BaseSelectData implements Serializable {

    public BaseSelectData() {
    }

}
