/*
 * Data object for an MTOP response, carrying one long value named result.
 */
package com.milavan.station.edgebox.time;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ServerTime implements IMTOPDataObject{

    public long result;

}
