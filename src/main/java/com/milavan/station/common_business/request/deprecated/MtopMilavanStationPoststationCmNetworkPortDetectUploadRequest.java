/*
 * Reports the result of a network port check: an ip, a port number and a finish flag. It also
 * carries a source tag, version "2.0" and the usual API name and flags. Every field is settable,
 * so one object can be refilled with a new ip, port and finish value between uses.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCmNetworkPortDetectUploadRequest implements IMTOPDataObject {

    private String API_NAME  = "mtop.milavan.station.poststation.cm.networkPortDetectUpload";
    private String VERSION   = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * Held as a long and 0 until setPort is called. No range check is made.
     */
    private long port = 0l;
    private String ip = null;
    /**
     * False until setFinish(true) is called.
     */
    private boolean finish = false;

    private String sourceFrom = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getIp() {
        return ip;
    }

    public long getPort() {
        return port;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
