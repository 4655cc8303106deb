/*
 * Serializable holder of a share request's type, content and business id.
 */
package com.milavan.station.bridge.share.module;

import java.io.Serializable;

public class StationShareParam implements Serializable {

    public String type;

    public String content;

    public String businessId;

}
