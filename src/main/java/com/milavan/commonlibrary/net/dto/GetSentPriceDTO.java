/*
 * Serializable holder for a price lookup result: a success flag plus start price, start weight and
 * continue price. The three values are kept as unparsed strings, with no conversion or validation
 * here.
 */
package com.milavan.commonlibrary.net.dto;

import java.io.Serializable;

public class GetSentPriceDTO implements Serializable {
    private String continuePrice;
    /**
     * Defaults to false until setIsSuccess is called; the matching getter is isSuccess().
     */
    private boolean isSuccess;
    private String startPrice;
    private String startWeight;

    public String getContinuePrice() {
        return continuePrice;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getStartWeight() {
        return startWeight;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setContinuePrice(String continuePrice) {
        this.continuePrice = continuePrice;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setStartWeight(String startWeight) {
        this.startWeight = startWeight;
    }

}
