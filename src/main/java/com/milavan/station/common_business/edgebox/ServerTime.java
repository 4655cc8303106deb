/*
 * An MTOP response object whose only payload is the long value in result.
 */
package com.milavan.station.common_business.edgebox;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ServerTime implements IMTOPDataObject {
    public long result;
}
