/*
 * Holds the parameters for one mtop call that switches to an employee, with the API name, version
 * and the ecode and session flags carried in the same object as employeeId. Each field is a
 * per-instance value with its own getter and setter. A caller builds the object, sets employeeId
 * and passes it as an IMTOPDataObject, as MtopRPCService.send accepts.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.switch_employee;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for mtop.milavan.cnmember.switch.employee, version 1.0, with ecode and session on by
 * default.
 */
public class MtopMilavanCnmemberSwitchEmployeeRequest implements IMTOPDataObject {
    /**
     * mtop api name
     */
    private String API_NAME = "mtop.milavan.cnmember.switch.employee";
    /**
     * mtop api受否需要ecode
     */
    private boolean NEED_ECODE = true;
    /**
     * mtop api版本号
     */
    private String VERSION = "1.0";

    /**
     * Stays 0 until setEmployeeId is called, so a request built without that call carries 0 and
     * not a real id.
     */
    private long employeeId = 0L;
    /**
     * mtop api是否需要session
     */
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getVERSION() {
        return VERSION;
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

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
