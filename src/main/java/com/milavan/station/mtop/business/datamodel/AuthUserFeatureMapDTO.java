/*
 * Holds a user's feature map as six public strings, each also reachable through a getter and
 * setter. Implementing IMTOPDataObject lets it serve as an MTOP data object.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AuthUserFeatureMapDTO implements IMTOPDataObject{
    /**
     * The fields are public and also have accessors, so reading or writing them directly has the
     * same effect as the getters and setters.
     */
    public String i_p_c;
    public String i_p_u;
    public String new_cn;
    /**
     * Values such as real_person and trained are held as strings, not booleans, so callers must
     * compare their text.
     */
    public String real_person;
    public String roles;
    public String trained;

    public String getI_p_c() {
        return i_p_c;
    }

    public String getI_p_u() {
        return i_p_u;
    }

    public String getNew_cn() {
        return new_cn;
    }

    public String getReal_person() {
        return real_person;
    }

    public String getRoles() {
        return roles;
    }

    public String getTrained() {
        return trained;
    }

    public void setI_p_c(String i_p_c) {
        this.i_p_c = i_p_c;
    }

    public void setI_p_u(String i_p_u) {
        this.i_p_u = i_p_u;
    }

    public void setNew_cn(String new_cn) {
        this.new_cn = new_cn;
    }

    public void setReal_person(String real_person) {
        this.real_person = real_person;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setTrained(String trained) {
        this.trained = trained;
    }
}
