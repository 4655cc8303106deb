/*
 * Carries a light's open colour, close colour and status as a serializable value, with setters to
 * change each one after construction.
 */
package com.milavan.station.mtop.business.datamodel;

import java.io.Serializable;

public class DeviceControlStatusDTO implements Serializable{
    private String lightOpneColor;
    private String lightCloseColor;
    /**
     * The only constructor needs all three values, so there is no empty instance; the int status
     * carries no meaning defined in this class.
     */
    private int linghtStatus;

    public DeviceControlStatusDTO(String opneColor, String closeColor, int status) {
        this.lightOpneColor = opneColor;
        this.lightCloseColor = closeColor;
        this.linghtStatus = status;
    }

    public String getLightOpneColor() {
        return lightOpneColor;
    }

    public void setLightOpneColor(String lightOpneColor) {
        this.lightOpneColor = lightOpneColor;
    }

    public String getLightCloseColor() {
        return lightCloseColor;
    }

    public void setLightCloseColor(String lightCloseColor) {
        this.lightCloseColor = lightCloseColor;
    }

    public int getLinghtStatus() {
        return linghtStatus;
    }

    public void setLinghtStatus(int linghtStatus) {
        this.linghtStatus = linghtStatus;
    }
}
