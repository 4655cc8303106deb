/*
 * Describes one home-page function entry with a name, action, icon, total, message flag and
 * description; the setters precede the getters, but each pair only stores and returns its own
 * field.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mbphone home page function), filled from its JSON; unset fields stay
 * null.
 */
public class MBPhoneHomePageFunctionDTO implements IMTOPDataObject {
    private String name;
    private String action;
    private String icon;
    /**
     * total is a String, so numeric use needs parsing that copes with null or non-numeric text.
     */
    private String total;
    /**
     * message is a boxed Boolean and can be null; unboxing it in a condition throws
     * NullPointerException when it is unset.
     */
    private Boolean message;
    private String describe;

    public void setName(String name) {
        this.name = name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setMessage(Boolean message) {
        this.message = message;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }

    public String getTotal() {
        return total;
    }

    public Boolean getMessage() {
        return message;
    }

    public String getDescribe() {
        return describe;
    }
}
