/*
 * Request data object for the complaint order detail get call, version 1.0, needing a session but
 * no ECODE. It carries an order id and a hasActions flag, each set through a plain setter, along
 * with the API name, the version and the two flags.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationComplainOrderdetailGetRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.poststation.complain.orderdetail.get";
    // 版本号
    private String VERSION = "1.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 需要会话Session
    private boolean NEED_SESSION = true;
    // 参数
    private boolean hasActions = false;
    /**
     * id defaults to 0L and hasActions to false, so a request whose setters were never called
     * carries id 0 with hasActions false.
     */
    private long id = 0L;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public boolean isHasActions() {
        return this.hasActions;
    }

    /**
     * Boolean accessors use the is prefix, so the getter for this field is isHasActions.
     */
    public void setHasActions(boolean hasActions) {
        this.hasActions = hasActions;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
