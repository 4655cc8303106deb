/*
 * Request object for the queue station batch receive call, carrying a single queueOrder string
 * along with the API name, version 2.0 and two flags. Every field can be changed and read back
 * through its own accessor, and setters store values unchanged.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueueStationBatchRecvRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.queue.station.batch.recv";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * queueOrder stays null until setQueueOrder is called, and the class puts no structure or
     * length rule on the string it holds.
     */
    private String queueOrder = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getQueueOrder() {
        return this.queueOrder;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String aPI_NAME) {
        this.API_NAME = aPI_NAME;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }

    public void setQueueOrder(String queueOrder) {
        this.queueOrder = queueOrder;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }
}
