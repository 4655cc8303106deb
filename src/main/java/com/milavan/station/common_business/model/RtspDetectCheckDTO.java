/*
 * An MTOP data object saying whether a check is needed and on which int port. need starts false
 * and port starts 0 until set.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RtspDetectCheckDTO implements IMTOPDataObject {
    private boolean need;
    private int port;

    public boolean isNeed() {
        return need;
    }

    public void setNeed(boolean need) {
        this.need = need;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
